/*
 * Turns Unit click signals into view events through RxJava Function constants, one for each link.
 */
package app.chooseplan.viewmodel

import io.reactivex.rxjava3.functions.Function

/** A tap on the choose-plan screen that opens a page: the terms or the privacy policy. */
sealed class ChoosePlanViewEvent {
    object TermsClicked : ChoosePlanViewEvent()
    object PrivacyPolicyClicked : ChoosePlanViewEvent()
}

/** Maps the link taps to their view events. */
object PlanActionMapper {
    @JvmField
    val termsMapper = Function<Unit, ChoosePlanViewEvent> { ChoosePlanViewEvent.TermsClicked }

    @JvmField
    val privacyPolicyMapper = Function<Unit, ChoosePlanViewEvent> { ChoosePlanViewEvent.PrivacyPolicyClicked }
}
