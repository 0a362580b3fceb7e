/*
 * One source, which withUtm writes in lower case as app_share.
 */
package app.data

/** The utm_source of a link the app hands out (the question of the day's share link). Written from its callers. */
enum class UtmSource {
    APP_SHARE
}
