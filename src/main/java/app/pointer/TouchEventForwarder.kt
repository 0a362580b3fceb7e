/*
 * Function that casts its argument to MotionEvent, passes it to the owner's onTouchEvent and
 * returns Unit. Every kind value does the same thing, and input that is not a MotionEvent throws
 * ClassCastException.
 */
package app.pointer

import android.view.MotionEvent
import kotlin.jvm.internal.Lambda

class TouchEventForwarder(
    private val owner: PointerInputModifier,
    private val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                input as MotionEvent
                owner.onTouchEvent.invoke(input)
                Unit
            }

            else -> {
                input as MotionEvent
                owner.onTouchEvent.invoke(input)
                Unit
            }
        }
    }
}
