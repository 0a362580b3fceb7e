package app.levelup

import androidx.lifecycle.SavedStateHandle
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

/** The Level Up sheet's steps as LevelUpConfigPresenter joins them: subjects from the data layer, a pick, next (once). */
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
            val launcher = QuizLauncher(f.store, it.examPreferences.get(), it.preferenceStore.get(), it.dateTimeUtil.get())
            LevelUpViewModel(LevelUpEnvironment(it.resources.get(), it.examPreferences.get(), launcher, it.preferenceStore.get()),
                f.store, it.preferenceStore.get(), SavedStateHandle(mapOf("FromQuizResults" to true)))
        }
        val effects = vm.effects.test()
        val infos = vm.toSubjectInfos(f.store.questions, f.store.examIds)
        assertEquals(f.store.examIds.map { it.subjectName }, infos.infos.map { it.info.subject })
        assertTrue(infos.infos.all { it.progress.level == 1 && !it.isCompleted })
        listOf(infos, StateMapper.MAP_TOGGLE.apply(f.store.isPremiumExam()), StateMapper.MAP_TEXT.apply("Anatomy"),
            StateMapper.MAP_EVENT.apply(LevelUpNextEvent(0))).forEach { vm.updateState(vm.reduce(vm.initialState, it)) }

        val start = effects.values().single() as StartQuiz
        assertEquals(ExamType.LEVEL_UP, start.params.quiz.mode)
        assertEquals(LevelUpDismissedState, vm.state.tapEvent)
        assertFalse(vm.state.resetProgressDidError)
    }
}
