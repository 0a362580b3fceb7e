/*
 * Holds the state of the switch-exam flow, where the user picks another exam and then one of its
 * versions. When opened with the SwitchVersionOnly flag, the user picks only another version of
 * the current exam. The init block builds the first SwitchExamState from the stored selected exam
 * and the user data store, then hands it to setState. From a state, mapState derives what the
 * screen shows and mapPlanStatus derives a one-off effect. The events stream turns those effects
 * into snackbar text.
 */
package app.dormetra

import androidx.lifecycle.SavedStateHandle
import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.screens.AnalyticsTracker
import app.examcontext.ExamContext
import app.zaldenix.ExamVersionState
import app.zaldenix.SelectExamVersionMapper
import app.onboarding.selectexam.SelectExamState
import app.onboarding.selectexam.SelectExamSuccess
import app.onboarding.selectexam.SelectExamViewStateMapper
import app.scheduling.IoScheduler
import app.viewmodel.BaseViewModel
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable

class SwitchExamViewModel(
    private val examContext: ExamContext,
    private val selectedExamData: ExamPreferences,
    private val timerScheduler: IoScheduler,
    analytics: AnalyticsTracker,
    datastore: UserDataStore,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<SwitchExamState, SwitchExamViewState, ViewEffect>() {

    init {
        // Both the stored exam and the app bundle must exist; if either is missing, an
        // IllegalArgumentException is thrown and the view model is never built.
        val selectedExam = selectedExamData.loadExamData()
            ?: throw IllegalArgumentException("Selected exam is required to open the Switch Exam flow.")
        val exam = datastore.appBundle
            ?: throw IllegalArgumentException("AppBundle is required to open the Switch Exam flow.")
        val examMap = datastore.purchasedExams
        // The versions are the bundle's exams whose examGuid matches the selected exam's, ignoring
        // case, sorted with ExamVersionComparator(1).
        val versionList = exam.exams.filter {
            it.compositeKey.examGuid.equals(selectedExam.compositeKey.examGuid, ignoreCase = true)
        }.sortedWith(ExamVersionComparator(1))

        // A missing flag means false, the full exam-then-version flow.
        val switchVersionOnly = savedStateHandle.get<Boolean>("SwitchVersionOnly") ?: false

        // In version-only mode the first sorted version is saved at once; an empty list saves
        // nothing. selectedExam keeps the value loaded before this save.
        if (switchVersionOnly) {
            val firstVersion = versionList.firstOrNull()
            if (firstVersion != null) {
                selectedExamData.saveExamData(firstVersion.examData)
            }

        }
        val examViewState = SelectExamSuccess(exam)
        // The version already chosen is set only in version-only mode, which is also the only mode
        // that shows the reset-progress info.
        val versionViewState = ExamVersionState(
            "",
            "",
            selectedExam,
            if (switchVersionOnly) selectedExam else null,
            versionList,
            examMap,
            showResetProgressInfo = switchVersionOnly
        )
        // The flow opens on the version page in version-only mode, otherwise on the exam page,
        // with IdleMarker as its content state.
        val switchExamState = SwitchExamState(
            switchVersionOnly,
            selectedExam,
            SelectExamState(selectedExam, examViewState, examMap),
            versionViewState,
            if (switchVersionOnly) ZaldeNixPage.SELECT_VERSION else ZaldeNixPage.SWITCH_EXAM,
            IdleMarker
        )


        setState(switchExamState)
    }

    /**
     * Success gives SwitchCompleteEffect in version-only mode, otherwise a snackbar with the exam
     * name. DownloadFailedMarker gives ShowText with a string id chosen by mode, and ErrorMarker
     * gives ErrorEffect. Any other content state, such as IdleMarker or LoadingMarker, gives
     * NoEffect.
     */
    override fun mapPlanStatus(state: SwitchExamState) = (state as SwitchExamState)
        .let { state2 ->
            val contentState = state2.contentState
            val fromVersionList = state2.switchVersionOnly

            if (contentState is Success) if (fromVersionList) SwitchCompleteEffect else ShowContentLoadedSnackbar(
                contentState.examName
            ) else if (contentState == DownloadFailedMarker) if (fromVersionList) ShowText(2132018704) else ShowText(
                2132018693
            ) else if (contentState == ErrorMarker) ErrorEffect else NoEffect

        }


    /**
     * The exam and version rows come from the mappers held by examContext; every other field is
     * derived from the mode, the page and whether the content state is LoadingMarker.
     */
    override fun mapState(state: SwitchExamState) = (state as SwitchExamState)
        .let { state2 ->
            val examViewStateMapper = examContext.examMapper as SelectExamViewStateMapper
            val oldExamViewState = state2.examState
            val examViewState2 = examViewStateMapper.mapState(oldExamViewState)
            val versionViewState = examContext.versionMapper as SelectExamVersionMapper
            val oldVersionViewState = state2.versionState
            val versionViewState2 = versionViewState.buildRows(oldVersionViewState)
            val switchVersionOnly = state2.switchVersionOnly
            val headerLabelTextRes = if (switchVersionOnly) 2132018701 else 2132018702
            val headerIconRes = if (switchVersionOnly) 2131231071 else 2131231038
            val loading = LoadingMarker
            val nextButtonIsVisible = state2.contentState != loading || switchVersionOnly
            val isLoading = state2.contentState == loading
            val examPage2 = state2.currentPage
            // The next button is enabled only once a different exam or version has been picked.
            val nextButtonIsEnabled = !isLoading && when (examPage2) {
                // On the exam page, the picked exam must have a different examGuid, ignoring case:
                // guids that differ only in letter case keep the button disabled.
                ZaldeNixPage.SWITCH_EXAM -> {
                    val oldExam = oldExamViewState.selectedExamData
                    oldExam != null && !oldExam.compositeKey.examGuid.equals(
                        state2.selectedExam.compositeKey.examGuid,
                        ignoreCase = true
                    )
                }
                // On the version page, the whole picked exam data is compared with != (equals)
                // against the selected exam, not just its examGuid.
                ZaldeNixPage.SELECT_VERSION -> {
                    val oldVersion = oldVersionViewState.selectedExamData
                    oldVersion != null && state2.selectedExam != oldVersion
                }
            }
            // Version-only mode uses one label on every page; the full flow labels the button by
            // page.
            val nextButtonTextRes = if (switchVersionOnly) 2132018687 else when (examPage2) {
                ZaldeNixPage.SWITCH_EXAM -> 2132018689
                ZaldeNixPage.SELECT_VERSION -> 2132018688
            }
            val nextButtonIsLoading = state2.contentState == loading && switchVersionOnly
            val loadingStateIsVisible = state2.contentState == loading && !switchVersionOnly
            // Close shows on the exam page or in version-only mode, and back shows only on the
            // version page of the full flow.
            val closeButtonIsVisible = state2.currentPage == ZaldeNixPage.SWITCH_EXAM || switchVersionOnly
            // Close, back and row taps are all disabled while content is loading.
            val closeButtonIsEnabled = state2.contentState != loading
            val backButtonIsVisible =
                state2.currentPage == ZaldeNixPage.SELECT_VERSION && !switchVersionOnly
            val backButtonIsEnabled = state2.contentState != loading
            val rowSelectionIsEnabled = state2.contentState != loading
            val examPage3 = state2.currentPage

            SwitchExamViewState(
                headerLabelTextRes,
                headerIconRes,
                examViewState2,
                versionViewState2,
                nextButtonIsVisible,
                nextButtonIsEnabled,
                nextButtonTextRes,
                nextButtonIsLoading,
                examPage3,
                loadingStateIsVisible,
                closeButtonIsVisible,
                closeButtonIsEnabled,
                backButtonIsVisible,
                backButtonIsEnabled,
                rowSelectionIsEnabled
            )
        }

    /** The current state, which the presenter's steps read. */
    fun currentState(): SwitchExamState = currentState

    /** The states the presenter reduces its actions against. */
    val state: Observable<SwitchExamState> get() = states

    /** The screen states the presenter renders. */
    val stateChanges: Observable<SwitchExamViewState> get() = viewStates

    /** The snackbar messages of the effects: the loaded exam, or why loading failed. */
    val events: Observable<String> = planStatuses.flatMap { effect ->
        val resources = (examContext.examMapper as SelectExamViewStateMapper).resources
        // ShowText resolves its own string id. SwitchCompleteEffect, NoEffect and any other effect
        // emit no text.
        when (effect) {
            is ShowContentLoadedSnackbar -> Observable.just(resources.getString(R.string.switch_exam_loaded, effect.examName))
            is ShowText -> Observable.just(resources.getString(effect.textRes))
            ErrorEffect -> Observable.just(resources.getString(R.string.switch_exam_error))
            else -> Observable.empty()
        }
    }
}
