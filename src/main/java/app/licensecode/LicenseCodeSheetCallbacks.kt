/*
 * Keeps a LicenseCodeSheetUtil's licenseCodeFragment slot in step with the fragment manager.
 * Attach fills the empty slot with a ViewBindingBottomSheetFragment tagged "LicenseCodeFragment",
 * and detach empties it when a fragment with that tag goes. target is cast to LicenseCodeSheetUtil
 * in every callback, so any other target throws ClassCastException.
 */
package app.licensecode

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.widgets.ViewBindingBottomSheetFragment

/**
 * LicenseCodeSheetUtil's branch (kind 4) of the merged app/chooseplan/billing/FragmentCallbacks.kt,
 * moved here as a real FragmentLifecycleCallbacks.
 */
internal class LicenseCodeSheetCallbacks(val target: Any) : FragmentManager.FragmentLifecycleCallbacks() {
  /**
   * Fragment attach hook: it adopts a fragment restored after recreation, but only while the
   * owner's matching slot is still null.
   */
  override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        val util = target as LicenseCodeSheetUtil
        if (util.licenseCodeFragment == null &&
            f is ViewBindingBottomSheetFragment<*> && f.tag == "LicenseCodeFragment") {
          // An occupied slot is never overwritten here; the fragment tracked first stays until a
          // detach clears it.
          util.licenseCodeFragment = f
        }
  }

  /**
   * Fragment detach hook that clears the owner's slot, so a dismissed fragment is not kept or
   * dismissed again.
   */
  override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        val util = target as LicenseCodeSheetUtil
        // Removal here checks only the tag, not the exact type check used on attach.
        if (util.licenseCodeFragment != null &&
            (f as? ViewBindingBottomSheetFragment<*>)?.tag == "LicenseCodeFragment") {
          util.licenseCodeFragment = null
        }
  }
}
