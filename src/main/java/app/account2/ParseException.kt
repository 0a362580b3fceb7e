/*
 * Throwable that pairs a StateHolder error type with description text.
 */
package app.account2

data class ParseException(val errorType: StateHolder, val description: String) : Throwable()
