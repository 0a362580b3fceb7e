package app.dormetra

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Opens the switch-exam / version sheet (SwitchExamScreen) for the settings rows, the exam settings'
 * new-version row and the major-update gate. The sheet is created through the fragment manager's
 * factory by its class name, so this compiles while the sheet itself waits for the activity graph.
 */
class SwitchExamSheetUtil(private val fragmentManager: FragmentManager) {

    fun show() {
        val sheet = fragmentManager.fragmentFactory.instantiate(
            SwitchExamSheetUtil::class.java.classLoader!!, "app.dormetra.SwitchExamScreen"
        ) as DialogFragment
        sheet.show(fragmentManager, "SwitchExamScreen")
    }
}
