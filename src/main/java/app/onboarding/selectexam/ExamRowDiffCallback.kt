/*
 * Checks whether two rows in a RecyclerView list are the same item and whether their content
 * changed, for a dozen different lists held as `Any`; the constructor's `type` picks which list's
 * rules apply. Item identity is plain `==` for every type. The content check switches on `type`:
 * some branches hand off to the exam-list or Level Up callbacks, and the rest cast both items to
 * that list's row base type and compare the row subclass plus at most one key field.
 */
package app.onboarding.selectexam

import androidx.recyclerview.widget.DiffUtil
import app.chooseplan.billing.CheckmarkRow
import app.chooseplan.billing.ComparisonRow
import app.chooseplan.billing.ListFeatureRow
import app.chooseplan.billing.ListSectionHeaderRow
import app.chooseplan.billing.NumberRow
import app.chooseplan.billing.SectionHeaderRow
import app.chooseplan.viewmodel.PremiumPlanItem
import app.chooseplan.viewmodel.PremiumPlanPricePerMonthRow
import app.chooseplan.viewmodel.SectionHeader
import app.zaldenix.ExamListItemKind
import app.zaldenix.ExamListItemType
import app.zaldenix.VersionRow
import app.levelup.LevelUpSelectableItem
import app.levelup.ListRow
import app.levelup.PageViewState
import app.dralelor.DraleLorRow
import app.questiongrid.QuestionCell
import app.questiongrid.QuestionGridItem
import app.questiongrid.QuestionGridSection
import app.quiz.AnswerModeRow
import app.quiz.ExamDateRow
import app.quiz.QuestionCountRow
import app.quiz.QuizModeRow
import app.quiz.QuizSetupHeaderRow
import app.quiz.QuizSetupRow
import app.quiz.StartQuizRow
import app.quiz.SubjectFilterRow
import app.quiz.TimerRow
import app.quizhistory.row.QuizHistoryBaseRow
import app.quizhistory.row.QuizHistoryDateRow
import app.quizhistory.row.QuizHistoryQuizRow
import app.reminder.StudyReminderRow
import app.settings.EmptyState
import app.settings.SettingsMenuItem
import app.settings.SettingsTabDividerRow
import app.settings.SettingsTabExamCardRow
import app.settings.SettingsTabFooterRow
import app.settings.SettingsTabHeaderRow
import app.settings.SettingsTabRow

/**
 * `type` values 0 to 11 each pick a named branch, and any other value, negative ones included,
 * falls through to the question-grid rules.
 */
class ExamRowDiffCallback(val type: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Every branch, the `else` included, uses `equals`, so identity rests on each row class's own
     * `equals`: for `SelectExamExamRow`, which compares all its fields, any field change makes
     * DiffUtil treat the row as removed and re-inserted.
     */
    override fun areItemsTheSame(a: Any, b: Any): Boolean {
        return when (type) {
            0 -> a == b
            1 -> a == b
            2 -> a == b
            3 -> a == b
            4 -> a == b
            5 -> a == b
            6 -> a == b
            7 -> a == b
            8 -> a == b
            9 -> a == b
            10 -> a == b
            11 -> a == b
            else -> a == b
        }
    }

    /**
     * DiffUtil asks this only for pairs that passed `areItemsTheSame`; each branch casts both
     * items, so an item of the wrong row type for the chosen `type` throws ClassCastException.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when(type) {
            // The exam-list branches (select exam, select exam version) stand in ExamListDiffCallback.
            0, 1 -> ExamListDiffCallback(type).areContentsTheSame(oldItem, newItem)
            // A pair matches only when both items are the same one of five subclasses with equal
            // `text`, so a `CheckmarkRow` and a `NumberRow` both reading "A" still give false, as
            // do any other `ComparisonRow` subclasses.
            2 -> {
                val old = oldItem as ComparisonRow
                val new = newItem as ComparisonRow
                if (old is SectionHeaderRow && new is SectionHeaderRow && old.text == new.text) {
                    true
                } else if (old is CheckmarkRow && new is CheckmarkRow && old.text == new.text) {
                    true
                } else if (old is NumberRow && new is NumberRow && old.text == new.text) {
                    true
                } else if (old is ListSectionHeaderRow && new is ListSectionHeaderRow && old.text == new.text) {
                    true
                } else old is ListFeatureRow && new is ListFeatureRow && old.text == new.text
            }
            // Only section headers and price-per-month rows can match, each by `titleText`; any
            // other `PremiumPlanItem` pair gives false.
            3 -> {
                val old = oldItem as PremiumPlanItem
                val new = newItem as PremiumPlanItem
                if (old is SectionHeader && new is SectionHeader && old.titleText == new.titleText) {
                    true
                } else old is PremiumPlanPricePerMonthRow && new is PremiumPlanPricePerMonthRow && old.titleText == new.titleText
            }
            // Header rows compare `title`; the seven other kinds match on class alone, so a change
            // inside, say, a `TimerRow` never counts as changed content here.
            4 -> {
                val old = oldItem as QuizSetupRow
                val new = newItem as QuizSetupRow
                if (old is QuizSetupHeaderRow && new is QuizSetupHeaderRow && old.title == new.title) {
                    true
                } else old is QuizModeRow && new is QuizModeRow
                        || old is QuestionCountRow && new is QuestionCountRow
                        || old is SubjectFilterRow && new is SubjectFilterRow
                        || old is TimerRow && new is TimerRow
                        || old is AnswerModeRow && new is AnswerModeRow
                        || old is StartQuizRow && new is StartQuizRow
                        || old is ExamDateRow && new is ExamDateRow
            }
            // Menu items with equal `id` count as unchanged even if their other fields differ.
            5 -> {
                val old = oldItem as SettingsMenuItem
                val new = newItem as SettingsMenuItem
                old.id == new.id
            }
            // Tab rows match on class alone, while the empty state matches only when both items
            // equal `EmptyState`.
            6 -> {
                val old = oldItem as SettingsTabRow
                val new = newItem as SettingsTabRow
                old is SettingsTabFooterRow && new is SettingsTabFooterRow
                ||
                        old is SettingsTabExamCardRow && new is SettingsTabExamCardRow
                ||
                        old is SettingsTabHeaderRow && new is SettingsTabHeaderRow
                ||
                        old is SettingsTabDividerRow && new is SettingsTabDividerRow
                        ||
                        old == EmptyState && new == EmptyState
            }
            // Reminder rows match by `id` only.
            7 -> {
                val old = oldItem as StudyReminderRow
                val new = newItem as StudyReminderRow
                (old.id == new.id)
            }
            // Date rows compare `date` and quiz rows compare their quiz's `id`; any other pair,
            // including a date row against a quiz row, falls back to comparing `viewType`.
            8 -> {
                val old = oldItem as QuizHistoryBaseRow
                val new = newItem as QuizHistoryBaseRow
                 if (old is QuizHistoryDateRow && new is QuizHistoryDateRow) {
                     old.date == new.date
                } else if (old is QuizHistoryQuizRow && new is QuizHistoryQuizRow) {
                     old.quiz.id == new.quiz.id
                } else {
                     old.viewType == new.viewType
                }
            }
            // The Level Up branches stand in LevelUpPageDiffCallback and LevelUpRowDiffCallback.
            9 -> app.levelup.LevelUpPageDiffCallback().areContentsTheSame(oldItem as PageViewState, newItem as PageViewState)
            10 -> app.levelup.LevelUpRowDiffCallback().areContentsTheSame(oldItem as ListRow, newItem as ListRow)
            // These rows match by `id` only.
            11 -> {
                val old = oldItem as DraleLorRow
                val new = newItem as DraleLorRow
                old.id == new.id
            }
            else -> {
                // Grid cells match by `index`, and each of the three section constants matches
                // only itself.
                val old = oldItem as QuestionGridItem
                val new = newItem as QuestionGridItem
                (old is QuestionCell && new is QuestionCell && old.index == new.index)
                        ||
                        old == QuestionGridSection.HEADER && new == QuestionGridSection.HEADER
                        ||
                        old == QuestionGridSection.LEGEND && new == QuestionGridSection.LEGEND
                        ||
                        old == QuestionGridSection.FOOTER && new == QuestionGridSection.FOOTER
            }
        }
    }
}
