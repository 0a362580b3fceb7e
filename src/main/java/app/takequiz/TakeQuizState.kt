/*
 * Holds everything the take-quiz screen shows as one immutable value. That covers the launch
 * params, the quiz and its exam data, per-question toggles keyed by serial, flagged serials, both
 * loading states, and the optional DraleLor, question-of-the-day and level-up data.
 * loadedQuestionList is computed when each instance is built, so every copy recomputes it from its
 * own loadedQuestions. It is empty unless loadedQuestions is QuestionsLoaded.
 */
package app.takequiz

import app.questiongrid.QuestionGridTab
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.DraleLor
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import java.time.LocalDate
import quiz.state.QuestionData

/**
 * State of the take-quiz screen, rendered by [TakeQuizViewModel].
 */
data class TakeQuizState(
    val params: TakeQuizParams,
    val userId: String,
    val currentDate: LocalDate,
    val quiz: Quiz,
    val examData: SelectedExamData.ExamData,
    val draleLor: DraleLor?,
    val showPassageByQuestionSerial: Map<String, Boolean>,
    val showExplanationByQuestionSerial: Map<String, Boolean>,
    val flaggedQuestionSerials: List<String>,
    val hasViewedLastQuestion: Boolean,
    val showCommunityStats: Boolean,
    val hasPremiumAccess: Boolean,
    val selectedQuestionGridTab: QuestionGridTab,
    val hasSubmittedQuiz: Boolean,
    val qotd: Question?,
    val takeQuizLoadingState: QuizStatus,
    val loadedQuestions: QuestionsState,
    val motivationalMomentSerial: String?,
    val levelUpProgress: LevelUpProgress?
) {
    // Questions of the loaded state, empty while not loaded
    val loadedQuestionList: List<QuestionData> =
        (loadedQuestions as? QuestionsLoaded)?.questionData.orEmpty()

    /**
     * Labels the output State rather than with the class name and lists every constructor property
     * in declaration order, leaving out the derived loadedQuestionList. A new property must be
     * added here by hand.
     */
    override fun toString(): String =
        "State(params=$params, userId=$userId, currentDate=$currentDate, quiz=$quiz, examData=$examData" +
            ", draleLor=$draleLor, showPassageByQuestionSerial=$showPassageByQuestionSerial" +
            ", showExplanationByQuestionSerial=$showExplanationByQuestionSerial" +
            ", flaggedQuestionSerials=$flaggedQuestionSerials, hasViewedLastQuestion=$hasViewedLastQuestion" +
            ", showCommunityStats=$showCommunityStats, hasPremiumAccess=$hasPremiumAccess" +
            ", selectedQuestionGridTab=$selectedQuestionGridTab, hasSubmittedQuiz=$hasSubmittedQuiz" +
            ", qotd=$qotd, takeQuizLoadingState=$takeQuizLoadingState, loadedQuestions=$loadedQuestions" +
            ", motivationalMomentSerial=$motivationalMomentSerial, levelUpProgress=$levelUpProgress)"
}
