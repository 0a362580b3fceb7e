/*
 * Action for the quiz list carrying the qotd question, which may be null.
 */
package app.takequiz

import com.cyriro.android.api.common.Question

internal data class SetQotd(
    val qotd: Question?
) : QuizListAction()
