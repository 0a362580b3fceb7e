/*
 * Owns one view binding per view: it is created in onCreateView and cleared in onDestroyView. A
 * dialog that outlives its view therefore holds no stale views.
 */
package app.referrals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment that shows a binding (the referrals sheet): the binding lives from
 * onCreateView to onDestroyView, and insideSheet tells the screen it holds that it sits in a sheet.
 */
abstract class InjectableFragmentM<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null

    /**
     * Reading it before onCreateView or after onDestroyView throws rather than returning null.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    /**
     * Stays false unless a subclass overrides it.
     */
    open val insideSheet: Boolean = false

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container)
        _binding = created
        return created.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
