/*
 * Analytics event that carries a device token string to register.
 */
package analytics

data class RegisterDeviceTokenEvent(val token: String) : analytics.AnalyticsEvent()
