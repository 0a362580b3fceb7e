package com.cyriro.android.stats.subjectscores

/**
 * The subject scores card: its title and one score row per subject.
 */
data class SubjectScoresViewState(
    val title: String,
    val subjectScores: List<SubjectScore>
)
