package app.levelup

import android.content.res.Resources
import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.takequiz.QuizLauncher

/** What the Level Up setup reads besides the data layer. */
class LevelUpEnvironment(
    val resources: Resources,
    val examPreferences: ExamPreferences,
    val quizLauncher: QuizLauncher,
    val preferenceStore: PreferenceStore
)
