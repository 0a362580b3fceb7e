/*
 * Pushes the current system settings into the plan selection state, then dispatches a
 * ChoosePlanViewState carrying that state's hash code. This happens only once settings exist and
 * at least one plugin is initialized.
 */
package app.analytics3

import app.analytics.core.AnalyticsInstance
import app.analytics.core.ChoosePlanViewState
import app.analytics.core.SystemState
import app.toast.PercentFormatter

internal suspend fun settingsCheck(
    analytics: AnalyticsInstance,
    adapter: PlanSelectionState,
) {
    val state = analytics.components.store().currentState(SystemState::class) as SystemState?
    val settings = state?.settings
    if (settings != null && state!!.initializedPlugins.isNotEmpty()) {
        adapter.update(settings, 1)
        val store = analytics.components.store()
        val pluginHashes = PercentFormatter.setOf(adapter.hashCode())
        val action = ChoosePlanViewState(0)
        action.plugins = pluginHashes
        store.dispatch(action, SystemState::class)
    }
}
