/*
 * The whole activity side is one call with no parameters.
 */
package app.reminder

/** The study reminders screen's activity side (StudyRemindersPresenter's calls); LaunchActivity implements it. */
interface StudyRemindersActivity {
    fun goBack()
}
