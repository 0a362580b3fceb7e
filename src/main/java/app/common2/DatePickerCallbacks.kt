/*
 * Keeps DatePickerDialogHelper's datePickerDialog slot in step with the pickers its fragment
 * manager attaches and detaches.
 */
package app.common2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * DatePickerDialogHelper's branch (kind 1) of the merged app/chooseplan/billing/FragmentCallbacks.kt,
 * moved here as a real FragmentLifecycleCallbacks.
 */
internal class DatePickerCallbacks(val target: Any) : FragmentManager.FragmentLifecycleCallbacks() {
  /**
   * Fragment attach hook: it adopts a fragment restored after recreation, but only while the
   * owner's matching slot is still null.
   */
  override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        // The target must be a DatePickerDialogHelper, or the cast throws.
        val helper = target as DatePickerDialogHelper
        // Picker dialogs are matched by type alone, so the first one of that type attached is
        // taken.
        if (helper.datePickerDialog == null && f is MaterialDatePicker<*>) {
          // Listeners are attached again because a restored dialog has lost the callbacks it was
          // given before.
          helper.datePickerDialog = f.apply { helper.attachListeners(this) }
        }
  }

  /**
   * Any picker's detach empties the slot, so the next picker attached, whether new or restored, is
   * adopted with its listeners.
   */
  override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        val helper = target as DatePickerDialogHelper
        if (helper.datePickerDialog != null && f is MaterialDatePicker<*>) {
          helper.datePickerDialog = null
        }
  }
}
