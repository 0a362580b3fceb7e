/*
 * Five content values; renaming one changes its parcelled form.
 */
package app.account2

/** The utm_content of a shared link; parcelled under its name. */
enum class UtmContent {
    DEEP_LINK,
    QUIZ_RESULTS,
    SETTINGS,
    TEN_DAY_STREAK,
    OUT_OF_FREE_QUESTIONS
}
