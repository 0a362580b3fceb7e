/*
 * Function object whose kind picks one projection of its argument: 0 tests that a Quiz mode is not
 * MOCK_EXAM, 1 returns a Quiz's answers, and others return an Answer's questionSerial.
 */
package app.settings

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import app.core.model.ExamType

class QuizSelector(val kind: Int) : (Any) -> Any {
    override fun invoke(receiver: Any): Any {
        return when (kind) {
            0 -> (receiver as Quiz).mode != ExamType.MOCK_EXAM
            1 -> (receiver as Quiz).answers
            2 -> (receiver as Answer).questionSerial
            else -> (receiver as Answer).questionSerial
        }
    }

    companion object {
        val notDraleLor = QuizSelector(0)

        val quizFlag = QuizSelector(1)

        val answerFlag = QuizSelector(2)

        /**
         * Kind 3 falls to the else branch, giving the same result as answerFlag.
         */
        val answerFlagAlt = QuizSelector(3)
    }
}
