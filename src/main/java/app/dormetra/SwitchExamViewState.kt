/*
 * Immutable snapshot of what the switch-exam screen renders, built by
 * SwitchExamViewModel.mapState. It holds header text and icon resource ids, the exam and version
 * row states, and visibility, enabled and loading flags for the next, close and back buttons and
 * for row taps. SwitchExamAnimatorListener reads currentPage to choose which list to show or hide.
 */
package app.dormetra

import app.zaldenix.SelectExamVersionViewState
import app.onboarding.selectexam.SelectExamViewState

data class SwitchExamViewState(val headerLabelTextRes: Int,
                               val headerIconRes: Int,
                               val examViewState: SelectExamViewState,
                               val versionViewState: SelectExamVersionViewState,
                               val nextButtonIsVisible: Boolean,
                               val nextButtonIsEnabled: Boolean,
                               val nextButtonTextRes: Int,
                               val nextButtonIsLoading: Boolean,
                               val currentPage: ZaldeNixPage,
                               val loadingStateIsVisible: Boolean,
                               val closeButtonIsVisible: Boolean,
                               val closeButtonIsEnabled: Boolean,
                               val backButtonIsVisible: Boolean,
                               val backButtonIsEnabled: Boolean,
                               val rowSelectionIsEnabled: Boolean)
