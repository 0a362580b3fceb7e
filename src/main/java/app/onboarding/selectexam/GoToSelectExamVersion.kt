/*
 * Navigation event opening version selection for the named exam.
 */
package app.onboarding.selectexam

data class GoToSelectExamVersion(
        val examName: String,
        val examGuid: String
) : NavigationEvent()
