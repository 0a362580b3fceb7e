/*
 * The intro screen's two exits: exam selection or login.
 */
package app.onboarding

/** Where the intro leads: the activity (LaunchActivity) implements it. */
interface OnboardingNavigator {
    fun goToSelectExam()

    fun goToLogin()
}
