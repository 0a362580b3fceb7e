/*
 * Routes each system back press to the screen that registered it, first to that screen's own
 * stream and then to a shared one, so both the screen and its presenter hear it.
 */
package app.chooseplan.viewmodel

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A screen's back-press callback, written from its callers: each press goes out on [events], where
 * the screen's presenter takes it (LoginBinder merges it with the toolbar's up button). [kind] tells
 * which screen built it; the paywall sheet (kind 0) and the onboarding choose-plan screen (kind 1)
 * take the press as their close event, the study reminders screen (kind 7) as its back event.
 */
class PlanBackPressCallback(val fragment: Fragment, val kind: Int = 0) : OnBackPressedCallback(true) {

    /**
     * A PublishSubject keeps nothing, so presses made before a subscription are lost.
     */
    val events: PublishSubject<Unit> = PublishSubject.create()

    /**
     * The fragment must be of the class that kind names, or the cast throws; kinds other than 0, 1
     * and 7 reach events only.
     */
    override fun handleOnBackPressed() {
        if (kind == 0) (fragment as PaywallFragment).backPresses.onNext(Unit)
        if (kind == 1) (fragment as OnboardingChoosePlanFragment).navigationSubject.accept(Unit)
        if (kind == 7) (fragment as com.cyriro.android.settings.studyreminders.StudyRemindersFragment).insetState.accept(Unit)
        events.onNext(Unit)
    }
}
