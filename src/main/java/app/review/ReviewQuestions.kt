/*
 * Effect that tells the view to open a quiz reviewing the tapped questions.
 */
package app.review

import com.cyriro.android.takequiz.TakeQuizParams

data class ReviewQuestions(val params: TakeQuizParams) : ReviewEffect()
