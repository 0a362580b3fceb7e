/*
 * Holds the create-account State, which starts with an empty email and an idle submit. From that
 * State it derives the view state used for rendering and the navigation event sent to the
 * navigator.
 */
package app.createaccount

import android.content.res.Resources

import app.base.BaseViewModel

import com.cyriro.android.chooseplan.common.ChoosePlanParams

import app.account2.OnboardingTracker as OnboardingStore
import app.account2.UserDataStore as Datastore
import app.common2.Dashboard as NoExamSelected
import app.common2.Home as ExamSelected
import app.common2.SelectExamVersionByName as SelectExamVersion
import app.common2.SelectSubscription as ChoosePlanPath

class CreateAccountViewModel(
  val mapper: Mapper,
  val datastore: Datastore,
  val onboardingStore: OnboardingStore,
  val resources: Resources
) : BaseViewModel<State, CreateAccountViewState, NavigationEvent>() {
  init {
    setState(
      State(
        email = "",
        submitEmailState = SubmitEmailIdle
      )
    )
  }

  override fun navigation(state: State): NavigationEvent {
    val submitEmailState = state.submitEmailState
    return when {
      // A successful submit navigates by its path: home, exam version selection, plan choice as
      // onboarding with the back button hidden, or exam search. Any other path stays put.
      submitEmailState is SubmitEmailSuccess -> when (val path = submitEmailState.examSelectionPath) {
        ExamSelected -> GoToHome
        is SelectExamVersion -> GoToSelectExamVersion(path.examName, path.examGuid)
        is ChoosePlanPath -> GoToChoosePlan(
          ChoosePlanParams(path.examData, isOnboarding = true, hideBackButton = true)
        )
        NoExamSelected -> GoToExamSearch
        else -> NoNavigation
      }
      // A taken email leads to login and carries the email that was typed.
      submitEmailState == EmailTaken -> GoToLogin(state.email)
      else -> NoNavigation
    }
  }

  override fun viewState(state: State): CreateAccountViewState {
    val submitEmailState = state.submitEmailState
    // Loading and enabled controls are opposites. The error is passed only when the submit state
    // is a SubmitEmailError; otherwise it is null.
    val isLoading = submitEmailState is SubmitEmailLoading
    return CreateAccountViewState(submitEmailState as? SubmitEmailError, isLoading, !isLoading)
  }
}
