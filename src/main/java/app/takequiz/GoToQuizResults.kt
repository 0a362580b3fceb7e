/*
 * A take-quiz event that carries one Quiz and gets data-class equality and copy.
 */
package app.takequiz

import com.cyriro.android.api.common.Quiz

internal data class GoToQuizResults(val quiz: Quiz) : TakeQuizEvent()
