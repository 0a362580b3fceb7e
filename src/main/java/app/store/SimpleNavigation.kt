/*
 * The private constructor limits these events to the three shared instances, so they can be
 * compared by identity.
 */
package app.store

/**
 * Navigation events without data: stay on the screen, or go to the dashboard or home.
 */
class SimpleNavigation private constructor(val name: String) : NavigationEvent() {

    /**
     * Prints the instance's name, such as GoToHome.
     */
    override fun toString(): String = name

    companion object {
        @JvmField
        val none = SimpleNavigation("None")

        @JvmField
        val goToDashboard = SimpleNavigation("GoToDashboard")

        @JvmField
        val goToHome = SimpleNavigation("GoToHome")
    }
}
