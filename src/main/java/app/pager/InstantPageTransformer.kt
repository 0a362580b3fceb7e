/*
 * Cancels ViewPager2's slide by offsetting each page by its position, and hides every page that is
 * not centred. At position 0.5 on a 1080 px page, translationX is -540 and alpha is 0.
 */
package app.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Shows only the selected page, with no sliding between pages: a page change is instant. */
class InstantPageTransformer(private val kind: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -position * page.width
        page.alpha = if (position == 0f) 1f else 0f
    }
}
