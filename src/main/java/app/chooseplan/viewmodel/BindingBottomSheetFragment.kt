/*
 * Adapts ViewBindingBottomSheetFragment: inflation goes through createBinding, the view gets this
 * fragment as a layout-change listener from creation until onDestroyView, and window animations
 * are cleared on start when shouldAnimate is false.
 */
package app.chooseplan.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.widgets.ViewBindingBottomSheetFragment

/**
 * Bottom sheet under the member names the paywall uses: createBinding, requireBinding, and a
 * layout-change hook that its subclass extends; without animation the sheet appears in place.
 */
abstract class BindingBottomSheetFragment<VB : ViewBinding> : ViewBindingBottomSheetFragment<VB>(), View.OnLayoutChangeListener {

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open val shouldAnimate: Boolean = true

    fun requireBinding(): VB = binding

    final override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): VB = createBinding(inflater, group)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnLayoutChangeListener(this)
    }

    override fun onStart() {
        super.onStart()
        // setWindowAnimations(0) clears the window's animation style; a null dialog skips this
        // step.
        if (!shouldAnimate) dialog?.window?.setWindowAnimations(0)
    }

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {}

    override fun onDestroyView() {
        // Removing the listener stops layout changes from reaching the fragment once its view is
        // gone.
        binding.root.removeOnLayoutChangeListener(this)
        super.onDestroyView()
    }
}
