/*
 * Builds a sheet holding a tab strip over a question grid. On construction it inflates its layout
 * and checks that each required child view exists. It then adds one custom tab per QuestionGridTab
 * value and attaches a GridLayoutManager and a LevelUpResult adapter to the RecyclerView.
 * bindViewState pushes counts into the tab views kept in tabItems and cells into the adapter,
 * while onTabSelected and onQuestionTapped expose user input as streams. init must build the tabs
 * first, because counts are written only to tab views already stored in tabItems.
 */
package com.cyriro.android.takequiz.questiongridsheet

import io.reactivex.rxjava3.core.Observable as e_2
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewlookup.ViewFinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.material.selections
import app.databinding.PairBinding
import listadapter.LevelUpResult
import app.questiongrid.QuestionGridTab
import app.questiongrid.TabIndexMapper
import sheetbinding.ViewQuestionGridSheetBinding

class QuestionGridSheet(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding: ViewQuestionGridSheetBinding
    /**
     * Tab view bindings keyed by tab, filled once in init so bindViewState can update each tab's
     * count text without searching the TabLayout.
     */
    private val tabItems: HashMap<QuestionGridTab, PairBinding>
    private val gridLayoutManager: GridLayoutManager
    private val adapter: LevelUpResult
    private val halfItemAnimatorDuration: Long

    init {
        tabItems = HashMap()
        // Starts with one span; bindViewState replaces it with the state's spanCount, which
        // GridLayoutManager requires to be at least 1.
        gridLayoutManager = GridLayoutManager(context, 1)
        adapter = LevelUpResult(2)

        LayoutInflater.from(context).inflate(2131558630, this)

        // Same failure as a generated view binding when a required child view is absent
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Each lookup throws through missingView when its view is absent, so a layout lacking any
        // of these ids fails at construction rather than later.
        val dataCollector = ViewFinder.findChildViewById(this, 2131362095) as MaterialButton? ?: missingView(2131362095)
        val levelUpResult = ViewFinder.findChildViewById(this, 2131362384) as ImageView? ?: missingView(2131362384)
        val chequeScore = ViewFinder.findChildViewById(this, 2131362385) as TextView? ?: missingView(2131362385)
        val chequeScore2 = ViewFinder.findChildViewById(this, 2131362493) as TextView? ?: missingView(2131362493)
        val boxShadow: View = ViewFinder.findChildViewById(this, 2131362494) ?: missingView(2131362494)
        val sortMode2 = ViewFinder.findChildViewById(this, 2131362499) as TextView? ?: missingView(2131362499)
        val flowFiledOpts = ViewFinder.findChildViewById(this, 2131362500) as Flow? ?: missingView(2131362500)
        val convert = ViewFinder.findChildViewById(this, 2131362503) as TextView? ?: missingView(2131362503)
        val dialog1 = ViewFinder.findChildViewById(this, 2131362507) as TextView? ?: missingView(2131362507)
        val deviceText = ViewFinder.findChildViewById(this, 2131362814) as RecyclerView? ?: missingView(2131362814)
        val downloadStatusText = ViewFinder.findChildViewById(this, 2131363077) as TabLayout? ?: missingView(2131363077)
        val sortMode: View = ViewFinder.findChildViewById(this, 2131363078) ?: missingView(2131363078)

        binding = ViewQuestionGridSheetBinding(this, dataCollector, deviceText, downloadStatusText, 4)

        setBackgroundResource(2131230846)

        // One custom tab per enum value, in declaration order; the label goes into secondText here
        // and the count into firstText later.
        QuestionGridTab.values().forEach { tab ->
            val tabBinding = PairBinding.bind(LayoutInflater.from(context).inflate(2131558632, null, false))
            tabBinding.secondText.setText(tab.labelRes)
            val tabLayout = binding.tabs as TabLayout
            val newTab = tabLayout.newTab()
            val tabId = tab.tabId
            newTab.id = tabId
            newTab.view.id = tabId
            newTab.customView = tabBinding.root
            // Only the first tab added is selected, since tabCount is 0 just for that call.
            tabLayout.addTab(newTab, tabLayout.tabCount == 0)
            tabItems[tab] = tabBinding
        }

        with(binding.recyclerView as RecyclerView) {
            setLayoutManager(gridLayoutManager)
            setAdapter(this@QuestionGridSheet.adapter)
        }

        // Half the item animator's move duration, or 0 when the RecyclerView has no item animator;
        // a 250 ms move gives 125.
        halfItemAnimatorDuration = ((binding.recyclerView as RecyclerView).itemAnimator?.moveDuration ?: 0L) / 2
    }

    /** The quiz's grid: each tab's count, and the open tab's cells in its span (an empty tab's placeholder shows no cell). */
    fun bindViewState(viewState: app.questiongrid.QuestionGridSheetViewState) {
        // The list order must match QuestionGridTab ordinals, since each tab reads
        // counts[ordinal]; a tab whose ordinal is 4 or more would have no entry.
        val counts = listOf(viewState.allCountText, viewState.flaggedCountText, viewState.unansweredCountText, viewState.answeredCountText)
        QuestionGridTab.values().forEach { tabItems[it]?.firstText?.text = counts[it.ordinal] }
        gridLayoutManager.spanCount = viewState.spanCount
        adapter.submitList(viewState.items.filterIsInstance<app.questiongrid.QuestionCell>())
    }

    /**
     * Passing null removes the close button's click listener.
     */
    fun setOnCloseTappedListener(listener: View.OnClickListener?) {
        (binding.closeButton as MaterialButton).setOnClickListener(listener)
    }

    val onTabSelected: e_2<QuestionGridTab>
        get() {
            val tabLayout = binding.tabs as TabLayout
            // Each selected TabLayout.Tab is turned into a QuestionGridTab by TabIndexMapper.
            val selections = tabLayout.selections().map(TabIndexMapper.INSTANCE)
            // Each read of this property builds a new stream, and distinctUntilChanged drops a
            // repeat of the tab just emitted to that subscriber.
            return selections.distinctUntilChanged()
        }

    /**
     * Forwards the adapter's questionTaps stream unchanged.
     */
    val onQuestionTapped
        get() = adapter.questionTaps
}
