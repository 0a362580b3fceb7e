/*
 * Gives the intro screen typed access to its pager, page indicator and four buttons. inflate
 * builds the layout and passes each view, found by id, straight into the constructor in the order
 * it declares them. getRoot returns whatever inflate returned.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cyriro.android.R
import com.cyriro.android.authentication.onboarding.PageIndicatorView

/** The intro's views (layout fragment_onboarding). */
class FragmentOnboardingBinding(
    private val rootView: View,
    val viewPager: ViewPager2,
    val pageIndicator: PageIndicatorView,
    val previousButton: Button,
    val nextButton: Button,
    val primaryButton: Button,
    val secondaryButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingBinding {
            // With attachToParent true, LayoutInflater.inflate returns parent rather than the new
            // layout, so getRoot then gives parent.
            val root = inflater.inflate(R.layout.fragment_onboarding, parent, attachToParent)
            return FragmentOnboardingBinding(root, root.findViewById(R.id.view_pager), root.findViewById(R.id.page_indicator),
                root.findViewById(R.id.previous_button), root.findViewById(R.id.next_button),
                root.findViewById(R.id.primary_button), root.findViewById(R.id.secondary_button))
        }
    }
}
