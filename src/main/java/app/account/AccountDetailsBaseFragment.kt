/*
 * Adapts ScreenFragment to the account details screen. createBinding forwards to inflateBinding
 * and casts the result to VB. onViewCreated runs inject and only then the base handling.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import fragments.ScreenFragment
import fragments.inject

/**
 * ScreenFragment under the member names the account details screen uses: inflateBinding makes the
 * binding, and the members are injected before its own setupViews runs.
 */
abstract class AccountDetailsBaseFragment<VM : ViewModel, VB : ViewBinding> : ScreenFragment<VM, VB>() {

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    /**
     * Unchecked: if a subclass returns a binding that is not VB, the failure shows up only where
     * VB is used.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): VB = inflateBinding(inflater, group) as VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must stay before super, so that injected members exist when the base handling runs.
        inject()
        super.onViewCreated(view, savedInstanceState)
    }
}
