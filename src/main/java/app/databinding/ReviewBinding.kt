/*
 * Gives the Questions tab typed access to its title, tabs and question list inside a MotionLayout
 * root. inflate casts the inflated root to MotionLayout, so callers get that type from getRoot
 * without a cast of their own.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.tabs.TabLayout

/** The Questions tab (layout fragment_review). */
class ReviewBinding(
    private val rootView: MotionLayout,
    val title: TextView,
    val tabs: TabLayout,
    val questionsList: RecyclerView
) : ViewBinding {
    override fun getRoot(): MotionLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewBinding {
            // The cast fails when attachToParent is true and parent is not a MotionLayout, since
            // inflate then returns parent.
            val root = inflater.inflate(R.layout.fragment_review, parent, attachToParent) as MotionLayout
            return ReviewBinding(root, root.findViewById(R.id.title), root.findViewById(R.id.tabs),
                root.findViewById(R.id.questions_list))
        }
    }
}
