/*
 * Opens the paywall bottom sheet for the given plan parameters, or a simple dialog if the billing
 * store is unavailable. Construction passes this controller to a kind-0 FragmentCallbacks, so
 * fragment events reach ChoosePlanSheetCallbacks. The sheet last shown through showChoosePlan is
 * kept in currentDialog.
 */
package app.chooseplan.billing

import android.content.res.Resources
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.chooseplan.viewmodel.PaywallFragment
import app.common2.BillingClientWrapper
import app.common2.SimpleDialogUtil
import app.ui.widgets.ViewBindingBottomSheetFragment
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams

class ChoosePlanController(
  val fragmentManager: FragmentManager,
  val billingClient: BillingClientWrapper,
  val dialogUtil: SimpleDialogUtil,
  val resources: Resources,
) {
  var currentDialog: ViewBindingBottomSheetFragment<*>? = null

  init {
    // false means only fragments of this manager are reported, not those of its child managers.
    fragmentManager.registerFragmentLifecycleCallbacks(FragmentCallbacks(0, this), false)
  }

  fun showChoosePlan(params: ChoosePlanParams) {
    // This runs before the store check, so the old sheet closes even when no new sheet opens and
    // currentDialog keeps the dismissed one.
    currentDialog?.dismiss()
    if (!billingClient.storeAvailable) {
      dialogUtil.showDialog(
          2132017281,
          resources.getString(2132017280),
          arrayOf(
              SimpleDialogFragment.ButtonConfig(
                  2131362086,
                  2132017341,
                  2132083110,
                  2131099782,
                  null
              )
          ),
          true
      )
      return
    }

    val fragment = PaywallFragment().apply {
      // The paywall receives its ChoosePlanParams under the "Params" key.
      arguments = bundleOf("Params" to params)
    }
    fragment.show(fragmentManager, "ChoosePlanFragment")
    currentDialog = fragment
  }
}
