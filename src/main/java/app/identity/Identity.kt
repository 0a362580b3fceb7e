/*
 * Holds a user id and a device id; either may be null.
 */
package app.identity

data class Identity(val userId: String?, val deviceId: String?)
