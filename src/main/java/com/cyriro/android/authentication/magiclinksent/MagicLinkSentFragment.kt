/*
 * Shows the screen reached after a magic link is sent, and fills its code field from the link that
 * reopens the activity. On each resume it reads the "code" query parameter from the activity
 * intent's data URI. The injected presenter is handed to the base class as its binder. Window
 * insets pad the app bar at the top and the root view at the bottom.
 */
package com.cyriro.android.authentication.magiclinksent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import app.base.BaseBinder
import app.databinding.FragmentMagicLinkSentBinding
import app.magiclink.MagicLinkBaseFragment
import app.magiclink.MagicLinkSentPresenter
import app.magiclink.MagicLinkViewModel
import com.cyriro.android.R
import insets.WindowInsetsState
import javax.inject.Inject
import util.FragmentUtils

class MagicLinkSentFragment : MagicLinkBaseFragment<MagicLinkViewModel, FragmentMagicLinkSentBinding>() {

    @Inject
    lateinit var presenter: MagicLinkSentPresenter

    override fun onResume() {
        super.onResume()

        // receive magic link
        activity?.intent?.data?.getQueryParameter("code")?.let {
            binding.field.apply {
                // Only a blank field takes the code, so text the user typed is kept; a null text
                // is also left alone.
                if (text?.isBlank() == true) setText(it)
            }
            // Clearing the data stops the same code from being applied on a later resume, even
            // when the field already held text and the code went unused.
            activity?.intent?.data = null
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentMagicLinkSentBinding.inflate(inflater, container, false)

    override fun themeResId() = R.style.Base_Theme_CyriRoAndroid_NoActionBar

    override fun inject() {
        FragmentUtils.injectFragment(this)
        FragmentUtils.injectViewModel(this)
    }

    override fun applyBottomInset(bottom: Int) {
        binding.root.updatePadding(bottom = bottom)
    }

    override fun applyWindowInsets(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun viewModelClass() = MagicLinkViewModel::class.java

    override fun providePresenter(): BaseBinder = presenter
}
