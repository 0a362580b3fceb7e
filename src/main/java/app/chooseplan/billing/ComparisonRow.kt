/*
 * Rows carry the view type the adapter switches on, and are diffed only by equals.
 */
package app.chooseplan.billing

/** One row of the plan comparison list or table; viewType selects its layout. */
abstract class ComparisonRow(val viewType: Int) {
    companion object {
        /** Rows are data classes: the same row when equal, and unchanged when equal. */
        @JvmField
        val DIFF_CALLBACK = object : androidx.recyclerview.widget.DiffUtil.ItemCallback<ComparisonRow>() {
            // Identity is equality here, so a changed row counts as a removal plus an insertion,
            // not an update.
            override fun areItemsTheSame(oldItem: ComparisonRow, newItem: ComparisonRow) = oldItem == newItem
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: ComparisonRow, newItem: ComparisonRow) = oldItem == newItem
        }
    }
}
