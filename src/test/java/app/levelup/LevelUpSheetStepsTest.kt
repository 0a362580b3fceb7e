/*
 * Tests the Level Up sheet, first through LevelUpViewModel directly and then through the started
 * app. The direct test builds subject infos from the store, reduces them with the premium flag, a
 * subject text and a next event, and checks that exactly one StartQuiz effect is emitted. The
 * screen tests open the sheet from the Study tab and move between its pages. They start Anatomy's
 * level and close the quiz results back to the dashboard. Every tap idles the main looper so that
 * page changes and navigation are committed.
 */
package app.levelup

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.databinding.LevelUpConfigBinding
import com.cyriro.android.launch.LaunchActivity
import androidx.core.view.children
import com.cyriro.android.R
import androidx.lifecycle.SavedStateHandle
import app.home.levelUpCard
import app.StudyFixture
import app.core.model.ExamType
import app.takequiz.QuizLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Level Up sheet's steps as LevelUpConfigPresenter joins them: subjects from the data layer, a pick, next (once), the pages. */
@RunWith(RobolectricTestRunner::class)
class LevelUpSheetStepsTest {
    private lateinit var f: StudyFixture

    @Before
    fun setUp() { f = StudyFixture().start() }

    @After
    fun tearDown() = f.stop()

    @Test
    fun nextOnTheSubjectPageStartsThePickedSubjectsLevelOnce() {
        f.buyExam()
        val vm = f.component.let {
            // The launcher shares the store and preferences that the view model is given.
            val launcher = QuizLauncher(f.store, it.examPreferences.get(), it.preferenceStore.get(), it.dateTimeUtil.get())
            LevelUpViewModel(LevelUpEnvironment(it.resources.get(), it.examPreferences.get(), launcher, it.preferenceStore.get()),
                f.store, it.preferenceStore.get(), SavedStateHandle(mapOf("FromQuizResults" to true)))
        }
        // This records every effect, so the single() call below shows that next started the quiz
        // exactly once.
        val effects = vm.effects.test()
        val infos = vm.toSubjectInfos(f.store.questions, f.store.examIds)
        assertEquals(f.store.examIds.map { it.subjectName }, infos.infos.map { it.info.subject })
        // A fresh user starts every subject at level 1, with none completed.
        assertTrue(infos.infos.all { it.progress.level == 1 && !it.isCompleted })
        // Each input is reduced from initialState and then set. The last input is the next event
        // on page 0.
        listOf(infos, StateMapper.MAP_TOGGLE.apply(f.store.isPremiumExam()), StateMapper.MAP_TEXT.apply("Anatomy"),
            StateMapper.MAP_EVENT.apply(LevelUpNextEvent(0))).forEach { vm.updateState(vm.reduce(vm.initialState, it)) }

        val start = effects.values().single() as StartQuiz
        assertEquals(ExamType.LEVEL_UP, start.params.quiz.mode)
        // After starting, the tap event is dismissed, and no reset error has been recorded.
        assertEquals(LevelUpDismissedState, vm.state.tapEvent)
        assertFalse(vm.state.resetProgressDidError)
    }

    @Test
    fun aNewPaidUsersNextAndBackMoveBetweenThePagesAndAPickedSubjectsQuizOpens() {
        val (activity, sheet) = openSheet()
        val binding = sheet.binding
        // The pager holds two pages.
        assertEquals(2, binding.viewPager.adapter!!.itemCount)
        // The back button is hidden on the first page.
        assertEquals(View.GONE, binding.back.visibility)

        binding.next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.viewPager.currentItem)
        assertEquals(View.VISIBLE, binding.back.visibility)
        // no subject picked yet: nothing to start
        assertEquals(View.GONE, binding.next.visibility)

        binding.back.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, binding.viewPager.currentItem)

        // next again, a subject, and its quiz opens in place of the sheet
        startAnatomysLevel(binding)
        assertEquals(R.id.takeQuizFragment, activity.navController.currentDestination?.id)
        // The sheet is removed once its quiz opens.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aLevelUpQuizsResultsCloseToTheStudyTabInsteadOfItsScoringScreen() {
        val (activity, sheet) = openSheet()
        startAnatomysLevel(sheet.binding)
        f.submitQuiz(activity)
        // A Level Up quiz's results open on the quiz results destination.
        assertEquals(R.id.quizResultsFragment, activity.navController.currentDestination?.id)

        // Closing the results leads to the dashboard.
        activity.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
    }

    /** A paid user's app started on the Study tab, and the Level Up card's sheet it opens. */
    private fun openSheet(): Pair<LaunchActivity, LevelUpConfigFragment> {
        // Buying makes the user a paid user, so the card opens the sheet.
        f.buyExam()
        val (activity, study) = f.startStudyTab()
        study.levelUpCard.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found under its class name used as the tag.
        return activity to activity.supportFragmentManager.findFragmentByTag(LevelUpConfigFragment::class.java.name) as LevelUpConfigFragment
    }

    /** Next from the intro page, the Anatomy subject, and next: its level's quiz starts. */
    private fun startAnatomysLevel(binding: LevelUpConfigBinding) {
        // Each tap idles the looper so the page or navigation change is done before the next tap.
        fun tap(view: View) { view.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        tap(binding.next)
        // The !! fails the test if no text in the pager starts with Anatomy.
        tap(binding.viewPager.startingWith("Anatomy")!!)
        tap(binding.next)
    }

    /**
     * Searches depth-first. It returns this view when it is a TextView whose text starts with t,
     * and otherwise the first match found among the children. A view that matches nothing and has
     * no children yields null.
     */
    private fun View.startingWith(t: String): View? = if (this is TextView && text.startsWith(t)) this
        else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.startingWith(t) }
}
