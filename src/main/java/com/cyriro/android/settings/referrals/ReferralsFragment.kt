/*
 * Shows a referral screen that works either on its own or inside a sheet, chosen by the
 * "InsideSheet" argument. setupViews seeds the view model with UTM values taken from the
 * arguments. When in a sheet it hides the app bar and skips inset setup. It also registers the
 * fragment as both layout and scroll listener, so the bottom shadow is recomputed after every
 * layout pass and every scroll. render shows the referral code once the fetch succeeds and keeps
 * the share and copy buttons loading until the fetch ends. The layout listener added in setupViews
 * is removed in onDestroyView.
 */
package com.cyriro.android.settings.referrals

import androidx.viewbinding.ViewBinding
import app.common2.CustomTabsLinkTransformation
import app.shared.ViewUtils
import databinding.ReferralsBinding
import insets.WindowInsetsState
import app.referrals.ReferralsBaseFragment
import app.referrals.ReferralsPresenter
import app.referrals.ReferralsState
import referrals.ReferralsSheetViewModel as ReferralsViewModel
import app.referrals.ReferralSuccess
import scroll.ScrollChangeListener
import util.FragmentUtils
import app.account2.UtmCampaign
import app.account2.UtmContent
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import com.cyriro.android.api.UtmParams
import javax.inject.Inject

internal class ReferralsFragment : ReferralsBaseFragment<ReferralsViewModel, ReferralsBinding>(), View.OnLayoutChangeListener, ScrollChangeListener {

    @Inject
    override lateinit var presenter: ReferralsPresenter

    override fun getModelClass(): Class<ReferralsViewModel> = ReferralsViewModel::class.java

    /**
     * Read from the arguments on every access. With no arguments, or nothing stored under
     * "UtmParams", it falls back to the referral campaign with settings content.
     */
    val utmParams: UtmParams
        get() = arguments
            ?.let { ViewUtils.getParcelableCompat(it, "UtmParams", UtmParams::class.java) }
            ?: UtmParams(UtmCampaign.APP_REFERRAL, UtmContent.SETTINGS)

    /**
     * Missing arguments give null, and null == true is false, so the standalone layout is the
     * default.
     */
    val isInsideSheet: Boolean
        get() = arguments?.getBoolean("InsideSheet", false) == true

    /**
     * No theme of its own is applied when the screen sits inside a sheet.
     */
    override val themeResId: Int?
        get() = if (isInsideSheet) null else 2132083210

    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
    ): ViewBinding = ReferralsBinding.inflate(inflater, group, false)

    override fun applyInsets(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        viewModel.updateState(ReferralsState(utmParams = utmParams))
        // Back navigation is set up in both branches, and only the standalone screen also calls
        // FragmentUtils.setupInsets.
        if (isInsideSheet) {
            FragmentUtils.setupBackNavigation(this)
        } else {
            FragmentUtils.setupInsets(this)
            FragmentUtils.setupBackNavigation(this)
        }
        with(binding) {
            appBar.isVisible = !isInsideSheet
            // The fragment itself is the layout listener, and onDestroyView removes it again.
            root.addOnLayoutChangeListener(this@ReferralsFragment)
            scrollView.setOnScrollChangeListener(this@ReferralsFragment)
            linkText.transformationMethod = CustomTabsLinkTransformation()
            // LinkMovementMethod makes the links in linkText respond to taps.
            linkText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /** Shows the referral code once fetched; the buttons wait while a fetch runs. */
    fun render(state: ReferralsState) = with(binding) {
        val fetch = state.fetchReferralInfoState
        if (fetch is ReferralSuccess) codeLabel.text = fetch.referralInfo.code
        // While a fetch is still running, pending is true and both buttons show loading. Success
        // or Error makes it false, and on Error no code is set.
        val pending = fetch !is ReferralSuccess && fetch != app.referrals.FetchReferralInfoState.Error
        shareButton.isLoading = pending
        copyLinkButton.isLoading = pending
    }

    fun updateScrollShadow() = with(binding) {
        // canScrollVertically(1) checks for more content below. For example, content taller than
        // the viewport and not yet at the bottom gives alpha 1, and at the bottom gives alpha 0.
        val showShadow = scrollView.canScrollVertically(1)
        shadow.alpha = if (showShadow) 1F else 0F
    }

    override fun onScrollChange(v: NestedScrollView) {
        updateScrollShadow()
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // A layout change can change whether the content overflows, so the shadow is recomputed
        // here as well as on scroll.
        updateScrollShadow()
    }

    override fun onDestroyView() {
        // Undoes the registration made in setupViews before the base class tears down the view.
        binding.root.removeOnLayoutChangeListener(this)
        super.onDestroyView()
    }
}
