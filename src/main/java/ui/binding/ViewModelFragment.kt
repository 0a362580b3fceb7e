package ui.binding

import F3.a_2
import U8.H_2
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.base.BaseBinder

abstract class ViewModelFragment<VM : ViewModel, VB : a_2> : BindingFragment<VB>() {

    lateinit var viewModel: VM

    abstract val tracker: BaseBinder

    abstract val viewModelClass: Class<VM>

    /**
     * Final so every subclass gets viewModel set before any later callback reads this lateinit
     * field.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = H_2(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras,
        )
        val cls = viewModelClass.kotlin
        // Local and anonymous classes have no canonical name, which fails here with
        // IllegalArgumentException.
        val canonicalName = requireNotNull(s1.e_2.o(cls)) {
            "Local and anonymous classes can not be ViewModels"
        }
        viewModel = provider.F(cls, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    /**
     * These hooks pair binding with disposal: view bound with view unbound, and resume with pause.
     */
    final override fun onViewBound() {
        tracker.bindDisposable(viewModel)
    }

    final override fun onUnbind() {
        tracker.disposePending(viewModel)
    }

    override fun onResume() {
        super.onResume()
        tracker.bindResume(viewModel)
    }

    override fun onPause() {
        // Disposes before super.onPause, mirroring bindResume, which runs after super.onResume.
        tracker.disposeResume(viewModel)
        super.onPause()
    }
}
