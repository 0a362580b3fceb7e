/*
 * A QuizRoute carrying TakeQuizParams, printed by toString as Quick10(params=...).
 */
package app.home

import com.cyriro.android.takequiz.TakeQuizParams

data class Quick10Route(val params: TakeQuizParams) : QuizRoute() {
    override fun toString(): String = "Quick10(params=$params)"
}
