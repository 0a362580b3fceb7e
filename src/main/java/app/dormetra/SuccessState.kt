/*
 * Content state for a finished load, carrying the loaded exam's name.
 */
package app.dormetra

data class Success(val examName: String) : ContentState()
