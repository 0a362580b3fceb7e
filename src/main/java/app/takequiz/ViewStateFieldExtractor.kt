/*
 * One-argument lambda whose mode picks a field to read: modes 0 to 2 cast the input to
 * TakeQuizViewState and return headerState, footerState or questionGridSheetViewState, and any
 * other mode casts it to Quiz and returns answers.
 */
package app.takequiz

import com.cyriro.android.api.common.Quiz
import kotlin.jvm.internal.Lambda

internal class ViewStateFieldExtractor(arity: Int, private val mode: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    companion object {
        @JvmField
        internal val TEXT_SELECTOR = ViewStateFieldExtractor(1, 0)
        @JvmField
        internal val TEXT_COLOR_SELECTOR = ViewStateFieldExtractor(1, 1)
        @JvmField
        internal val ICON_SELECTOR = ViewStateFieldExtractor(1, 2)
        @JvmField
        internal val QUIZ_OPTIONS_SELECTOR = ViewStateFieldExtractor(1, 3)
    }


    /**
     * An input of the wrong type, or null, fails the non-null cast with an exception.
     */
    override fun invoke(it: Any?): Any? {
        return when (mode) {
            0 -> {
                (it as TakeQuizViewState).headerState
            }

            1 -> {
                (it as TakeQuizViewState).footerState
            }

            2 -> {
                (it as TakeQuizViewState).questionGridSheetViewState
            }

            else -> {
                (it as Quiz).answers
            }
        }
    }

}
