/*
 * Effect carrying the settings that processAction builds to begin the chosen mock exam.
 */
package app.dralelor

import app.ralrotec.DraleLorOnboardingResult

data class StartQuiz(val result: DraleLorOnboardingResult) : OnboardingEffect()
