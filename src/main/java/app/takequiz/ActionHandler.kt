/*
 * Turns actions passed to it into effects on the take-quiz screen. In mode 0, each action is a
 * QuizEvent. The event leads to a navigation through the LaunchActivity's nav controller, a dialog
 * from the presenter's simpleDialogUtil, the choose-plan sheet, or a motion layout transition. In
 * any other mode the action is ignored and the presenter's view is refreshed. Every effect goes
 * through the presenter passed in, so its navigator, resources, dialog helpers and view must be
 * ready before accept is called. The quit, level-up and incomplete dialogs build their text from
 * counts of answered and total questions.
 */
package app.takequiz

import androidx.core.os.bundleOf
import app.core.model.ExamType
import app.databinding.QuizBinding
import app.quizmode.labelRes
import io.reactivex.rxjava3.functions.Consumer as QuizPredicate
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment.ButtonConfig
import com.cyriro.android.launch.LaunchActivity

/**
 * Acts as an RxJava Consumer of any value; mode picks between event handling (0) and a plain
 * refresh (anything else).
 */
class ActionHandler(
    val presenter: TakeQuizPresenter,
    val mode: Int
) : QuizPredicate<Any> {
    /**
     * Mode is checked before the action is used, so in a non-zero mode the action may be of any
     * type. In mode 0, an action that is not a QuizEvent fails the cast with a ClassCastException.
     */
    override fun accept(action: Any) {
        when (mode) {
            0 -> {
                val event = action as QuizEvent
                when (event) {
                    NavigateBack -> {
                        // The navigator must be a LaunchActivity or the cast throws; popBackStack
                        // does nothing when there is no entry left to pop.
                        val quizActivity = presenter.navigator as LaunchActivity
                        quizActivity.navController.popBackStack()
                    }
                    is GoToDraleLorScoringScreen -> {
                        val launchActivity = presenter.navigator as LaunchActivity
                        val quizParamsObject = event.quiz
                        // The destination gets the quiz under "Quiz" and OpenedFromQuiz set to
                        // true; the level-up and results branches below use the same two keys, so
                        // a destination reading them works whichever branch sent it.
                        val nonArgs = bundleOf(
                            "Quiz" to quizParamsObject,
                            "OpenedFromQuiz" to true
                        )
                        // Passing null nav options leaves the destination's own navigation
                        // settings in effect.
                        launchActivity.navController.navigate(R.id.draleLorScoreFragment, nonArgs, null)
                    }
                    is GoToLevelUpScoringScreen -> {
                        val launchActivity2 = presenter.navigator as LaunchActivity
                        val quizParamsObject2 = event.quiz
                        val nonArgs2 = bundleOf(
                            "Quiz" to quizParamsObject2,
                            "OpenedFromQuiz" to true
                        )
                        launchActivity2.navController.navigate(R.id.levelUpScoreFragment, nonArgs2, null)
                    }
                    is GoToQuizResults -> {
                        val launchActivity3 = presenter.navigator as LaunchActivity
                        val quizParamsObject3 = event.quiz
                        val nonArgs3 = bundleOf(
                            "Quiz" to quizParamsObject3,
                            "OpenedFromQuiz" to true
                        )
                        launchActivity3.navController.navigate(R.id.quizResultsFragment, nonArgs3, null)
                    }
                    is ShowQuitQuizDialog -> {
                        // Title and button texts start as the generic quit-for-now dialog and are
                        // switched to mock-exam wording only when the event's mode is MOCK_EXAM.
                        val flags = presenter.resources
                        var cancelTextRes = R.string.go_back_dialog_btn
                        var cancelTitleRes = R.string.quit_for_now_dialog_title
                        var int5 = R.string.quit_dialog_btn
                        val subtitle1: String
                        val showSaveAsLevelUp: String
                        if (event.mode == ExamType.MOCK_EXAM) {
                            // With every question answered, the subtitle button offers to submit.
                            // Otherwise it offers to continue and says how many questions remain.
                            if (event.questionsAnswered == event.totalQuestions) {
                                subtitle1 = flags.getString(
                                    R.string.quit_dialog_mock_exam_title,
                                    event.questionsAnswered,
                                    event.totalQuestions
                                )
                                showSaveAsLevelUp = flags.getString(R.string.quit_dialog_submit_btn)
                            } else {
                                // The unanswered count is total minus answered and is used both to
                                // pick the plural form and as its argument: 20 total and 15
                                // answered gives 5.
                                val strin = flags.getQuantityString(
                                    R.plurals.dialog_you_have_x_unanswered,
                                    event.totalQuestions - event.questionsAnswered,
                                    event.totalQuestions - event.questionsAnswered
                                )
                                subtitle1 = flags.getString(
                                    R.string.quit_dialog_mock_exam_completed_title,
                                    event.questionsAnswered,
                                    event.totalQuestions
                                )
                                showSaveAsLevelUp = flags.getString(R.string.continue_from_where_you_left, strin)
                            }
                            // Mock exams get their own title, their own first-button text and a
                            // different cancel-button text resource.
                            cancelTitleRes = R.string.quit_mock_exam_dialog_title
                            int5 = R.string.quit_dialog_cancel_btn
                            cancelTextRes = 2132018191
                        } else {
                            // Non-mock quizzes always use the continue wording, even when every
                            // question is answered, in which case the plural is built for 0. The
                            // body names the quiz mode through its label resource.
                            val q = flags.getQuantityString(
                                R.plurals.dialog_you_have_x_unanswered,
                                event.totalQuestions - event.questionsAnswered,
                                event.totalQuestions - event.questionsAnswered
                            )
                            val subtitle3 = flags.getString(
                                R.string.quit_dialog_subtitle,
                                event.questionsAnswered,
                                event.totalQuestions,
                                flags.getString(event.mode.labelRes())
                            )
                            val subtitle2 = flags.getString(R.string.continue_from_where_you_left, q)
                            subtitle1 = subtitle3
                            showSaveAsLevelUp = subtitle2
                        }
                        // Three buttons are shown: a red quit button, a blue button whose text
                        // comes only from the subtitle string because its text resource is null,
                        // and a cancel button.
                        presenter.simpleDialogUtil.showDialog(
                            cancelTitleRes,
                            subtitle1,
                            arrayOf(
                                ButtonConfig(
                                    R.id.positive_button,
                                    int5,
                                    R.style.SimpleDialog_ListItem,
                                    R.color.red1,
                                    null
                                ),
                                ButtonConfig(
                                    R.id.positive_button_with_subtitle,
                                    null,
                                    R.style.SimpleDialog_ListItemWithSubtitle,
                                    R.color.blue7,
                                    showSaveAsLevelUp
                                ),
                                ButtonConfig(
                                    R.id.negative_button,
                                    cancelTextRes,
                                    R.style.SimpleDialog_ListItemWithSubtitle,
                                    R.color.blue7,
                                    null
                                )
                            ),
                            false
                        )
                    }
                    is LevelUpResult -> {
                        // The level-up quit dialog uses a fixed title and fixed button texts. Only
                        // questionCount varies, feeding both the question-count plural in the body
                        // and the unanswered plural on the continue button.
                        val flags2 = presenter.resources
                        val incorrectQuestions2: String = flags2.getQuantityString(
                            R.plurals.dialog_you_have_x_questions,
                            event.questionCount,
                            event.questionCount
                        )
                        val b = flags2.getQuantityString(
                            R.plurals.dialog_you_have_x_unanswered,
                            event.questionCount,
                            event.questionCount
                        )
                        // The body is a numeric resource id formatted with the question-count
                        // phrase built above.
                        val always = flags2.getString(2132018327, incorrectQuestions2)
                        val incorrectQuestions3: String = flags2.getString(R.string.continue_from_where_you_left, b)
                        presenter.simpleDialogUtil.showDialog(
                            R.string.quit_for_now_dialog_title,
                            always,
                            arrayOf(
                                ButtonConfig(
                                    R.id.positive_button,
                                    R.string.quit_dialog_btn,
                                    R.style.SimpleDialog_ListItem,
                                    R.color.red1,
                                    null
                                ),
                                ButtonConfig(
                                    R.id.positive_button_with_subtitle,
                                    null,
                                    R.style.SimpleDialog_ListItemWithSubtitle,
                                    R.color.blue7,
                                    incorrectQuestions3
                                ),
                                ButtonConfig(
                                    R.id.negative_button,
                                    R.string.go_back_dialog_btn,
                                    R.style.SimpleDialog_ListItemWithSubtitle,
                                    R.color.blue7,
                                    null
                                )
                            ),
                            false
                        )
                    }
                    is ShowIncompleteQuizDialog -> {
                        // The defaults serve mock exams: the congrats title and the default button
                        // texts. Other modes switch to the incomplete-quiz title and their own two
                        // button texts.
                        val resources = presenter.resources
                        var negativeTextRes = 2132017269
                        var positiveTextRes = 2132018201
                        var titleRes = R.string.dialog_congrats_title
                        val str: String
                        if (event.mode == ExamType.MOCK_EXAM) {
                            // The mock-exam body takes the answered and total counts directly,
                            // with no plural phrase.
                            str = resources.getString(R.string.dialog_mock_exam_content, event.questionsAnswered, event.totalQuestions)
                        } else {
                            // For other modes the plural is picked on questionsAnswered, then
                            // passed with the answered and total counts into the incomplete-quiz
                            // body: 7 of 10 answered gives the phrase for 7.
                            str = resources.getQuantityString(R.plurals.dialog_you_have_x_questions, event.questionsAnswered, event.questionsAnswered)
                                .let { b ->
                                    resources.getString(
                                        R.string.dialog_incomplete_quiz_content,
                                        event.questionsAnswered,
                                        event.totalQuestions,
                                        b
                                    )
                                }
                            titleRes = R.string.dialog_incomplete_quiz_title
                            positiveTextRes = 2132017535
                            negativeTextRes = 2132017532
                        }
                        // Only two buttons appear here, red first and blue second, and neither
                        // carries subtitle text.
                        presenter.simpleDialogUtil.showDialog(
                            titleRes,
                            str,
                            arrayOf(
                                ButtonConfig(
                                    2131362422,
                                    positiveTextRes,
                                    R.style.SimpleDialog_ListItem,
                                    R.color.red1,
                                    null
                                ),
                                ButtonConfig(
                                    2131362421,
                                    negativeTextRes,
                                    R.style.SimpleDialog_ListItemWithSubtitle,
                                    R.color.blue7,
                                    null
                                )
                            ),
                            false
                        )
                    }
                    is ShowSelectSubscription -> {
                        val paywallScreenArgs = event.paywallArgs
                        // The paywall arguments go from the event straight to the choose-plan
                        // sheet.
                        presenter.choosePlanSheetUtil.showChoosePlan(paywallScreenArgs)
                    }
                    // QuizSettingsViewModel and PlanItem are matched by equality as single values,
                    // not by type. This one shows a single-button dialog saying that answers can
                    // be edited only under the locked quiz settings.
                    QuizSettingsViewModel -> {
                        val text = presenter.resources.getString(R.string.quiz_settings_can_edit_answers_prompt)
                        presenter.simpleDialogUtil.showDialog(R.string.quiz_settings_locked, text, arrayOf(
                            ButtonConfig(
                                2131362586,
                                R.string.quiz_settings_can_edit_answers_ok_btn,
                                R.style.SimpleDialog_ListItem,
                                R.color.red1,
                                null
                            )
                        ), false)
                    }
                    PlanItem -> {
                        // A two-button dialog shows the congrats prompt under the congrats title.
                        val text2 = presenter.resources.getString(R.string.dialog_congrats_prompt)
                        presenter.simpleDialogUtil.showDialog(R.string.dialog_congrats_title, text2, arrayOf(
                            ButtonConfig(
                                2131362588,
                                2132018201,
                                R.style.SimpleDialog_ListItem,
                                R.color.red1,
                                null
                            ),
                            ButtonConfig(
                                2131362587,
                                2132017269,
                                R.style.SimpleDialog_ListItemWithSubtitle,
                                R.color.blue7,
                                null
                            )
                        ), false)
                    }
                    // The binding!! throws if the view has no binding, so this event must arrive
                    // while the view is bound, and the binding must be a QuizBinding.
                    HideAnswers -> {
                        (presenter.view.binding!! as QuizBinding).motionLayout.transitionToState(R.id.hide_answers)
                    }
                    // NoAction produces no effect.
                    NoAction -> Unit
                }
            }
            else -> {
                // Any mode other than 0 ignores the action value and only refreshes the view.
                presenter.view.refresh()
            }
        }
    }
}
