package app.home

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import app.StudyFixture
import app.core.model.ExamType
import app.databinding.DashboardBinding
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The study tab's screen: HomeFragment's layout and binding, rendered by QuizHomeBinder from the state of the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class QuizHomeBinderTest {
    private lateinit var f: StudyFixture

    @Before
    fun setUp() {
        f = StudyFixture().start()
    }

    @After
    fun tearDown() = f.stop()

    @Test
    fun theTabShowsTheExamTheStreakAndTheUpgradeBannerOfAnUnpaidUser() {
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(true, setOf("a"), "AP-001")))
        val vm = f.homeReducer()
        Observable.merge(listOf(
            vm.examData.examChanges.map(StudyMappers.EXAM_CHANGED),
            vm.userData.quizzesChanges.map(StudyMappers.QUIZZES_CHANGED),
            vm.userData.answersChanges.map(StudyMappers.ANSWERS_CHANGED)
        ).map { it.take(1) }).timeout(10, TimeUnit.SECONDS).blockingForEach { vm.setState(vm.reduce(vm.initialState, it)) }

        val fragment = HomeFragment()
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Base_Theme_CyriRoAndroid_NoActionBar)
        fragment.onCreateView(LayoutInflater.from(context), null, null)
        QuizHomeBinder(fragment).accept(vm.computeViewState(vm.state))

        val binding = fragment.binding as DashboardBinding
        assertEquals("Anatomy Basics", binding.footerTitle.text.toString())
        assertEquals("Streak: 1", binding.summaryBinding.label4.text.toString())
        assertEquals(14, binding.summaryBinding.calendarView.dateViews.count { it.text.isNotEmpty() })
        assertEquals(View.VISIBLE, binding.studyUpgradeCard.visibility)
        assertTrue("today's question waits", binding.qotdCard.isEnabled)
    }
}
