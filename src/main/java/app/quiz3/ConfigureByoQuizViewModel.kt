/*
 * Drives the build-your-own quiz screen. init seeds a ConfigureByoQuizState from stored question
 * ids, grouped questions and saved answer modes. toAction and toViewState then each derive their
 * output from one state alone. A first start click shows the options, and a later one produces
 * StartQuiz with the chosen settings; toViewState computes the button, slider, count and
 * visibility values.
 */
package app.quiz3

import app.account2.PreferenceStore
import app.account2.QuestionGrouper
import app.account2.UserDataStore
import app.core.model.ExplanationTiming
import app.ralrotec.ByoRalroTecResult
import app.view.BaseViewModel
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import kotlin.math.max
import kotlin.math.min

class ConfigureByoQuizViewModel(
    val quizInteractor: QuizInteractor,
    val quizQuestionBank: QuestionGrouper,
    val datastore: UserDataStore,
    appPreferences: PreferenceStore
) : BaseViewModel<ConfigureByoQuizState, ConfigureByoQuizAction, ConfigureByoQuizViewState>() {

    init {
        // Subjects are kept in ascending order and groups are built from all of them, while the
        // initial selection comes from remainingQuestionIds as a set.
        val subjects = datastore.questionIds.sorted()
        val selectedSubjects = datastore.remainingQuestionIds.toSet()
        val groups = quizQuestionBank.groupQuestions(subjects)
        val showAnswersMode = appPreferences.showAnswersMode
        val submitAnswersMode = appPreferences.submitAnswersMode
        val questions = groups.allQuestions
        // default quiz size is 15 questions, or fewer if not enough are available
        val quizSize = minOf(15, questions.size)

        setState(
            ConfigureByoQuizState(
                subjects,
                groups,
                questions,
                showAnswersMode,
                submitAnswersMode,
                false,
                selectedSubjects,
                true,
                true,
                true,
                true,
                quizSize,
                false,
                false
            )
        )
    }

    override fun toAction(state: ConfigureByoQuizState): ConfigureByoQuizAction {
        val startClicked = state.startClicked
        val quizOptionsShown = state.quizOptionsShown
        // There are three cases. A start click with options already shown builds StartQuiz, a
        // start click before that asks to show options, and anything else gives NoAction.
        return if (startClicked && quizOptionsShown) {
            val quizSize = state.quizSize
            val showAnswersMode = state.showAnswersMode
            val submitAnswersMode = state.submitAnswersMode
            val selectedSubjects = state.selectedSubjects.toList()
            // the server expects null for question types that are not included
            val include = FetchQuizQuestionsRequest.Include(
                if (state.includeNew) true else null,
                if (state.includeAnswered) true else null,
                if (state.includeFlagged) true else null,
                if (state.includeMissed) true else null
            )
            StartQuiz(ByoRalroTecResult(quizSize, showAnswersMode, submitAnswersMode, selectedSubjects, include))
        } else if (startClicked && !quizOptionsShown) {
            ShowQuizOptions
        } else {
            NoAction
        }
    }

    override fun toViewState(state: ConfigureByoQuizState): ConfigureByoQuizViewState {
        val selectedSubjects = state.selectedSubjects
        val filterIsEnabled = state.filterIsEnabled
        val subjects = state.subjects
        val selectSubjectsWidgetViewState =
            quizInteractor.selectSubjectsWidgetMapper.map(subjects, selectedSubjects, true, filterIsEnabled, true)
        val questions = state.filteredQuestions

        // Before the options are shown, the button is always enabled, even with no questions;
        // after that, it needs at least one filtered question.
        val startQuizButtonIsEnabled = !state.quizOptionsShown || questions.isNotEmpty()
        val startQuizButtonTextRes = if (state.quizOptionsShown) 2132017385 else 2132017387
        val sliderIsEnabled = questions.size > 1
        // slider range is the question count kept within 2..200
        val sliderValueTo = max(min(questions.size, 200), 2).toFloat()
        // With at most one question, the slider shows 1 and is disabled. Otherwise quizSize is
        // capped at the range end, so quizSize 15 with 8 questions shows 8.
        val sliderValue = if (questions.size <= 1) {
            1.0f
        } else {
            state.quizSize.toFloat().coerceAtMost(sliderValueTo)
        }
        // The max label is "--" for none, "1" for one, and otherwise the range end, for example
        // "200" for 300 questions.
        val sliderMaxText = if (questions.isEmpty()) {
            "--"
        } else if (questions.size == 1) {
            "1"
        } else {
            sliderValueTo.toInt().toString()
        }
        // Follows the capped slider value: quizSize 15 with 8 questions reads "8", and no
        // questions reads "0".
        val howManyQuestionsValueText = if (questions.isEmpty()) "0" else sliderValue.toInt().toString()
        val howManyQuestionsValueTextColorRes = if (questions.isEmpty()) 2131099736 else 2131100721

        val groups = state.questionGroups
        // Arguments are positional. The group counts are the unfiltered group sizes, and the last
        // flag, true only for AS_I_GO, fills submitAnswersModeGroupIsVisible.
        return ConfigureByoQuizViewState(
            subjects,
            selectedSubjects,
            selectSubjectsWidgetViewState,
            startQuizButtonIsEnabled,
            startQuizButtonTextRes,
            sliderIsEnabled,
            sliderValue,
            sliderValueTo,
            sliderMaxText,
            howManyQuestionsValueText,
            howManyQuestionsValueTextColorRes,
            groups.newQuestions.size.toString(),
            groups.answeredQuestions.size.toString(),
            groups.missedQuestions.size.toString(),
            groups.flaggedQuestions.size.toString(),
            questions.isEmpty(),
            state.showAnswersMode,
            state.submitAnswersMode,
            state.showAnswersMode == ExplanationTiming.AS_I_GO
        )
    }

}
