/*
 * Lets dashboardtabs code name the app.dashboard presenter without an import.
 */
package dashboardtabs

typealias DashboardPresenter = app.dashboard.DashboardPresenter
