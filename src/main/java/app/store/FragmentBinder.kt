/*
 * Routes each stream item by kind: 0 forwards it to a LoginMethodTracker built on the target, any
 * other kind renders it as quiz results into the target fragment.
 */
package app.store

import android.view.View
import app.quiz.QuizResultsViewState
import com.cyriro.android.R
import io.reactivex.rxjava3.functions.Consumer
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.quizresults.QuizResultsRenderer

class FragmentBinder(val kind: Int, val target: Any) : Consumer<Any> {

    override fun accept(event: Any) {
        when (kind) {
            // 0 (the login screen name) moved to LoginMethodTracker.kt
            0 -> LoginMethodTracker(target).accept(event)
            else -> {
                // For a non-zero kind, an event or target of another type fails here with a
                // ClassCastException.
                val state = event as QuizResultsViewState
                QuizResultsRenderer(target as QuizResultsFragment).bind(state)
            }
        }
    }
}
