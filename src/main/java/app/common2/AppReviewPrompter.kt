package app.common2

/** The app-rating helper binding (SwitchingProvider's appRatingHelper); it keeps no state. HomeReducer receives it as its TappableSpanUtil. */
class AppReviewPrompter : TappableSpanUtil()
