/*
 * Watches a fragment manager so that a MaterialTimePicker appearing in it is bound to a
 * TimePickerBinder on attach and released on detach.
 */
package app.common2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.timepicker.MaterialTimePicker

/**
 * TimePickerBinder's branch (kind 3) of the merged app/chooseplan/billing/FragmentCallbacks.kt,
 * moved here as a real FragmentLifecycleCallbacks (the branch's timePickerDialog/attachListeners
 * are the binder's timePicker/bindTimePicker).
 */
internal class TimePickerCallbacks(val target: Any) : FragmentManager.FragmentLifecycleCallbacks() {

  /**
   * Binds only when no picker is held, so a second picker that attaches while one is held is
   * neither bound nor stored. The cast throws unless target is a TimePickerBinder.
   */
  override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        val helper = target as TimePickerBinder
        if (helper.timePicker == null && f is MaterialTimePicker) {
          helper.timePicker = f.apply { helper.bindTimePicker(this) }
        }
  }

  /**
   * Any detaching MaterialTimePicker clears the held one, even if it is a different instance.
   */
  override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        val helper = target as TimePickerBinder
        if (helper.timePicker != null && f is MaterialTimePicker) {
          helper.timePicker = null
        }
  }
}
