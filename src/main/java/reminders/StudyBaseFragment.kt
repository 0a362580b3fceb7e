/*
 * Maps the study reminders screen's member names onto BaseBindingFragment's hooks.
 */
package reminders

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.referrals.BaseBindingFragment
import util.FragmentUtils

/**
 * The screen base under the member names the study reminders screen uses (BaseBindingFragment's, plus the
 * bottom inset as applyBottomPadding): the fragment's members are injected before its views are set up.
 */
abstract class StudyBaseFragment<VM : ViewModel, VB : ViewBinding> : BaseBindingFragment<VM, VB>() {

    open fun applyBottomPadding(bottom: Int) {}

    /**
     * Final, so the inset always reaches applyBottomPadding, which by default ignores it.
     */
    final override fun applyBottomInset(bottom: Int) = applyBottomPadding(bottom)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so anything that call reaches already sees the injected
        // members.
        FragmentUtils.injectFragment(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
