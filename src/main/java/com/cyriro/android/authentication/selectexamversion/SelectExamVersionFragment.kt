/*
 * Builds a list screen whose rows come from the injected SelectExamVersionAdapter. inflateBinding
 * wraps the inflated layout's app bar, list and toolbar in a ListScreenBinding. applyWindowInsets
 * pads the app bar, and setUpRecyclerView makes the list vertical with dividers. Both read the
 * base class's reference with !!, so it must be set before either runs.
 */
package com.cyriro.android.authentication.selectexamversion

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBinder
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.databinding.ListScreenBinding
import app.zaldenix.ExamVersionBinder
import app.zaldenix.HiltSelectExamVersionFragment
import app.zaldenix.SelectExamVersionAdapter
import app.zaldenix.SelectExamVersionViewModel
import insets.WindowInsetsState
import javax.inject.Inject
import fragments.FragmentUtils
import androidx.viewbinding.ViewBindings as ViewLookup
import app.ui.widgets.ListDividerDecoration as ItemSpacingDecoration

class SelectExamVersionFragment : HiltSelectExamVersionFragment<SelectExamVersionViewModel, ListScreenBinding>() {

    override val themeResId: Int = 2132083062

    @Inject lateinit var presenter: ExamVersionBinder
    @Inject lateinit var adapter: SelectExamVersionAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Inflated with attachToRoot false, and the root is later cast to LinearLayout, so a
        // layout with any other root type fails with ClassCastException.
        val view = inflater.inflate(2131558500, container, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = 2131361953
        val appBar = ViewLookup.findChildViewById(view, 2131361953) as AppBarLayout?
        if (appBar != null) {
            // The lookups run as app bar, then list, then toolbar, and missingId is updated before
            // each one, so the error names the first view that is absent.
            missingId = 2131362907
            val recyclerView = ViewLookup.findChildViewById(view, 2131362907) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131363146
                val toolbar = ViewLookup.findChildViewById(view, 2131363146) as MaterialToolbar?
                if (toolbar != null) {
                    return ListScreenBinding(view as LinearLayout, appBar, recyclerView, toolbar)
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applyWindowInsets(insets: WindowInsetsState) {
        // Only the top inset is applied, so the app bar content clears the top inset while the
        // other sides keep their padding.
        reference!!.appBar.updatePadding(
                top = insets.top
        )
    }

    override fun setUpRecyclerView() {
        FragmentUtils.setUpScreen(this)
        FragmentUtils.setUpWindow(this)
        reference!!.run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                // The qualified this is needed because inside recyclerView.run a bare adapter
                // would name the RecyclerView's own adapter property, not the injected field.
                adapter = this@SelectExamVersionFragment.adapter
                addItemDecoration(ItemSpacingDecoration(1))
            }
        }
    }

    /**
     * Exposes the injected presenter to the base class as a BaseBinder.
     */
    override fun getPresenter(): BaseBinder = presenter

    /**
     * Gives the base class the class token of this screen's view model type.
     */
    override fun getViewModelClass() = SelectExamVersionViewModel::class.java
}
