/*
 * Settings action wrapping one ExplanationTiming; equal when the timing matches.
 */
package app.quiz3

import app.core.model.ExplanationTiming

data class SetShowAnswersMode(
        val mode: ExplanationTiming
) : QuizSettingsAction()
