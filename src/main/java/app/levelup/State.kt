/*
 * The immutable sheet state. reduce makes changes as copies, and tapEvent holds
 * LevelUpDismissedState when no tap is pending.
 */
package app.levelup

import com.cyriro.android.api.common.Quiz

data class State(
    val fromQuizResults: Boolean,
    val hasPremiumAccess: Boolean,
    val levelUpQuizzes: List<Quiz>,
    val currentPageIndex: Int,
    val tapEvent: LevelUpSubjectInfo,
    val levelUpSubjectInfos: List<LevelUpSubjectProgress>,
    val selectedSubject: String?,
    val resetProgressDidError: Boolean,
    val lastStudiedSubject: String?
)
