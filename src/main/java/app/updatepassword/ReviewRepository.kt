package app.updatepassword

/**
 * Which input a failed password update points at (TypedError.type); GENERAL marks none.
 */
enum class ReviewRepository {
    CURRENT_PASSWORD,
    NEW_PASSWORD,
    GENERAL,
}
