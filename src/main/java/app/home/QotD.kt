/*
 * A QuizSelection variant that carries a single TakeQuizParams value.
 */
package app.home

import com.cyriro.android.takequiz.TakeQuizParams

data class QotD constructor(val params: TakeQuizParams) : QuizSelection()
