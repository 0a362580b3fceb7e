/*
 * Hosts the onboarding pager. The injected adapter feeds the ViewPager2, the page indicator
 * follows it, and the previous and next buttons move one page at a time. All wiring happens in
 * inject(), which needs the binding already inflated, and onDestroyView() detaches the indicator
 * again.
 */
package com.cyriro.android.authentication.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBinder
import app.databinding.FragmentOnboardingBinding
import com.cyriro.android.R
import insets.WindowInsetsState
import javax.inject.Inject
import onboarding.OnboardingAdapter
import onboarding.OnboardingBaseFragment
import onboarding.OnboardingPresenter
import onboarding.OnboardingViewModel
import util.FragmentUtils

class OnboardingFragment : OnboardingBaseFragment<OnboardingViewModel, FragmentOnboardingBinding>() {

    @Inject
    lateinit var presenter: OnboardingPresenter

    @Inject
    lateinit var adapter: OnboardingAdapter

    override fun onDestroyView() {
        // Otherwise the injected adapter and the pager would keep the indicator's observer and
        // callback, and through them the old view. This runs before super.onDestroyView(), so
        // binding is read first.
        with(binding.pageIndicator) {
            viewPager?.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
            viewPager?.unregisterOnPageChangeCallback(onPageChangeCallback)
            viewPager = null
        }
        super.onDestroyView()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentOnboardingBinding.inflate(inflater, container, false)

    override fun themeResId() = R.style.Base_Theme_CyriRoAndroid_NoActionBar

    override fun inject() {
        FragmentUtils.injectFragment(this)
        FragmentUtils.injectViewModel(this)

        with(binding) {
            // The adapter must be set before setViewPager(), which counts its items and registers
            // on it. In the other order no dots are drawn and data changes go unseen.
            viewPager.adapter = adapter
            pageIndicator.setViewPager(viewPager)
            previousButton.setOnClickListener { viewPager.currentItem -= 1 }
            nextButton.setOnClickListener { viewPager.currentItem += 1 }
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsState) {}

    override fun viewModelClass() = OnboardingViewModel::class.java

    override fun providePresenter(): BaseBinder = presenter
}
