/*
 * Effect that tells the view to start a Quick 10 quiz with the given parameters.
 */
package app.review

import com.cyriro.android.takequiz.TakeQuizParams

data class TakeQuick10Quiz(val params: TakeQuizParams) : ReviewEffect()
