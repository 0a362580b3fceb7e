/*
 * Drives a paged Level Up setup sheet. The state holds the inputs, buildUiState derives the pages,
 * arrows and call-to-action text, and buildEffect turns a pending tap into navigation, a quiz
 * start or a plan offer. The reduce function applies actions and clears any pending tap unless the
 * action is itself a SetTapEvent. It also turns a LevelUpNextEvent into NextTapped, marked as on
 * the last page once its index reaches the final page. updateState applies the new state and emits
 * the effect of a pending tap once. toSubjectInfos builds progress for each subject, and progress
 * resets run through their own stream.
 */
package app.levelup

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.base.UiStateViewModel as BaseViewModel
import app.core.model.ExamType
import app.events.InsetState
import app.ralrotec.TakeLevelUpQuiz
import app.screens.ScreenName
import app.takequiz.QuizLauncher
import app.account2.SubjectInfo
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.SubjectWithLevels
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import com.cyriro.android.R
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.util.AccessibleText

class LevelUpViewModel(
    val environment: LevelUpEnvironment,
    val datastore: UserDataStore,
    appPreferences: PreferenceStore,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<State, LevelUpUiState>() {
    /**
     * Receives the one effect built for each pending tap in updateState.
     */
    val effects = InsetState<Effect>()
    val events = InsetState<Event>()

    /**
     * Each resetProgress call pushes a request here. A PublishSubject drops requests made before
     * resetProgressErrors is subscribed, and switchMapSingle discards the result of a reset still
     * running when a newer request arrives.
     */
    private val resetRequests = PublishSubject.create<Unit>()

    /** Whether each requested reset of the Level Up progress failed (LevelUpProgressReset on the server). */
    val resetProgressErrors: Observable<Boolean> = resetRequests.switchMapSingle { LevelUpProgressReset(datastore).reset() }

    /** The pages the sheet's pager shows. */
    val pages: Observable<List<PageViewState>> get() = uiStates.map { it.pages }.distinctUntilChanged()

    /** The state the sheet's changes fold into: the current one. */
    val initialState: State get() = state

    /**
     * Starts one reset, which has an effect only while resetProgressErrors is subscribed.
     */
    fun resetProgress() = resetRequests.onNext(Unit)

    /** One change of the sheet (an action of StateMapper or SetLevelUpSubjectInfos) applied to the state. */
    fun reduce(previous: State, action: Any): State = when (action) {
        is SetLevelUpSubjectInfos -> previous.copy(levelUpSubjectInfos = action.infos)
        is SetCurrentPageIndex -> previous.copy(currentPageIndex = action.index)
        is SetSelectedSubject -> previous.copy(selectedSubject = action.subject)
        is SetHasPremiumAccess -> previous.copy(hasPremiumAccess = action.hasPremiumAccess)
        is SetResetProgressDidError -> previous.copy(resetProgressDidError = action.didError)
        is SetTapEvent -> previous.copy(tapEvent = (action.tapEvent as? LevelUpNextEvent)
            ?.let { NextTapped(it.pageIndex >= previous.buildUiState().pages.size - 1) } ?: action.tapEvent)
        else -> previous
    }.let { if (action is SetTapEvent) it else it.copy(tapEvent = LevelUpDismissedState) }

    /** Sets the state; a tap in it is carried out once (its effect) and then cleared. */
    fun updateState(newState: State) {
        setState(newState)
        if (newState.tapEvent != LevelUpDismissedState) {
            setState(newState.copy(tapEvent = LevelUpDismissedState))
            // The effect is built from newState, which still holds the tap. Built from the cleared
            // copy, it would always be NoAction.
            effects.accept(newState.buildEffect())
        }
    }

    /** Each subject the server gives levels for, at its level in the user's Level Up progress, with the user's answers in it. */
    fun toSubjectInfos(quizzes: List<Quiz>, subjects: List<SubjectWithLevels>): SetLevelUpSubjectInfos {
        // A user with no metadata gets an empty progress list, so every subject falls back to a
        // default progress below.
        val progress = datastore.userExamMetadata?.levelUpProgress.orEmpty()
        // Maps question serial to subject name. If a serial appears twice, the later entry wins.
        val subjectOf = datastore.activeQuestions.associate { it.serial to it.subject.name }
        // Pools the answers of every quiz passed in, whatever its mode.
        val answers = quizzes.flatMap { it.answers }
        return SetLevelUpSubjectInfos(subjects.map { subject ->
            val name = subject.subjectName
            // Takes the user's saved progress for this subject or, failing that, builds a default
            // from the subject's first level.
            val level = progress.firstOrNull { it.subjectName == name }
                ?: LevelUpProgress(1, name, 0, subject.levels.firstOrNull() ?: 0)
            // Answers whose serial is not among the active questions match no subject and are left
            // out.
            val answered = answers.filter { subjectOf[it.questionSerial] == name }
            val correct = answered.count { it.isCorrect }
            // The ratio is 0 when nothing is answered, which avoids dividing by zero; 3 correct of
            // 4 gives 0.75. The subject counts as completed once its level passes the number of
            // levels, so level 4 of 3 levels is completed.
            LevelUpSubjectProgress(
                SubjectInfo(name, correct, answered.size, subjectOf.values.count { it == name },
                    if (answered.isEmpty()) 0f else correct.toFloat() / answered.size),
                level,
                level.level > subject.levels.size
            )
        })
    }

    init {
        // Falls back to false when the saved state has no such key.
        val fromQuizResults = (savedStateHandle.get<Boolean>("FromQuizResults") ?: false)
        // Without saved exam data, lastStudiedSubject stays null. Otherwise it is read under a key
        // built from the upper-cased exam guid.
        setState(
            State(
                fromQuizResults = fromQuizResults,
                hasPremiumAccess = false,
                levelUpQuizzes = datastore.questions.filter { it.mode == ExamType.LEVEL_UP },
                currentPageIndex = 0,
                tapEvent = LevelUpDismissedState,
                levelUpSubjectInfos = listOf(),
                selectedSubject = null,
                resetProgressDidError = false,
                lastStudiedSubject = environment.examPreferences.loadExamData()?.compositeKey?.examGuid
                    ?.uppercase()?.let { upper ->
                        appPreferences.prefs.getString("LevelUpLastStudiedSubject-$upper", null)
                    }
            )
        )
    }

    override fun State.buildUiState(): LevelUpUiState {
        val res = environment.resources
        val subjectInfos = levelUpSubjectInfos
        val selectedSubject = selectedSubject
        val selectableItems = subjectInfos.mapIndexed { index, each ->
            val isSelected = selectedSubject == each.info.subject
            val displayText = if (each.isCompleted) {
                res.getString(R.string.level_up_select_subject_item_title_completed)
            } else {
                res.getString(
                    R.string.level_up_select_subject_item_title_incomplete,
                    each.progress.level)
            }
            // Rounds the list's outer corners: one item is rounded all round, and with three items
            // the first is top-rounded, the middle is plain and the last is bottom-rounded.
            val background = when {
                subjectInfos.size == 1 -> R.drawable.level_up_rounded_background
                index == 0 -> R.drawable.level_up_top_rounded_background
                index == subjectInfos.size - 1 -> R.drawable.level_up_bottom_rounded_background
                else -> R.drawable.level_up_background
            }
            LevelUpSelectableItem(
                item = each,
                title = displayText,
                isSelected = isSelected,
                backgroundResourceId = background)
        }
        // isNotEmpty is needed because all() is true on an empty list, which would mark no
        // subjects as all completed.
        val allSubjectsCompleted = selectableItems.isNotEmpty() && selectableItems.all { it.item.isCompleted }
        val selectSubjects = LevelUpSelectSubjectsPageViewState(
            headerTextRes = if (allSubjectsCompleted) {
                R.string.level_up_select_subject_header_all_complete_text
            } else {
                R.string.level_up_select_subject_header_text
            },
            subjects = selectableItems,
            allSubjectsCompleted = allSubjectsCompleted,
            showInlineError = resetProgressDidError)
        val whatToExpect = LevelUpWhatToExpectPageViewState.instance
        // The introduction page is only shown to newcomers who did not arrive from quiz results
        val pages = if (!fromQuizResults && levelUpQuizzes.size < 3) {
            listOf(whatToExpect, selectSubjects)
        } else {
            listOf(selectSubjects)
        }
        val currentPageIndex = this.currentPageIndex
        // With the page index at 0 and two pages, the visible text is "1/2", and the spoken text
        // is built from the same two numbers.
        val statusText = AccessibleText(
            "${currentPageIndex + 1}/${pages.size}",
            res.getString(
                R.string.a11y_page_count_with_container_format,
                currentPageIndex + 1,
                pages.size))
        return LevelUpUiState(
            paginationStatus = statusText,
            pages = pages,
            currentPageIndex = currentPageIndex,
            areNavigationArrowsVisible = pages.size > 1,
            backArrowVisible = currentPageIndex > 0,
            // On the subject page a subject must be picked while some subjects are still incomplete
            nextButtonVisible = !hasPremiumAccess
                || pages.getOrNull(currentPageIndex).let { page ->
                    !(page != whatToExpect && page is LevelUpSelectSubjectsPageViewState
                        && selectedSubject == null && subjectInfos.any { !it.isCompleted })
                },
            ctaResId = when {
                // Without premium, every page offers the upgrade.
                !hasPremiumAccess -> R.string.button_upgrade_now
                else -> pages.getOrNull(currentPageIndex).let { page ->
                    if (page != whatToExpect && page is LevelUpSelectSubjectsPageViewState) {
                        when {
                            page.allSubjectsCompleted ->
                                R.string.level_up_start_quick_10_quiz_cta
                            else -> R.string.start_quiz
                        }
                    } else {
                        R.string.level_up_select_subject_cta_text
                    }
                }
            })
    }

    /**
     * Reads the tap kept in the state, so it is called only while a tap is pending.
     */
    override fun State.buildEffect(): Effect {
        return when (val tapEvent = tapEvent) {
            BackTapped -> PreviousPage
            is NextTapped -> when {
                // On the last page the tap starts a quiz; on earlier pages it only moves forward.
                hasPremiumAccess -> if (tapEvent.isOnLastPage) {
                    val subjectInfos = levelUpSubjectInfos
                    val quizLauncher = environment.quizLauncher
                    if (subjectInfos.any { !it.isCompleted }) {
                        // While subjects remain incomplete, no quiz starts until a subject is
                        // picked.
                        val subject = selectedSubject ?: return NoAction
                        // Falls back to level 1 when the picked subject has no progress entry.
                        val level = subjectInfos.firstOrNull { it.info.subject == subject }?.progress?.level ?: 1
                        val params = quizLauncher.buildLevelUpParams(TakeLevelUpQuiz(level, subject))
                        // Stores the subject before the quiz effect is returned, so the next sheet
                        // can read it back at init.
                        environment.preferenceStore.setLevelUpLastStudiedSubject(subject)
                        StartQuiz(params)
                    } else {
                        // Every subject is done (or there are none): offer a quick 10 quiz instead
                        StartQuiz(quizLauncher.buildQuick10Params())
                    }
                } else {
                    NextPage
                }
                else -> environment.examPreferences.loadExamData()
                    ?.let { StartChoosePlan(ChoosePlanParams(it, ScreenName.LEVEL_UP_SETUP)) }
                    ?: NoAction
            }
            else -> NoAction
        }
    }
}
