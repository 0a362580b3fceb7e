/*
 * Inflates or binds a mock exam row and keeps its card, name, last-taken date and border views for
 * the setup page's adapter.
 */
package quiz.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** A mock exam's row on the mock exam setup's selection page (layout row_drale_lor); the border marks the chosen one. */
class DraleLorRowBinding(
    private val rootView: View,
    val card: View,
    val examName: TextView,
    val dateLastTaken: TextView,
    val border: View
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DraleLorRowBinding =
            bind(inflater.inflate(R.layout.row_drale_lor, parent, attachToParent))

        /**
         * Looks the views up under root, so root must be the row's own view.
         */
        @JvmStatic
        fun bind(root: View) = DraleLorRowBinding(root, root.findViewById(R.id.mock_exam_row_card), root.findViewById(R.id.mock_exam_row_name),
            root.findViewById(R.id.mock_exam_row_last_taken), root.findViewById(R.id.mock_exam_row_border))
    }
}
