/*
 * View bindings for the mock exam setup sheet and its three pages: exam choice, exam details and
 * premium access. Each companion inflate inflates one layout, finds the children by id and passes
 * them in constructor order. The pages expose shadowView, an alias for the view shown once that
 * page is scrolled, so callers can handle all pages alike.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cyriro.android.R

/** The mock exam setup sheet's views (layout fragment_drale_lor_onboarding). */
class FragmentDraleLorOnboardingBinding(
    private val rootView: View,
    val close: View,
    val pager: ViewPager2,
    val footer: View,
    val pageNumber: TextView,
    val startButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDraleLorOnboardingBinding {
            // attachToParent goes straight to LayoutInflater. When it is true, LayoutInflater
            // returns the parent instead of the new layout, so the parent becomes rootView and the
            // ids are searched from it.
            val root = inflater.inflate(R.layout.fragment_drale_lor_onboarding, parent, attachToParent)
            // findViewById gives null for an absent id, and the constructor's non-null parameters
            // then throw at once, so each id must exist in the layout.
            return FragmentDraleLorOnboardingBinding(root, root.findViewById(R.id.mock_exam_close), root.findViewById(R.id.mock_exam_pager),
                root.findViewById(R.id.mock_exam_footer), root.findViewById(R.id.mock_exam_page_number), root.findViewById(R.id.mock_exam_start))
        }
    }
}

/** The page that picks one of several mock exams (layout page_drale_lor_select); the footer shade shows once scrolled. */
class SelectDraleLorPageBinding(
    private val rootView: View,
    val scrollView: ScrollView,
    val headerText: TextView,
    val container: LinearLayout,
    val footer: View
) : ViewBinding {
    /**
     * On the choice page, the shadow view is the footer.
     */
    val shadowView: View get() = footer

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectDraleLorPageBinding {
            val root = inflater.inflate(R.layout.page_drale_lor_select, parent, attachToParent)
            // The scroll, header and shade ids recur in the other page layouts. This works because
            // each lookup searches only this page's inflated root, and here the shade view is
            // bound as the footer.
            return SelectDraleLorPageBinding(root, root.findViewById(R.id.mock_exam_page_scroll), root.findViewById(R.id.mock_exam_page_header),
                root.findViewById(R.id.mock_exam_select_container), root.findViewById(R.id.mock_exam_page_shade))
        }
    }
}

/** The chosen mock exam's details (layout page_drale_lor_details); the divider shows once scrolled. */
class DraleLorDetailsPageBinding(
    private val rootView: View,
    val scrollView: ScrollView,
    val headerText: TextView,
    val descriptionText: TextView,
    val lengthText: TextView,
    val time: TextView,
    val extraTimeCheckBox: CheckBox,
    val closeButton: View,
    val divider: View
) : ViewBinding {
    /**
     * On the details page, the shadow is the divider, bound from the same shade id.
     */
    val shadowView: View get() = divider

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DraleLorDetailsPageBinding {
            val root = inflater.inflate(R.layout.page_drale_lor_details, parent, attachToParent)
            // Nine views are passed in constructor order. Swapping two ids of one type, such as
            // the description and length texts, compiles but puts text in the wrong view.
            return DraleLorDetailsPageBinding(root, root.findViewById(R.id.mock_exam_page_scroll), root.findViewById(R.id.mock_exam_page_header),
                root.findViewById(R.id.mock_exam_description), root.findViewById(R.id.mock_exam_length), root.findViewById(R.id.mock_exam_time),
                root.findViewById(R.id.mock_exam_extra_time), root.findViewById(R.id.mock_exam_details_close), root.findViewById(R.id.mock_exam_page_shade))
        }
    }
}

/** The page about premium access (layout page_drale_lor_premium). */
class DraleLorPremiumPageBinding(
    private val rootView: View,
    val scrollView: ScrollView,
    val footer: View
) : ViewBinding {
    val shadowView: View get() = footer

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DraleLorPremiumPageBinding {
            val root = inflater.inflate(R.layout.page_drale_lor_premium, parent, attachToParent)
            // The premium page binds only its scroll view and shade, so nothing else in its layout
            // is reached through this binding.
            return DraleLorPremiumPageBinding(root, root.findViewById(R.id.mock_exam_page_scroll), root.findViewById(R.id.mock_exam_page_shade))
        }
    }
}
