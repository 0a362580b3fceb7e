package app.core.model

/** Companion holder that ExplanationTiming declares; nothing calls a member of it. */
class ExplanationTimingCompanion
