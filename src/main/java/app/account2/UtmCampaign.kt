/*
 * Seven campaign values; renaming one changes its parcelled form.
 */
package app.account2

/** The utm_campaign of a shared link; parcelled under its name. */
enum class UtmCampaign {
    APP_REFERRAL,
    EXAM_SEARCH_ONBOARDING,
    QOTD,
    TERMS_SETTINGS,
    PRIVACY_POLICY_SETTINGS,
    A11Y_STATEMENT,
    THIRD_PARTY_LICENSES
}
