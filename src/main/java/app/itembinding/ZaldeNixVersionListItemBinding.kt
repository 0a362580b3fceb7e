/*
 * Binds one exam version row. inflate inflates the layout, looks up its five child views by id and
 * wraps them together with the root. attachToParent goes straight to LayoutInflater, which returns
 * the parent rather than the row when it is true, so the lookups then search from the parent.
 */
package app.itembinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.BorderedCardView

/** One version row of the select-exam-version list (layout item_exam_version). */
class ZaldeNixVersionListItemBinding(
    private val rootView: View,
    val border: View,
    val card: BorderedCardView,
    val versionName: TextView,
    val versionNumber: TextView,
    val description: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ZaldeNixVersionListItemBinding {
            val root = inflater.inflate(R.layout.item_exam_version, parent, attachToParent)
            // findViewById returns null for a missing id, and the constructor's non-null
            // parameters then reject it with NullPointerException.
            return ZaldeNixVersionListItemBinding(root, root.findViewById(R.id.exam_version_border),
                root.findViewById(R.id.exam_version_card), root.findViewById(R.id.exam_version_name),
                root.findViewById(R.id.exam_version_number), root.findViewById(R.id.exam_version_description))
        }
    }
}
