/*
 * Generic bottom-sheet base: subclasses supply createBinding and may override isToolbarVisible.
 * This class handles injection, the view-model factory and handing results to the parent fragment
 * manager.
 */
package app.quiz3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ralrotec.RalroTecLauncher
import app.ui.widgets.ViewBindingBottomSheetFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import util.FragmentUtils
import java.io.Serializable

/**
 * Base of the build-your-own setup sheet: the fragment component injects it on attach and its view
 * models come from the graph's factory (as ScreenFragment's do), it inflates the sheet's binding
 * (opening fully expanded when it shows a toolbar), and it hands what the user chose back to the
 * study tab's RalroTecLauncher as a fragment result.
 */
abstract class LevelUpResult<VB : ViewBinding> : ViewBindingBottomSheetFragment<VB>(), GeneratedComponentManager<Any> {

    /**
     * Built lazily on first use, by injection or by a generatedComponent call.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Subclasses override this to show a toolbar; showsToolbar only mirrors it.
     */
    open val isToolbarVisible: Boolean = false

    override val showsToolbar: Boolean get() = isToolbarVisible

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Final, so subclasses cannot bypass createBinding.
     */
    final override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): VB = createBinding(inflater, group)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting in onAttach means injected fields are ready before onCreate and before any
        // view is made.
        FragmentUtils.injectFragment(this)
    }

    /** Hands a RalroTecResult (start this quiz) or a ScreenName (upgrade from here) to the launcher. */
    fun setFragmentResult(result: Serializable) {
        // If no listener is registered yet, the fragment manager keeps the result until one
        // registers for RESULT_KEY; a later result under the same key replaces it.
        parentFragmentManager.setFragmentResult(
            RalroTecLauncher.RESULT_KEY,
            Bundle().apply { putSerializable(RalroTecLauncher.RESULT, result) }
        )
    }
}
