package app.chooseplan.viewmodel

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.cyriro.android.takequiz.TakeQuizFragment

/**
 * A screen's back-press callback; [kind] names the screen. Kind 9, the quiz screen: the back press
 * goes into the screen's navigation stream, where its presenter asks to quit the quiz.
 */
class PlanBackPressCallback(private val fragment: Fragment, private val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            9 -> (fragment as TakeQuizFragment).navigationState.accept(Unit)
            else -> throw IllegalArgumentException("Unknown back-press kind: $kind")
        }
    }
}
