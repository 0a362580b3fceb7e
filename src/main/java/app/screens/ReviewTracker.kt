package app.screens

/** The Intercom wrapper that AnalyticsTracker is built with; Intercom itself is reached through its client. */
class ReviewTracker
