package app.ralrotec

import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import com.cyriro.android.api.request.FetchQuizQuestionsRequest

/**
 * Every parameter explicitly chosen by the user for a custom quiz.
 */
data class ByoRalroTecResult(
    val questionCount: Int,
    val showAnswersMode: ExplanationTiming,
    val submitAnswersMode: BackupMode,
    val subjects: List<Subject>,
    val include: FetchQuizQuestionsRequest.Include,
) : RalroTecResult()
