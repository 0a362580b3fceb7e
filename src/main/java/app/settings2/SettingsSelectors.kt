/*
 * Holds the functions that the preferences binder and view model share. They turn radio-button ids
 * into enum values, turn values into SettingsAction, filter the menu, and map state to view state.
 * They are function-typed @JvmField values, so they can be handed directly to Rx map and filter.
 */
package app.settings2

import android.view.MenuItem
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.core.model.SortOrder
import app.core.model.ThemeMode
import com.cyriro.android.R

internal object SettingsSelectors {

    /**
     * Maps a checked radio id to a theme; any other id, including -1 for no selection, throws
     * IllegalArgumentException.
     */
    @JvmField
    val displayPreferenceMapper: (Int) -> ThemeMode = {
        when (it) {
            R.id.autoDisplayPrefRadioButton -> ThemeMode.AUTO
            R.id.lightDisplayPrefRadioButton -> ThemeMode.LIGHT_MODE
            R.id.darkDisplayPrefRadioButton -> ThemeMode.DARK_MODE
            else -> throw IllegalArgumentException("Invalid ID for displayPreferenceRadioGroup: $it")
        }
    }

    /**
     * Passes only clicks on switchDarkModeItem and drops every other menu item.
     */
    @JvmField
    val menuItemIdFilter: (MenuItem) -> Boolean = {
        it.itemId == R.id.switchDarkModeItem
    }

    /**
     * Discards the MenuItem, so downstream sees only that a click happened.
     */
    @JvmField
    val menuItemToUnit: (MenuItem) -> Unit = {}

    /**
     * Only the two listed buttons map to a timing; any other id throws.
     */
    @JvmField
    val showAnswersMapper: (Int) -> ExplanationTiming = {
        when (it) {
            R.id.asIGoShowAnswersRadioButton -> ExplanationTiming.AS_I_GO
            R.id.atTheEndShowAnswersRadioButton -> ExplanationTiming.AT_THE_END
            else -> throw IllegalArgumentException("Invalid ID for showAnswersRadioGroup: $it")
        }
    }

    /**
     * Three buttons map to three sort orders; any other id throws.
     */
    @JvmField
    val subjectOrderMapper: (Int) -> SortOrder = {
        when (it) {
            R.id.alphabeticalSubjectOrderRadioButton -> SortOrder.ALPHABETICAL
            R.id.highestToLowestSubjectOrderRadioButton -> SortOrder.HIGHEST_TO_LOWEST_SCORE
            R.id.lowestToHighestSubjectOrderRadioButton -> SortOrder.LOWEST_TO_HIGHEST_SCORE
            else -> throw IllegalArgumentException("Invalid ID for subjectOrderRadioGroup: $it")
        }
    }

    /**
     * Automatic and manual buttons map to the two backup modes; any other id throws.
     */
    @JvmField
    val submitAnswersMapper: (Int) -> BackupMode = {
        when (it) {
            R.id.automaticSubmitAnswersRadioButton -> BackupMode.AUTOMATIC
            R.id.manualSubmitAnswersRadioButton -> BackupMode.MANUAL
            else -> throw IllegalArgumentException("Invalid ID for submitAnswersRadioGroup: $it")
        }
    }

    /**
     * Constructor references that wrap each chosen value in its SettingsAction subclass.
     */
    @JvmField
    val displayPreferenceAction: (ThemeMode) -> SettingsAction = ::SetDisplayPreference

    @JvmField
    val showAnswersAction: (ExplanationTiming) -> SettingsAction = ::SetShowAnswersMode

    @JvmField
    val subjectOrderAction: (SortOrder) -> SettingsAction = ::SetSubjectOrder

    @JvmField
    val submitAnswersAction: (BackupMode) -> SettingsAction = ::SetSubmitAnswersMode

    // A change is pending as soon as any current value differs from the one the screen opened with.
    fun toViewState(state: SettingsState) = SettingsViewState(
        isShowAnswersAsIGo = state.showAnswersMode == ExplanationTiming.AS_I_GO,
        hasChanged = state.initialShowAnswersMode != state.showAnswersMode ||
            state.initialSubmitAnswersMode != state.submitAnswersMode ||
            state.initialSubjectOrder != state.subjectOrder ||
            state.initialDisplayPreference != state.displayPreference,
    )
}
