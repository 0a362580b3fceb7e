/*
 * Builds an ExamSelectionResolver over a QuizStarter from the app component's parts, giving the
 * starter a set-up FragmentActivity for its ActivityHolder and dialog util. The starter and the
 * resolver share the component's io scheduler.
 */
package app.common2

import androidx.fragment.app.FragmentActivity
import app.account2.QuizStarter
import app.account2.UserDataStore
import di.ApplicationComponent
import org.robolectric.Robolectric

/** ExamSelectionResolver and its QuizStarter as the activity component builds them, on a started activity. */
fun examSelectionResolver(c: ApplicationComponent, store: UserDataStore): ExamSelectionResolver {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val starter = QuizStarter(store, c.examPreferences.get(), c.analyticsTracker.get(), c.resources.get(),
        ActivityHolder(activity), SimpleDialogUtil(activity.supportFragmentManager), c.ioScheduler.get())
    return ExamSelectionResolver(store, starter, c.ioScheduler.get())
}
