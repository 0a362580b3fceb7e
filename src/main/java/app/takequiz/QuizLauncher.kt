/*
 * Builds the objects needed to start a quiz for the currently selected exam: a generic question
 * fetch request, full parameters for a level-up quiz, and full parameters for a ten-question quiz.
 * Each path reads the selected exam's composite key and sends its GUID in upper case and only its
 * major version, as a string. Without a selected exam, buildFetchRequest and buildLevelUpParams
 * throw IllegalStateException; buildQuick10Params throws the same way through buildFetchRequest,
 * after it has already created the quiz.
 */
package app.takequiz

import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.common2.DateTimeUtil
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.quizbuilder.createQuiz
import app.ralrotec.TakeLevelUpQuiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams

class QuizLauncher(
    private val datastore: UserDataStore,
    private val selectedExamData: ExamPreferences,
    val appPreferences: PreferenceStore,
    private val currentDateTimeWrapper: DateTimeUtil
) {

    /**
     * A null excludeQuestionIds falls back to datastore.remainingQuestionIds, but an empty list is
     * non-null and is sent as is, so passing emptyList() turns the fallback off.
     */
    fun buildFetchRequest(
        questionCount: Int,
        excludeQuestionIds: List<String>? = null,
        include: FetchQuizQuestionsRequest.Include? = null
    ): FetchQuizQuestionsRequest {
        // This throws both when loadExamData returns null and when it returns data whose
        // compositeKey is null.
        val compositeKey = selectedExamData.loadExamData()?.compositeKey
            ?: throw IllegalStateException("You cannot launch a quiz without a selected exam.")
        return FetchQuizQuestionsRequest(
            compositeKey.examGuid.uppercase(),
            compositeKey.examVersion.major.toString(),
            questionCount,
            excludeQuestionIds ?: datastore.remainingQuestionIds,
            include
        )
    }

    /**
     * Explanation timing is fixed at AS_I_GO here, whatever the user's showAnswersMode is. The
     * result's subject name goes into both the quiz and the fetch request, and its level goes only
     * into the request.
     */
    fun buildLevelUpParams(result: TakeLevelUpQuiz): TakeQuizParams {
        val compositeKey = selectedExamData.loadExamData()?.compositeKey
            ?: throw IllegalStateException("You cannot launch a quiz without a selected exam.")
        val quiz = createQuiz(
            ExamType.LEVEL_UP,
            currentDateTimeWrapper.now(),
            ExplanationTiming.AS_I_GO,
            appPreferences.submitAnswersMode,
            examVersion = compositeKey.examVersion,
            levelSubjectName = result.subjectName
        )
        return TakeQuizParams(
            quiz,
            fetchLevelUpQuizQuestionsRequest = FetchLevelUpQuizQuestionsRequest(
                compositeKey.examGuid.uppercase(),
                compositeKey.examVersion.major.toString(),
                result.level,
                result.subjectName
            )
        )
    }

    /**
     * The question count is fixed at 10, and excluded questions default to the datastore's
     * remaining IDs.
     */
    fun buildQuick10Params(): TakeQuizParams {
        val quiz = createQuiz(
            ExamType.QUICK_10,
            currentDateTimeWrapper.now(),
            appPreferences.showAnswersMode,
            appPreferences.submitAnswersMode
        )
        return TakeQuizParams(quiz, fetchQuizQuestionsRequest = buildFetchRequest(questionCount = 10))
    }
}
