/*
 * Holds the select-exam screen's state. The reducer copies it and sets the var fields only on the
 * copy, so a state already emitted keeps its values. The defaults describe a fresh onboarding
 * screen with nothing loaded or selected.
 */
package app.onboarding.selectexam

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.Subscription

/**
 * Data state for this screen.
 */
data class ExamScreenState(
    val selectedExamData: SelectedExamData.ExamData? = null,
    var getBundleState: BundleState = BundleState.NotLoaded,
    var subscriptions: List<Subscription> = emptyList(),
    var examSelectionState: ExamSelectionState = ExamSelectionState.NotSelected,
    val isOnboarding: Boolean = true
) {
    override fun toString() =
        "State(selectedExamData=$selectedExamData, getBundleState=$getBundleState, " +
            "subscriptions=$subscriptions, examSelectionState=$examSelectionState, isOnboarding=$isOnboarding)"
}
