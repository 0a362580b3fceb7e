/*
 * Action for the quiz list carrying level-up progress, which may be null.
 */
package app.takequiz

import com.cyriro.android.api.common.LevelUpProgress

internal data class SetLevelUpProgress(
    val progress: LevelUpProgress?
) : QuizListAction()
