/*
 * Full-screen dialog sheet that hosts a ReferralsFragment in its container. It forwards the
 * UtmParams it was given and marks the child as shown inside a sheet. It dismisses itself when the
 * toolbar's navigation button is pressed.
 */
package app.referrals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.databinding.FragmentBinding
import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.settings.referrals.ReferralsFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReferralsSheetFragment : InjectableFragmentM<FragmentBinding>() {

  override fun getTheme(): Int = R.style.Theme_MC_CyriRo_Dialog_FullScreen

  override val insideSheet: Boolean = true

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // This is null when the sheet has no arguments, and the null is still forwarded to the child
    // under the same key.
    val utmParams = arguments?.getParcelableCompat("UtmParams", UtmParams::class.java)

    binding.fragmentContainer.getFragment<ReferralsFragment>().arguments = bundleOf(
        "InsideSheet" to true,
        "UtmParams" to utmParams,
    )

    binding.toolbar.setNavigationOnClickListener {
      dismiss()
    }
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding {
    return FragmentBinding.inflate(inflater, container, false)
  }
}
