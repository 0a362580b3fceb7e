/*
 * Gives the review list's search row typed access to its input, result count, filter button and
 * filter container. bind works on a view that is already inflated, as a list row's is, and finds
 * the four children under it.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.textfield.TextInputEditText

/** The review list's search row (layout row_question_search). */
class RowQuestionSearchBinding(
    private val rootView: ConstraintLayout,
    val searchInput: TextInputEditText,
    val resultCount: TextView,
    val filterButton: View,
    val filtersContainer: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = RowQuestionSearchBinding(
            view as ConstraintLayout, view.findViewById(R.id.search_input), view.findViewById(R.id.result_count),
            view.findViewById(R.id.filter_button), view.findViewById(R.id.filters_container)
        )
    }
}
