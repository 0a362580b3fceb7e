package app.common2

/** The app-rating helper binding (SwitchingProvider's appRatingHelper); it keeps no state. */
class AppReviewPrompter
