/*
 * Keeps SimpleDialogUtil's currentDialog in step with SimpleDialogFragments tagged SimpleDialog,
 * so a restored dialog gets its listeners back.
 */
package app.common2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cyriro.android.base.SimpleDialogFragment

/**
 * SimpleDialogUtil's branch (kind 2) of the merged app/chooseplan/billing/FragmentCallbacks.kt,
 * moved here as a real FragmentLifecycleCallbacks.
 */
internal class SimpleDialogCallbacks(val target: Any) : FragmentManager.FragmentLifecycleCallbacks() {

  override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        val util = target as SimpleDialogUtil
        // Only the tag SimpleDialog counts, and only while no dialog is tracked, so the first such
        // dialog attached is adopted.
        if (util.currentDialog == null && f is SimpleDialogFragment && f.tag == "SimpleDialog") {
          util.currentDialog = f.apply { util.setListeners(this) }
        }
  }

  override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        val util = target as SimpleDialogUtil
        // Any dialog with that tag detaching empties the slot.
        if (util.currentDialog != null && f is SimpleDialogFragment && f.tag == "SimpleDialog") {
          util.currentDialog = null
        }
  }
}
