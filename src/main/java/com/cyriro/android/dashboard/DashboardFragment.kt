/*
 * Hosts the dashboard's tab pager and routes deep links that arrive with the activity's intent.
 * bindViews builds the pager adapter and attaches a TabLayoutMediator that labels each tab, and
 * onDestroyView undoes both. onResume reads the intent's URI and either switches tabs or hands the
 * link to the router. onPause clears that URI, so a link is acted on only once.
 */
package com.cyriro.android.dashboard

import androidx.viewbinding.ViewBinding
import dashboardtabs.DashboardPagerAdapter
import dashboardtabs.DashboardPresenter
import dashboardtabs.DashboardTab
import dashboardtabs.ViewBindingFragment
import databinding.HiltFragmentComponentM
import deeplinks.handleDeepLink
import fragments.injectDependencies
import insets.WindowInsetsState
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import com.cyriro.android.R
import javax.inject.Inject

class DashboardFragment : ViewBindingFragment<HiltFragmentComponentM>() {

    @Inject
    lateinit var presenter: DashboardPresenter

    lateinit var adapter: DashboardPagerAdapter

    private lateinit var tabLayoutMediator: TabLayoutMediator

    override val themeResId: Int = 2132082979

    public override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding = HiltFragmentComponentM.inflate(inflater, group)

    override fun applyWindowInsets(insets: WindowInsetsState) {}

    override fun bindViews() {
        injectDependencies()
        // Bound to the child fragment manager and the view lifecycle, so the tab pages are created
        // anew with each view.
        adapter = DashboardPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.pager.adapter = adapter
        // Position 0 is Study, 1 Questions and 2 Analytics; any other position, such as 3, gets
        // the More icon and label.
        tabLayoutMediator = TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            when (position) {
                0 -> tab.setIcon(R.drawable.ic_tab_study).setText(R.string.study)
                1 -> tab.setIcon(R.drawable.ic_tab_questions).setText(R.string.questions)
                2 -> tab.setIcon(R.drawable.ic_tab_analytics).setText(R.string.analytics)
                else -> tab.setIcon(R.drawable.ic_tab_more).setText(R.string.more)
            }
        }
        // The pager's adapter is assigned above because the mediator needs it when attaching.
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        // Detached before the adapter is cleared, so the mediator stops tracking the pager first.
        tabLayoutMediator.detach()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Without this, returning to the screen would replay the same link in onResume.
        activity?.intent?.data = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Handle deep links delivered with the activity's intent.
        activity?.intent?.data?.also { uri ->
            val route = uri.lastPathSegment
            val routeShouldOpenStudyTab = when (route) {
                "study", "qotd", "sharedqotd", "quick10",
                "timedQuiz", "missedQuestions", "weakestQuiz",
                "customQuiz", "draleLor", "upgrade",
                -> true
                else -> false
            }
            when {
                routeShouldOpenStudyTab -> presenter.navigator.setPagerPosition(DashboardTab.STUDY)
                routeShouldOpenMoreTab(route) -> presenter.navigator.setPagerPosition(DashboardTab.MORE)
                // No action for these routes here.
                route == "activateLicense" -> Unit
                route == "referrals" -> Unit
                else -> presenter.deepLinks.router.handleDeepLink(uri)
            }
        }
    }

    /**
     * Only these five routes switch to the More tab; it is checked after the Study list, so Study
     * wins if a route is added to both.
     */
    private fun routeShouldOpenMoreTab(route: String?) = when (route) {
        "settings", "date", "help", "qotdNotify", "selectExam" -> true
        else -> false
    }
}
