/*
 * Base of the select-exam rows, each with a fixed viewType, and holder of the shared DiffUtil
 * callback. StaticRow's private constructor limits data-less rows to its three instances, so they
 * compare by identity and print by name.
 */
package app.onboarding.selectexam

/** A row of the select-exam list; viewType picks its view holder (0, 1 headers, 2 exam, 3 button). */
abstract class ExamRowItem(val viewType: Int) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val DIFF_CALLBACK = ExamListDiffCallback(0) as androidx.recyclerview.widget.DiffUtil.ItemCallback<ExamRowItem>
    }
}

/** The rows without data. */
class StaticRow private constructor(viewType: Int, val name: String) : ExamRowItem(viewType) {
    override fun toString(): String = name

    companion object {
        @JvmField val ONBOARDING_HEADER = StaticRow(0, "OnboardingHeader")
        @JvmField val HEADER = StaticRow(1, "Header")
        @JvmField val BUTTON = StaticRow(3, "Button")
    }
}
