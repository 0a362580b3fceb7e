/*
 * Keeps the magic-link state and turns it into screen flags and a navigation effect. The
 * constructor reads the opener id and email from the saved state and seeds an idle State with an
 * empty code. viewState derives every shown flag from submitCodeState and lastError. navigation
 * picks a destination once submitCodeState reaches success or a resend was sent. The effect,
 * reducer and refresh helpers in this package read the datastore and resources fields.
 */
package app.magiclink

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.common2.Dashboard as ExamListDestination
import app.common2.Home as HomeDestination
import app.common2.BelveVan
import app.common2.SelectExamVersionByName
import app.common2.SelectSubscription
import app.onboarding.selectexam.ResourceProvider as UriLoaderFactory
import app.magiclink.NavigateUp as ReturnToOpener
import com.cyriro.android.R
import com.cyriro.android.chooseplan.common.ChoosePlanParams

class MagicLinkViewModel : BaseViewModel<State, MagicLinkSentViewState, MagicLinkEffect> {
    val datastore  : UserDataStore
    val stringSource : UriLoaderFactory
    val resources : Resources
    /**
     * On success, a saved opener id means returning to the opener; otherwise the purchase
     * destination picks the screen. For example, SelectSubscription opens plan choice as
     * onboarding with no back button. Unlisted destinations and every other state yield NoEffect.
     */
    override fun navigation(state: State): MagicLinkEffect {
        val item = when (val d = state.submitCodeState) {
            is SubmitCodeSuccess -> {
                if (state.openedFromId != null) {
                    ReturnToOpener(state.openedFromId)
                } else {
                    when (val path = d.examSelectionPath) {
                        ExamListDestination -> GoToExamSelection
                        is BelveVan -> GoToBelveVan(path.params)
                        is SelectSubscription -> GoToChoosePlan(
                            ChoosePlanParams(
                                examData = path.examData,
                                isOnboarding = true,
                                hideBackButton = true
                            )
                        )
                        is SelectExamVersionByName -> GoToSelectExamVersion(
                            examName = path.examName,
                            examGuid = path.examGuid
                        )
                        HomeDestination -> GoToHome
                        else -> NoEffect
                    }
                }
            }
            is ResendEmailSent -> ShowEmailResentSnackbar(state.email)
            else -> {
                NoEffect
            }

        }
        return item
    }
    constructor(savedStateHandle : SavedStateHandle, uri : UriLoaderFactory, datastore: UserDataStore, resources: Resources) : super() {
        this.stringSource = uri
        this.datastore = datastore
        this.resources = resources
        // The key is checked first, so openedFromId stays null when it is absent; a missing email
        // becomes an empty string.
        val openedFromId = if (savedStateHandle.contains("openedFromId")) savedStateHandle.get<Int>("openedFromId") else null
        val email = savedStateHandle.get<String>("email") ?: ""
        this.setState(State(
            openedFromId = openedFromId,
            email = email,
            code = "",
            submitCodeState = SubmitCodeIdle,
            lastError = null
        ))
    }
    override fun viewState(state: State): MagicLinkSentViewState {
        val email = state.email
        val subtitleText = stringSource.resources.getString(R.string.magic_link_sent_caption, email)
        val submitCodeState = state.submitCodeState
        val codeFieldIsEnabled = submitCodeState !is SubmitCodeLoading && submitCodeState !is SubmitCodeSuccess
        val submitCodeError = submitCodeState as? SubmitCodeError
        // Resend shows after an invalid code or a failed resend, and retry after a blank code or a
        // failed submit. Both read lastError, so they stay visible while a later request is
        // loading.
        val resendEmailIsVisible = state.lastError?.type == SubmitCodeErrorType.INVALID_CODE || state.lastError?.type == SubmitCodeErrorType.RESEND_EMAIL_CONNECTION
        val resendEmailIsLoading = submitCodeState == ResendEmailLoading
        val retryIsVisible = state.lastError?.type == SubmitCodeErrorType.BLANK_CODE || state.lastError?.type == SubmitCodeErrorType.SUBMIT_CODE_CONNECTION
        val retryIsLoading = submitCodeState == SubmitCodeLoading
        // Either loading state disables the controls; any other state leaves them enabled.
        val controlsEnabled = submitCodeState != ResendEmailLoading && submitCodeState != SubmitCodeLoading
        return MagicLinkSentViewState(
            subtitleText,
            codeFieldIsEnabled,
            submitCodeError,
            resendEmailIsVisible,
            resendEmailIsLoading,
            retryIsVisible,
            retryIsLoading,
            controlsEnabled
        )
    }
}
