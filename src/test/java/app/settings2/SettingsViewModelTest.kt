/*
 * Checks that the settings screen's choices persist. choose() mimics the binder: it maps a radio
 * id to a value with SettingsSelectors, applies the theme for display choices, and sets the copied
 * state on the view model. A second view model built over the same store must then read the
 * choices back.
 */
package app.settings2

import androidx.appcompat.app.AppCompatDelegate
import app.account2.UserDataStore
import app.common2.NightModeHelper
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.core.model.SortOrder
import app.core.model.ThemeMode
import com.cyriro.android.ContainerApplication
import com.cyriro.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App preferences through SettingsViewModel, as AppPreferencesBindings folds the radio choices into it. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * A getter, so each use reads the application's current datastore.
     */
    private val store get() = app.datastore as UserDataStore

    /**
     * Each call builds a fresh view model over the same preferences, which is how the test reopens
     * the screen.
     */
    private fun viewModel() = SettingsViewModel(SettingsSelectors, store.appPreferences, NightModeHelper(), store, store.analytics)

    /** One radio choice as the binder handles it: the theme is applied first, then the choice is folded into the state. */
    private fun choose(vm: SettingsViewModel, checkedId: Int) {
        val state = vm.states.blockingFirst()
        val next = when (checkedId) {
            // Display choices are mapped and applied to the device theme before being folded into
            // the state.
            R.id.darkDisplayPrefRadioButton, R.id.lightDisplayPrefRadioButton, R.id.autoDisplayPrefRadioButton ->
                SettingsSelectors.displayPreferenceMapper(checkedId).also(vm.deviceThemeUtil::setDisplayPreference)
                    .let { state.copy(displayPreference = it) }
            R.id.atTheEndShowAnswersRadioButton, R.id.asIGoShowAnswersRadioButton ->
                state.copy(showAnswersMode = SettingsSelectors.showAnswersMapper(checkedId))
            R.id.manualSubmitAnswersRadioButton, R.id.automaticSubmitAnswersRadioButton ->
                state.copy(submitAnswersMode = SettingsSelectors.submitAnswersMapper(checkedId))
            else -> state.copy(subjectOrder = SettingsSelectors.subjectOrderMapper(checkedId))
        }
        vm.setState(next)
    }

    @Test
    fun choicesAreStoredAndReadBackAndTheThemeIsApplied() {
        val vm = viewModel()
        // A fresh view model reports no change until a choice is set.
        assertFalse(vm.viewStates.blockingFirst().hasChanged)
        choose(vm, R.id.darkDisplayPrefRadioButton)
        choose(vm, R.id.atTheEndShowAnswersRadioButton)
        choose(vm, R.id.manualSubmitAnswersRadioButton)
        choose(vm, R.id.lowestToHighestSubjectOrderRadioButton)
        val shown = vm.viewStates.blockingFirst()
        assertTrue(shown.hasChanged)
        // AT_THE_END was chosen, so the as-I-go flag is off; the dark choice set the global night
        // mode to MODE_NIGHT_YES.
        assertFalse(shown.isShowAnswersAsIGo)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        val reopened = viewModel().states.blockingFirst()
        assertEquals(ThemeMode.DARK_MODE, reopened.displayPreference)
        assertEquals(ExplanationTiming.AT_THE_END, reopened.showAnswersMode)
        assertEquals(BackupMode.MANUAL, reopened.submitAnswersMode)
        assertEquals(SortOrder.LOWEST_TO_HIGHEST_SCORE, reopened.subjectOrder)
        // The store itself also holds the saved value, not only the view model's state.
        assertEquals(ExplanationTiming.AT_THE_END, store.appPreferences.showAnswersMode)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anUnknownRadioIdIsRefused() {
        SettingsSelectors.subjectOrderMapper(R.id.darkDisplayPrefRadioButton)
    }
}
