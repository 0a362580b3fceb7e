package app.chooseplan.viewmodel

import androidx.activity.OnBackPressedCallback

/**
 * Turns the system back press on a choose-plan screen into that screen's close event
 * (kind 0: the paywall sheet, kind 1: the onboarding screen).
 */
class PlanBackPressCallback(private val screen: ScrollAware, private val kind: Int = 0) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Only the paywall sheet (kind 0) is in the build; the onboarding screen stays out.
        if (kind == 0) (screen as PaywallFragment).backPresses.onNext(Unit)
    }
}
