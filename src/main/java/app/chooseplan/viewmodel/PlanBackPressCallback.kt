package app.chooseplan.viewmodel

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.cyriro.android.takequiz.TakeQuizFragment
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A screen's back-press callback, written from its callers: each press goes out on [events], where
 * the screen's presenter takes it (LoginBinder merges it with the toolbar's up button). [kind] tells
 * which screen built it; the paywall sheet (kind 0) takes the press as its close event, and the quiz
 * screen (kind 9) puts it in its navigation stream, where its presenter asks to quit the quiz.
 */
class PlanBackPressCallback(val fragment: Fragment, val kind: Int = 0) : OnBackPressedCallback(true) {

    val events: PublishSubject<Unit> = PublishSubject.create()

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (fragment as PaywallFragment).backPresses.onNext(Unit)
            9 -> (fragment as TakeQuizFragment).navigationState.accept(Unit)
        }
        events.onNext(Unit)
    }
}
