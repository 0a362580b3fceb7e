package app.chooseplan.viewmodel

import androidx.core.widget.NestedScrollView

/** A choose-plan screen that follows its scroll view (to show the footer's shadow). */
interface ScrollAware : NestedScrollView.OnScrollChangeListener {
    fun onScrollChange(scrollView: NestedScrollView) {}

    /**
     * Drops the offsets, so a screen overrides only the one-argument onScrollChange, which does
     * nothing by default.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = onScrollChange(v)
}
