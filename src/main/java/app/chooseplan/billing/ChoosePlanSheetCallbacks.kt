/*
 * Keeps ChoosePlanController.currentDialog in step with the fragment manager: a matching bottom
 * sheet is stored when it attaches, and the slot is cleared when it detaches. These callbacks fire
 * only while registered on a fragment manager, and target must be a ChoosePlanController because
 * both hooks cast it. Fragments are matched by tag: ChoosePlanFragment or
 * VerificationFailedFragment.
 */
package app.chooseplan.billing

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.widgets.ViewBindingBottomSheetFragment

/**
 * ChoosePlanController's branch (kind 0) of the merged app/chooseplan/billing/FragmentCallbacks.kt,
 * moved here as a real FragmentLifecycleCallbacks.
 */
internal class ChoosePlanSheetCallbacks(val target: Any) : FragmentManager.FragmentLifecycleCallbacks() {
  /**
   * Fragment attach hook: it adopts a fragment restored after recreation, but only while the
   * owner's matching slot is still null.
   */
  override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        // A target of any other type makes this cast throw on every attach.
        val controller = target as ChoosePlanController
        // Because && binds tighter than ||, a fragment tagged VerificationFailedFragment is taken
        // even when currentDialog is already set.
        if (controller.currentDialog == null &&
            (f as? ViewBindingBottomSheetFragment<*>)?.tag == "ChoosePlanFragment" ||
            f.tag == "VerificationFailedFragment") {
          // This cast throws if the VerificationFailedFragment-tagged fragment is not a
          // ViewBindingBottomSheetFragment.
          controller.currentDialog = f as ViewBindingBottomSheetFragment<*>
        }
  }

  /**
   * Fragment detach hook that clears the owner's slot, so a dismissed fragment is not kept or
   * dismissed again.
   */
  override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        // A ChoosePlanFragment detach clears the slot whenever it is set, even if the stored sheet
        // is a different fragment.
        val controller = target as ChoosePlanController
        // Same precedence as in attach: a detach tagged VerificationFailedFragment clears
        // currentDialog even when no slot was set.
        if (controller.currentDialog != null &&
            (f as? ViewBindingBottomSheetFragment<*>)?.tag == "ChoosePlanFragment" ||
            f.tag == "VerificationFailedFragment") {
          controller.currentDialog = null
        }
  }
}
