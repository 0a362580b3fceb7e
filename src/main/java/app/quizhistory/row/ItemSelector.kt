/*
 * Three shared Function1 selectors picked by kind: 0 tests that a Quiz's mode is not MOCK_EXAM, 1
 * returns a Quiz's answers, and any other kind returns an Answer's questionSerial; an input of
 * another type makes the cast throw.
 */
package app.quizhistory.row

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import kotlin.jvm.internal.Lambda
import app.core.model.ExamType

class ItemSelector(val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    companion object {
        val NOT_MOCK_EXAM = ItemSelector(0)
        val QUIZ_FLAG = ItemSelector(1)
        val ANSWER_FLAG = ItemSelector(2)
    }

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as Quiz).mode != ExamType.MOCK_EXAM
        1 -> (value as Quiz).answers
        else -> (value as Answer).questionSerial
    }
}
