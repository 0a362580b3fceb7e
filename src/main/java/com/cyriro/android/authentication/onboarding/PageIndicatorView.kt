/*
 * Draws a horizontal row of dots, one per page of a bound ViewPager2, with the current page's dot
 * selected. setViewPager() stores the pager, subscribes to its page changes and its adapter, then
 * builds the dots. Page changes only toggle selection, while a full data change rebuilds the row.
 * The pager field and both listeners are internal, so the owner can unregister them when its view
 * goes away.
 */
package com.cyriro.android.authentication.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cyriro.android.R

class PageIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {

    @VisibleForTesting
    internal var viewPager: ViewPager2? = null

    private val dotSpacing =
        resources.getDimensionPixelSize(R.dimen.dots_indicator_dot_spacing)
    private val dotDrawable = R.drawable.shape_circle
    private val dotSize = resources.getDimensionPixelSize(R.dimen.dots_indicator_size)

    /**
     * Selects only the child at the given index. An index outside 0 until childCount leaves every
     * dot unselected.
     */
    private fun setSelectedItemIndex(active: Int) {
        (0 until childCount).forEach { getChildAt(it).isSelected = active == it }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    @VisibleForTesting
    internal val adapterDataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            // Only the whole-data callback is overridden, so range notifications such as inserts
            // or removals leave the dots unchanged.
            override fun onChanged() {
                rebuildDots()
            }
        }

    @VisibleForTesting
    internal val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setSelectedItemIndex(position)
            }
        }

    // binds the indicator to the pager and draws one dot per page
    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        viewPager.adapter?.registerAdapterDataObserver(adapterDataObserver)
        rebuildDots()
    }

    fun rebuildDots() {
        // Old dots are removed first, so repeated calls never stack duplicates; with no pager or
        // adapter the count is 0 and the row stays empty. For example, with 3 pages on page 1, the
        // start margins are 0, dotSpacing, dotSpacing and only the middle dot is selected.
        removeAllViews()

        val count = viewPager?.adapter?.itemCount ?: 0
        val active = viewPager?.currentItem ?: DEFAULT_INDEX

        (0 until count).forEach {
            val v = ImageView(context).apply {
                setImageResource(dotDrawable)
                isSelected = it == active
                layoutParams = LayoutParams(dotSize, dotSize).apply {
                    marginStart = if (it != 0) dotSpacing else 0
                }
            }
            addView(v)
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
