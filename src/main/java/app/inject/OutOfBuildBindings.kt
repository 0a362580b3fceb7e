package app.inject

import android.content.res.Resources

/**
 * SwitchingProvider2's bindings for the screens that do not compile yet (README, "The start and the component
 * graph"), moved here verbatim so that the rest of the graph builds. This file stays out of the build; each branch
 * goes back into SwitchingProvider2 once its screen compiles.
 */
internal fun outOfBuildBinding(applicationComponent: ApplicationComponent, activityComponent: ActivityComponent,
        fragmentComponent: FragmentComponent, id: Int): Any {
        return when(id) {
            else -> throw AssertionError(id)
        }
}


/** SwitchingProvider's view-model branches whose classes are out of the build, moved here verbatim. */
@Suppress("UNCHECKED_CAST")
internal fun <T> outOfBuildViewModel(component: ApplicationComponent, holder: Any, index: Int): T {
        return when (index) {
            else -> throw AssertionError(index)
        }
}
