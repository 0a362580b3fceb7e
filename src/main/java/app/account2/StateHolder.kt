/*
 * Named Parse error codes; UNKNOWN uses -1, which is outside the listed codes.
 */
package app.account2

/**
 * Parse error types a ParseException carries, each with the server's numeric error code;
 * UNKNOWN stands for any code not listed.
 */
enum class StateHolder(val code: Int) {
    UNKNOWN(-1),
    OBJECT_NOT_FOUND(101),
    SCRIPT_FAILED(141),
    USERNAME_TAKEN(202),
    EMAIL_TAKEN(203),
    INVALID_SESSION_TOKEN(209),
}
