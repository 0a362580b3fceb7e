/*
 * Maps single UI events and state snapshots of the build-your-own quiz screen to update actions,
 * using one class whose kind chooses the branch. apply serves kinds with one input, and combine
 * serves kinds that also need the current ConfigureByoQuizState: 2, 12 and its else case. The
 * companion holds one shared instance per kind, so callers pick a behaviour by field rather than
 * by number.
 */
package app.quiz3

import app.account2.SubjectCheckedState
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import functions.StreamBiFunction
import functions.StreamFunction

class ConfigureByoQuizMapper(val kind: Int) : StreamFunction<Any, Any>, StreamBiFunction<Any, Any, Any> {

    override fun apply(o1: Any): Any {
        return when (kind) {
            0 -> {
                // radio button ids of the show answers group
                val intValue = (o1 as Number).toInt()
                // Any id other than the two listed throws IllegalArgumentException, and the submit
                // group below behaves the same way.
                when (intValue) {
                    2131362954 -> ExplanationTiming.AS_I_GO
                    2131362955 -> ExplanationTiming.AT_THE_END
                    else -> throw IllegalArgumentException("Invalid ID for showAnswersRadioGroup: $intValue")
                }
            }
            1 -> {
                // radio button ids of the submit answers group
                val intValue = (o1 as Number).toInt()
                when (intValue) {
                    2131363059 -> BackupMode.AUTOMATIC
                    2131363061 -> BackupMode.MANUAL
                    else -> throw IllegalArgumentException("Invalid ID for submitAnswersRadioGroup: $intValue")
                }
            }
            3 -> UpdateQuizOptionsShown(o1 as Boolean)
            4 -> {
                // The cast checks that the input is Unit and throws ClassCastException for
                // anything else. The result is always UpdateStartClicked(true), so repeated clicks
                // give the same action.
                o1 as Unit
                UpdateStartClicked(true)
            }
            5 -> {
                val state = o1 as ConfigureByoQuizState
                val groups = state.questionGroups
                // LinkedHashSet drops questions that sit in several groups and keeps first-seen
                // order: new, answered, missed, flagged. A question that is both new and missed
                // appears once, at its new position. With all four flags off, the list is empty.
                val questions = LinkedHashSet<Any?>()
                if (state.includeNew) {
                    questions.addAll(groups.newQuestions)
                }
                if (state.includeAnswered) {
                    questions.addAll(groups.answeredQuestions)
                }
                if (state.includeMissed) {
                    questions.addAll(groups.missedQuestions)
                }
                if (state.includeFlagged) {
                    questions.addAll(groups.flaggedQuestions)
                }
                UpdateFilteredQuestions(questions.toList())
            }
            6 -> UpdateIncludeAnswered(o1 as Boolean)
            7 -> UpdateIncludeFlagged(o1 as Boolean)
            8 -> UpdateIncludeMissed(o1 as Boolean)
            9 -> UpdateIncludeNew(o1 as Boolean)
            // Going through Float to Int truncates toward zero, so a slider value of 7.9 becomes
            // 7.
            10 -> UpdateQuizSize((o1 as Number).toFloat().toInt())
            // Kind 11 returns the state's selected subject set itself, not an update action.
            11 -> (o1 as ConfigureByoQuizState).selectedSubjects
            13 -> UpdateShowAnswersMode(o1 as ExplanationTiming)
            else -> UpdateSubmitAnswersMode(o1 as BackupMode)
        }
    }

    override fun combine(o1: Any, o2: Any): Any {
        return when (kind) {
            2 -> {
                val intValue = (o1 as Number).toInt()
                val state = o2 as ConfigureByoQuizState
                // 0 clears the selection, 1 selects every subject
                val selectedSubjects = when (intValue) {
                    0 -> emptySet()
                    1 -> state.subjects.toSet()
                    else -> state.selectedSubjects
                }
                UpdateSelectedSubjects(selectedSubjects)
            }
            12 -> {
                val checkedChange = o1 as SubjectCheckedState
                val state = o2 as ConfigureByoQuizState
                val subject = checkedChange.subject
                // Set plus and minus return new sets. Checking an already selected subject, or
                // unchecking one that is not selected, leaves the set as it was.
                val selectedSubjects = if (checkedChange.isChecked) {
                    state.selectedSubjects + subject
                } else {
                    state.selectedSubjects - subject
                }
                UpdateSelectedSubjects(selectedSubjects)
            }
            else -> {
                // The event must be Unit. The result negates the filterIsEnabled of the state
                // passed in, so it flips relative to whatever state the caller supplies.
                o1 as Unit
                val state = o2 as ConfigureByoQuizState
                UpdateFilterIsEnabled(!state.filterIsEnabled)
            }
        }
    }

    companion object {
        @JvmField
        val showAnswersIdMapper = ConfigureByoQuizMapper(0)

        @JvmField
        val submitAnswersIdMapper = ConfigureByoQuizMapper(1)

        @JvmField
        val subjectSelectionReducer = ConfigureByoQuizMapper(2)

        @JvmField
        val quizOptionsShownMapper = ConfigureByoQuizMapper(3)

        @JvmField
        val startClickMapper = ConfigureByoQuizMapper(4)

        @JvmField
        val filteredQuestionsMapper = ConfigureByoQuizMapper(5)

        @JvmField
        val includeAnsweredMapper = ConfigureByoQuizMapper(6)

        @JvmField
        val includeFlaggedMapper = ConfigureByoQuizMapper(7)

        @JvmField
        val includeMissedMapper = ConfigureByoQuizMapper(8)

        @JvmField
        val includeNewMapper = ConfigureByoQuizMapper(9)

        @JvmField
        val sliderValueMapper = ConfigureByoQuizMapper(10)

        @JvmField
        val selectedSubjectsSelector = ConfigureByoQuizMapper(11)

        @JvmField
        val subjectCheckedReducer = ConfigureByoQuizMapper(12)

        @JvmField
        val showAnswersModeWrapper = ConfigureByoQuizMapper(13)

        @JvmField
        val submitAnswersModeWrapper = ConfigureByoQuizMapper(14)

        @JvmField
        val filterToggleReducer = ConfigureByoQuizMapper(15)
    }

}
