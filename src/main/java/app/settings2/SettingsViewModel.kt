/*
 * Loads the four settings from PreferenceStore into a SettingsState whose initial and current
 * fields start equal. It then writes each later state back through handle and derives view states
 * with SettingsSelectors. The binder subscribes to initialViewState and viewStates and feeds user
 * choices in through setState.
 */
package app.settings2

import app.screens.AnalyticsTracker
import app.base.BaseViewModelV2
import app.common2.NightModeHelper
import app.core.model.SortOrder
import app.account2.UserDataStore as Datastore
import app.account2.PreferenceStore
import io.reactivex.rxjava3.core.Single

/**
 * Holds settings state loaded from preferences; every state set through setState is stored by
 * handle.
 */
internal class SettingsViewModel(
    val mapper: SettingsSelectors,
    val appPreferences: PreferenceStore,
    val deviceThemeUtil: NightModeHelper,
    val datastore: Datastore,
    val analytics: AnalyticsTracker,
) : BaseViewModelV2<SettingsState, Unit, SettingsViewState, Unit>() {

    /**
     * Declared before init, but the chain subscribes only when used. It yields the view state of
     * the first state emitted and errors if states completes without emitting.
     */
    val initialViewState: Single<SettingsViewState> =
        states.take(1).firstOrError().map(mapper::toViewState)

    init {
        val showAnswersMode = appPreferences.showAnswersMode
        val submitAnswersMode = appPreferences.submitAnswersMode
        // The stored int is used as a SortOrder ordinal, with 0 when the key is absent; an int
        // outside the enum's range throws.
        val subjectOrder = SortOrder.values()[appPreferences.prefs.getInt("SubjectOrder", 0)]
        val displayPreference = appPreferences.displayPreference
        // Initial and current fields start equal, so the first view state has hasChanged false
        // until a choice differs.
        setState(
            SettingsState(
                initialShowAnswersMode = showAnswersMode,
                initialSubmitAnswersMode = submitAnswersMode,
                initialSubjectOrder = subjectOrder,
                initialDisplayPreference = displayPreference,
                showAnswersMode = showAnswersMode,
                submitAnswersMode = submitAnswersMode,
                subjectOrder = subjectOrder,
                displayPreference = displayPreference,
            )
        )
    }

    /** Each chosen value is stored as soon as it is set, so the rest of the app reads it at once. */
    override fun handle(state: SettingsState) {
        appPreferences.showAnswersMode = state.showAnswersMode
        appPreferences.submitAnswersMode = state.submitAnswersMode
        appPreferences.subjectOrder = state.subjectOrder
        appPreferences.displayPreference = state.displayPreference
    }

    override fun toViewState(state: SettingsState) = mapper.toViewState(state)
}
