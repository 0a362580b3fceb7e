package app.chooseplan.billing

import android.content.Context
import androidx.fragment.app.F_2
import androidx.fragment.app.j0_2
import app.common2.DatePickerDialogHelper
import app.common2.SimpleDialogUtil
import app.common2.TimePickerDialogHelper
import app.dormetra.SwitchExamUtil
import app.licensecode.LicenseCodeSheetUtil
import app.ui.widgets.ViewBindingBottomSheetFragment
import com.google.android.material.datepicker.r_2
import com.cyriro.android.base.SimpleDialogFragment
import io.sentry.config.a_2

// kind selects which owner type target is and which fragment it tracks
internal class FragmentCallbacks(val kind: Int, val target: Any) : a_2() {
  /**
   * Fragment attach hook: it adopts a fragment restored after recreation, but only while the
   * owner's matching slot is still null.
   */
  override fun G(fm: j0_2, f: F_2, context: Context) {
    when (kind) {
      0 -> {
        val controller = target as ChoosePlanController
        // Because && binds tighter than ||, a fragment tagged VerificationFailedFragment is taken
        // even when currentDialog is already set.
        if (controller.currentDialog == null &&
            (f as? ViewBindingBottomSheetFragment)?.tag == "ChoosePlanFragment" ||
            f.tag == "VerificationFailedFragment") {
          // This cast throws if the VerificationFailedFragment-tagged fragment is not a
          // ViewBindingBottomSheetFragment.
          controller.currentDialog = f as ViewBindingBottomSheetFragment
        }
      }
      1 -> {
        val helper = target as DatePickerDialogHelper
        // Picker dialogs are matched by type alone, so the first one of that type attached is
        // taken.
        if (helper.datePickerDialog == null && f is r_2<*>) {
          // Listeners are attached again because a restored dialog has lost the callbacks it was
          // given before.
          helper.datePickerDialog = f.apply { helper.attachListeners(this) }
        }
      }
      2 -> {
        val util = target as SimpleDialogUtil
        if (util.currentDialog == null && f is SimpleDialogFragment && f.tag == "SimpleDialog") {
          util.currentDialog = f.apply { util.setListeners(this) }
        }
      }
      3 -> {
        val helper = target as TimePickerDialogHelper
        if (helper.timePickerDialog == null && f is com.google.android.material.timepicker.j) {
          helper.timePickerDialog = f.apply { helper.attachListeners(this) }
        }
      }
      4 -> {
        val util = target as LicenseCodeSheetUtil
        if (util.licenseCodeFragment == null &&
            f is ViewBindingBottomSheetFragment && f.tag == "LicenseCodeFragment") {
          util.licenseCodeFragment = f
        }
      }
      else -> {
        val util = target as SwitchExamUtil
        if (util.switchExamFragment == null &&
            f is ViewBindingBottomSheetFragment && f.tag == "SwitchExamFragment") {
          util.switchExamFragment = f
        }
      }
    }
  }

  /**
   * Fragment detach hook that clears the owner's slot, so a dismissed fragment is not kept or
   * dismissed again.
   */
  override fun H(fm: j0_2, f: F_2) {
    when (kind) {
      0 -> {
        val controller = target as ChoosePlanController
        // Same precedence as in attach: a detach tagged VerificationFailedFragment clears
        // currentDialog even when no slot was set.
        if (controller.currentDialog != null &&
            (f as? ViewBindingBottomSheetFragment)?.tag == "ChoosePlanFragment" ||
            f.tag == "VerificationFailedFragment") {
          controller.currentDialog = null
        }
      }
      1 -> {
        val helper = target as DatePickerDialogHelper
        if (helper.datePickerDialog != null && f is r_2<*>) {
          helper.datePickerDialog = null
        }
      }
      2 -> {
        val util = target as SimpleDialogUtil
        if (util.currentDialog != null && f is SimpleDialogFragment && f.tag == "SimpleDialog") {
          util.currentDialog = null
        }
      }
      3 -> {
        val helper = target as TimePickerDialogHelper
        if (helper.timePickerDialog != null && f is com.google.android.material.timepicker.j) {
          helper.timePickerDialog = null
        }
      }
      4 -> {
        val util = target as LicenseCodeSheetUtil
        // Removal here checks only the tag, not the exact type check used on attach.
        if (util.licenseCodeFragment != null &&
            (f as? ViewBindingBottomSheetFragment)?.tag == "LicenseCodeFragment") {
          util.licenseCodeFragment = null
        }
      }
      else -> {
        val util = target as SwitchExamUtil
        if (util.switchExamFragment != null &&
            (f as? ViewBindingBottomSheetFragment)?.tag == "SwitchExamFragment") {
          util.switchExamFragment = null
        }
      }
    }
  }
}
