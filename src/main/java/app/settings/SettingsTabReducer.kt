/*
 * Supplies the More tab's state handling. initialState reads the view model's current state and
 * requires it to be set already. reduce folds one action into a state, and updateState stores the
 * result. Each new state is a copy, so earlier states stay unchanged.
 */
package app.settings

import io.reactivex.rxjava3.core.Observable

/**
 * The More tab's reducer, under the names SettingsTabPresenter calls: each row update from the
 * data store replaces one field of ScreenState.
 */
val SettingsTabViewModel.initialState: ScreenState
    get() = stateSource.value!!

/**
 * Action types without a branch here return the given state unchanged.
 */
fun SettingsTabViewModel.reduce(state: ScreenState, action: Action): ScreenState = when (action) {
    is SetUser -> state.copy(user = action.user)
    is SetExamData -> state.copy(examData = action.examData)
    is SetBundle -> state.copy(bundle = action.bundle)
    is SetUserExamMetadata -> state.copy(userExamMetadata = action.userExamMetadata)
    is SetSubscriptions -> state.copy(subscriptions = action.subscriptions)
    is PremiumFlagUpdate -> state.copy(hasPremiumAccess = action.hasPremiumAccess)
    is SetAnsweredQuestionSerials -> state.copy(answeredQuestionSerials = action.serials)
    is SetAvailableQuestionSerials -> state.copy(availableQuestionSerials = action.serials)
    is PastSubscriptionUpdate -> state.copy(showNewExamVersionPrompt = action.showNewExamVersionPrompt)
    is SetReferralInfo -> state.copy(referralInfo = action.referralInfo)
    else -> state
}

fun SettingsTabViewModel.updateState(state: ScreenState) = setState(state)

/** The view states to render. */
val SettingsTabViewModel.state: Observable<SettingsTabViewState>
    get() = states
