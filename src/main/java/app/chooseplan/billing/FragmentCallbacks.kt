/*
 * Routes fragment attach and detach events to a helper chosen by kind, building a new helper for
 * each event with target as its owner. Kinds 0 to 4 hand the event to a separate callback class.
 * Any other kind treats target as SwitchExamSheetUtil, setting its switchExamFragment field when
 * the bottom sheet tagged SwitchExamFragment attaches and clearing it on detach. A target of
 * another type makes that branch throw ClassCastException.
 */
package app.chooseplan.billing

import android.content.Context
import androidx.fragment.app.Fragment as F_2
import androidx.fragment.app.FragmentManager as j0_2
import app.common2.DatePickerDialogHelper
import app.common2.SimpleDialogUtil
import app.dormetra.SwitchExamSheetUtil as SwitchExamUtil
import app.licensecode.LicenseCodeSheetUtil
import app.ui.widgets.ViewBindingBottomSheetFragment
import com.cyriro.android.base.SimpleDialogFragment
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks as a_2

// kind selects which owner type target is and which fragment it tracks
internal class FragmentCallbacks(val kind: Int, val target: Any) : a_2() {
  override fun onFragmentAttached(fm: j0_2, f: F_2, context: Context) {
    when (kind) {
      // moved to ChoosePlanSheetCallbacks
      0 -> app.chooseplan.billing.ChoosePlanSheetCallbacks(target).onFragmentAttached(fm, f, context)
      // moved to DatePickerCallbacks
      1 -> app.common2.DatePickerCallbacks(target).onFragmentAttached(fm, f, context)
      // moved to SimpleDialogCallbacks
      2 -> app.common2.SimpleDialogCallbacks(target).onFragmentAttached(fm, f, context)
      // moved to TimePickerCallbacks
      3 -> app.common2.TimePickerCallbacks(target).onFragmentAttached(fm, f, context)
      // moved to LicenseCodeSheetCallbacks
      4 -> app.licensecode.LicenseCodeSheetCallbacks(target).onFragmentAttached(fm, f, context)
      else -> {
        // The null check records only the first matching sheet; one that attaches while the field
        // is set is ignored.
        val util = target as SwitchExamUtil
        if (util.switchExamFragment == null &&
            f is ViewBindingBottomSheetFragment<*> && f.tag == "SwitchExamFragment") {
          util.switchExamFragment = f
        }
      }
    }
  }

  override fun onFragmentDetached(fm: j0_2, f: F_2) {
    when (kind) {
      // moved to ChoosePlanSheetCallbacks
      0 -> app.chooseplan.billing.ChoosePlanSheetCallbacks(target).onFragmentDetached(fm, f)
      // moved to DatePickerCallbacks
      1 -> app.common2.DatePickerCallbacks(target).onFragmentDetached(fm, f)
      // moved to SimpleDialogCallbacks
      2 -> app.common2.SimpleDialogCallbacks(target).onFragmentDetached(fm, f)
      // moved to TimePickerCallbacks
      3 -> app.common2.TimePickerCallbacks(target).onFragmentDetached(fm, f)
      // moved to LicenseCodeSheetCallbacks
      4 -> app.licensecode.LicenseCodeSheetCallbacks(target).onFragmentDetached(fm, f)
      else -> {
        val util = target as SwitchExamUtil
        // The as? cast gives a null tag for fragments that are not bottom sheets, so they never
        // match. The field is cleared when any sheet with this tag detaches, not only when the
        // stored instance does.
        if (util.switchExamFragment != null &&
            (f as? ViewBindingBottomSheetFragment<*>)?.tag == "SwitchExamFragment") {
          util.switchExamFragment = null
        }
      }
    }
  }
}
