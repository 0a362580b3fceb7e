/*
 * The ordinal is the page position, and each name is instantiated by reflection, so it must stay
 * exact.
 */
package dashboardtabs

/** The dashboard's tabs in pager order, each with the fragment that shows it. */
enum class DashboardTab(val fragmentClassName: String) {
    STUDY("app.home.HomeFragment"),
    QUESTIONS("app.review.ReviewFragment"),
    ANALYTICS("app.quizhistory.row.StatsFragment"),
    MORE("app.settings.SettingsTabFragment")
}
