package app.createaccount

import android.content.res.Resources

import base.BaseViewModel

import com.cyriro.android.chooseplan.common.ChoosePlanParams

import common.ChoosePlanPath
import common.ExamSelected
import common.NoExamSelected
import common.SelectExamVersion

import onboarding.Datastore
import onboarding.OnboardingStore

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

  override fun navigationEventFor(state: State): NavigationEvent {
    val submitEmailState = state.submitEmailState
    return when {
      submitEmailState is SubmitEmailSuccess -> when (val path = submitEmailState.examSelectionPath) {
        ExamSelected -> GoToHome
        is SelectExamVersion -> GoToSelectExamVersion(path.examName, path.examGuid)
        is ChoosePlanPath -> GoToChoosePlan(
          ChoosePlanParams(path.exam, isOnboarding = true, isPostSignUp = true)
        )
        NoExamSelected -> GoToExamSearch
        else -> NoNavigation
      }
      submitEmailState == EmailTaken -> GoToLogin(state.email)
      else -> NoNavigation
    }
  }

  override fun viewStateFor(state: State): CreateAccountViewState {
    val submitEmailState = state.submitEmailState
    val isLoading = submitEmailState is SubmitEmailLoading
    return CreateAccountViewState(submitEmailState as? SubmitEmailError, isLoading, !isLoading)
  }
}
