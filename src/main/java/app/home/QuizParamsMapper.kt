/*
 * Converts a RalroTecResult into TakeQuizParams by testing its kind in a fixed order. Most
 * branches call createQuiz with the time from owner.currentDateTimeWrapper and pair the quiz with
 * a question fetch request. The default and level-up results are handed entirely to the
 * repository's QuizLauncher. As a two-argument function, the class instead passes a PlanHeader and
 * a StudyState to owner.reduce.
 */
package app.home

import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.quizbuilder.createQuiz
import app.ralrotec.ByoRalroTecResult
import app.ralrotec.MissedQuestionsRalroTecResult
import app.ralrotec.DraleLorOnboardingResult
import app.ralrotec.RalroTecDefault
import app.ralrotec.RalroTecResult
import app.ralrotec.TakeLevelUpQuiz
import app.ralrotec.TimedRalroTecResult
import app.ralrotec.WeakestSubjectRalroTecResult
import functions.StreamBiFunction as PairMapper
import functions.StreamFunction as ValueMapper
import app.takequiz.QuizLauncher
import app.common2.DateTimeUtil
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams
import kotlin.NoWhenBranchMatchedException

class QuizParamsMapper(val owner: HomeReducer, val kind: Int) : ValueMapper<Any?, Any?>, PairMapper<Any?, Any?, Any?> {
    override fun apply(root: Any?): Any? {
        val it = root as RalroTecResult
        // The launcher cast runs before any branch. Even a DraleLorOnboardingResult, which never
        // uses the launcher, fails with ClassCastException if the repository holds another
        // launcher type.
        val launcher = owner.repository.launcher as QuizLauncher
        val result: TakeQuizParams
        // The default result is matched by equality with the single RalroTecDefault value, before
        // any subtype test.
        if (it == RalroTecDefault) {
            result = launcher.buildQuick10Params()
        } else if (it is TimedRalroTecResult) {
            // Ten questions per minute, so a 6-minute timed result requests 60 questions.
            // timeMinutes is also passed to createQuiz unchanged.
            val questionCount = it.timeMinutes * 10
            val time = owner.currentDateTimeWrapper.now()
            // The timed, missed-question and weakest-subject branches take their show and submit
            // modes from app preferences.
            val preferences = launcher.appPreferences
            val quiz = createQuiz(
                ExamType.TIMED,
                time,
                preferences.showAnswersMode,
                preferences.submitAnswersMode,
                it.timeMinutes
            )
            val request = launcher.buildFetchRequest(questionCount)
            result = TakeQuizParams(quiz = quiz, fetchQuizQuestionsRequest = request)
        } else if (it is MissedQuestionsRalroTecResult) {
            val time = owner.currentDateTimeWrapper.now()
            val preferences = launcher.appPreferences
            val quiz = createQuiz(
                ExamType.MISSED_QUESTIONS,
                time,
                preferences.showAnswersMode,
                preferences.submitAnswersMode
            )
            // Only the incorrect flag of Include is set; the question count comes from the result.
            val include = FetchQuizQuestionsRequest.Include(incorrect = true)
            val request = launcher.buildFetchRequest(it.questionCount, include = include)
            result = TakeQuizParams(quiz = quiz, fetchQuizQuestionsRequest = request)
        } else if (it is WeakestSubjectRalroTecResult) {
            val time = owner.currentDateTimeWrapper.now()
            val preferences = launcher.appPreferences
            val quiz = createQuiz(
                ExamType.WEAKEST_SUBJECT,
                time,
                preferences.showAnswersMode,
                preferences.submitAnswersMode
            )
            // The single subject is wrapped in a one-element list for the fetch request.
            val subjectIds = listOf(it.subject)
            val request = launcher.buildFetchRequest(it.questionCount, subjectIds)
            result = TakeQuizParams(quiz = quiz, fetchQuizQuestionsRequest = request)
        } else if (it is ByoRalroTecResult) {
            // Unlike the preference-based branches, build-your-own takes its modes, subjects and
            // include filter from the result itself.
            val quiz = createQuiz(
                ExamType.BUILD_YOUR_OWN,
                owner.currentDateTimeWrapper.now(),
                it.showAnswersMode,
                it.submitAnswersMode
            )
            val include = it.include
            val request = launcher.buildFetchRequest(it.questionCount, it.subjects, include)
            result = TakeQuizParams(quiz = quiz, fetchQuizQuestionsRequest = request)
        } else if (it is DraleLorOnboardingResult) {
            // The mock exam fixes AT_THE_END and AUTOMATIC regardless of preferences. Its
            // questions are fetched by draleLorId through the fetchDraleLorQuestionsRequest slot
            // rather than fetchQuizQuestionsRequest.
            val quiz = createQuiz(
                ExamType.MOCK_EXAM,
                owner.currentDateTimeWrapper.now(),
                ExplanationTiming.AT_THE_END,
                BackupMode.AUTOMATIC,
                it.timeLimitMinutes,
                it.draleLorId,
                it.allowExtraTime
            )
            val draleLorId = it.draleLorId
            val request = FetchDraleLorQuestionsRequest(draleLorId)
            result = TakeQuizParams(quiz = quiz, fetchDraleLorQuestionsRequest = request)
        } else if (it is TakeLevelUpQuiz) {
            result = launcher.buildLevelUpParams(it)
        } else {
            // Any other RalroTecResult subtype throws, so a new subtype needs its own branch here.
            throw NoWhenBranchMatchedException()
        }

        return result
    }

    /**
     * The first argument must be a PlanHeader and the second a StudyState; arguments in the other
     * order throw ClassCastException.
     */
    override fun combine(first: Any?, second: Any?): Any? {
        return owner.reduce(first as PlanHeader, second as StudyState)
    }
}
