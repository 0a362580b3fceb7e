/*
 * One call that opens a quiz from the given TakeQuizParams.
 */
package app.review

import com.cyriro.android.takequiz.TakeQuizParams

/**
 * Where the review tab leads; the single activity implements it.
 */
interface ReviewNavigator {
  fun openQuiz(params: TakeQuizParams)
}
