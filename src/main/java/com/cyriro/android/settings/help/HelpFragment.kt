/*
 * Shows a fixed list of help entries in a recycler view and sends item clicks from the injected
 * adapter to a TaskDispatcher. setupViews fills the adapter with four HelpItem and two
 * HelpItemFull entries. It subscribes a DisposableConsumer to the adapter's dataSource, observed
 * on the scheduler from SchedulerProvider. That consumer is kept in disposable so onDestroyView
 * can dispose it, which means setupViews must run before onDestroyView.
 */
package com.cyriro.android.settings.help

import app.screens.AnalyticsTracker
import base.BaseFragment
import androidx.viewbinding.ViewBinding
import app.common2.BrowserUtil
import common.LevelUpResult
import consumers.DisposableConsumer
import app.databinding.ListToolbarBinding as HelpBinding
import disposal.DisposableUtil
import insets.WindowInsetsState
import items.HelpItem
import items.HelpItemFull
import scheduling.SchedulerProvider
import app.review.TaskDispatcher
import util.FragmentUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import javax.inject.Inject

class HelpFragment : BaseFragment<HelpBinding>() {

    @Inject
    lateinit var adapter: LevelUpResult

    @Inject
    lateinit var browserUtil: BrowserUtil

    @Inject
    lateinit var prefs: AnalyticsTracker

    /**
     * Assigned only at the end of setupViews, and reading a lateinit before assignment throws, so
     * onDestroyView depends on setupViews having run.
     */
    lateinit var disposable: DisposableConsumer

    override val themeResId: Int = 2132083229

    override fun onDestroyView() {
        // The click subscription is disposed before the base class runs its own view teardown.
        DisposableUtil.dispose(disposable)
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
    ): ViewBinding = HelpBinding.inflate(inflater, group, false)

    override fun applyInsets(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        FragmentUtils.setupInsets(this)
        FragmentUtils.setupBackNavigation(this)

        binding.toolbar.setNavigationOnClickListener(HelpUpClickListener(12, this))

        binding.recyclerView.adapter = adapter
        // The entries are rebuilt and submitted each time the views are set up, and they are shown
        // in this order.
        adapter.submitList(
            listOf(
                HelpItemFull(2131362393, 2132017520, 2132017521),
                HelpItem(2131362398, 2132017528),
                HelpItem(2131362394, 2132017522),
                HelpItem(2131362396, 2132017525),
                HelpItem(2131362397, 2132017526),
                HelpItemFull(2131362395, 2132017523, 2132017524),
            )
        )

        // Clicks are delivered on the scheduler from SchedulerProvider and then handed to
        // TaskDispatcher through the consumer.
        val clicks = adapter.dataSource
            .observeOn(SchedulerProvider.get())
        val observer = DisposableConsumer(TaskDispatcher(20, this))
        clicks.subscribe(observer)
        // Keeping the consumer here is what lets onDestroyView end the subscription later.
        disposable = observer
    }
}
