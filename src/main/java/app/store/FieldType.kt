/*
 * LoginRequestMapper uses BOTH when the e-mail and the password are both blank.
 */
package app.store

/**
 * Which login inputs an error marks.
 */
enum class FieldType {
    NONE,
    EMAIL,
    PASSWORD,
    BOTH
}
