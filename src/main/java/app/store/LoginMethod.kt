/*
 * Order matters: LoginRequestMapper branches on ordinals 0 and 1.
 */
package app.store

/**
 * How the user signs in: with email and password, or with a code sent by email.
 */
enum class LoginMethod {
    PASSWORD,
    MAGIC_EMAIL
}
