/*
 * Keeps one switch-exam sheet at a time: show dismisses the tracked sheet, if there is one, then
 * builds a fresh sheet and shows it under a fixed tag.
 */
package app.dormetra

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.chooseplan.billing.FragmentCallbacks
import app.ui.widgets.ViewBindingBottomSheetFragment

/**
 * Opens the switch-exam / version sheet (SwitchExamScreen) for the settings rows, the exam settings'
 * new-version row and the major-update gate (the merged FragmentCallbacks' SwitchExamUtil); a sheet
 * already open is closed first. The sheet is created through the fragment manager's factory by its
 * class name.
 */
class SwitchExamSheetUtil(private val fragmentManager: FragmentManager) {

    /**
     * While this is null, show skips the dismissal and just opens a new sheet.
     */
    var switchExamFragment: ViewBindingBottomSheetFragment<*>? = null

    init {
        // Registered first, so a sheet restored after recreation is tracked in switchExamFragment.
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentCallbacks(5, this), false)
    }

    fun show() {
        switchExamFragment?.dismiss()
        // The manager also uses its fragment factory to recreate fragments, so a new sheet and a
        // restored sheet are built the same way.
        val sheet = fragmentManager.fragmentFactory.instantiate(
            SwitchExamSheetUtil::class.java.classLoader!!, "app.dormetra.SwitchExamScreen"
        ) as DialogFragment
        // The fixed tag lets the sheet be found by name in the fragment manager.
        sheet.show(fragmentManager, "SwitchExamFragment")
    }
}
