/*
 * Adds a ViewModel of viewModelClass, fetched in onCreate, and ties it to tracker around two
 * lifecycles: bindDisposable and disposePending follow the view's bind and unbind hooks, and
 * bindResume and disposeResume follow resume and pause.
 */
package ui.binding

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseBinder

abstract class ViewModelFragment<VM : ViewModel, VB : ViewBinding> : BindingFragment<VB>() {

    lateinit var viewModel: VM

    abstract val tracker: BaseBinder

    abstract val viewModelClass: Class<VM>

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras,
        )
        val cls = viewModelClass.kotlin
        val canonicalName = requireNotNull(cls.qualifiedName) {
            "Local and anonymous classes can not be ViewModels"
        }
        // The key matches the provider's default key for a class, so this returns the same
        // instance as a plain default-keyed lookup of viewModelClass.
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", viewModelClass)
    }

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
        // Releases before super.onPause, the reverse of onResume, which binds after super.
        tracker.disposeResume(viewModel)
        super.onPause()
    }
}
