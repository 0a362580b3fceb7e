package app.takequiz

import app.core.model.ExamType
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.functions.Function

/**
 * Picks the level-up progress of the quiz's subject from the user's exam metadata. Moved from the
 * merged TakeQuizEffects (kind 1).
 */
internal class LevelUpProgressMapper(private val owner: TakeQuizViewModel) : Function<UserExamMetadata, TakeQuizAction> {

    override fun apply(t: UserExamMetadata): TakeQuizAction {
        val state = owner.currentState()
        val quiz = owner.currentState().quiz
        val levelSubjectName: String? = quiz.levelSubjectName
        val progress: LevelUpProgress? = state.levelUpProgress
        // Level-up progress is looked up by subject name only for level-up quizzes with a
        // subject and no progress yet, before the quiz is submitted; otherwise existing progress
        // is kept so a later metadata update (such as the progress recorded for this quiz) does
        // not replace it.
        val progressToUse = if (quiz.mode == ExamType.LEVEL_UP &&
            levelSubjectName != null &&
            progress == null &&
            !state.hasSubmittedQuiz
        ) {
            t.levelUpProgress?.find { progress ->
                progress.subjectName == levelSubjectName
            }
        } else {
            progress
        }

        return TakeQuizAction.SetLevelUpProgress(progressToUse)
    }
}
