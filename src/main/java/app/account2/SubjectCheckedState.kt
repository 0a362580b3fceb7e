/*
 * A subject name paired with a checked flag.
 */
package app.account2

data class SubjectCheckedState(
    val subject: String,
    val isChecked: Boolean
)
