/*
 * Picks one property out of a stream value: kind 0 casts its input to Quiz and returns its
 * answers, and any other kind casts it to Answer and returns its questionSerial.
 */
package app.review

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import kotlin.jvm.internal.Lambda

class PropertySelector(arity: Int, private val kind: Int) : Function1<Any?, Any?>, Lambda<Any?>(arity) {

    override fun invoke(p1: Any?): Any? {
        // An input of the other type throws ClassCastException.
        return when (kind) {
            0 -> (p1 as Quiz).answers
            else -> (p1 as Answer).questionSerial
        }
    }

    companion object {

        @JvmField
        val QUESTIONS: PropertySelector = PropertySelector(1, 0)

        @JvmField
        val ANSWER_TEXT: PropertySelector = PropertySelector(1, 1)
    }
}
