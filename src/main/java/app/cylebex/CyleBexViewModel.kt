package app.cylebex

import android.content.res.Resources
import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.screens.AnalyticsTracker
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.util.AccessibleText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime

/**
 * The exam settings screen's state: the selected exam, the user's metadata for it (exam date,
 * turned-off subjects), whether a change is running, and the alert of the last failed change.
 */
data class CyleBexScreenState(
    val examData: SelectedExamData.ExamData?,
    val userExamMetadata: UserExamMetadata?,
    val isLoading: Boolean,
    val alert: CyleBexAction?
)

/**
 * Exam settings: edits the exam date, the turned-off subjects and resets the exam's progress
 * through the data store, and renders the selected exam's settings.
 */
class CyleBexViewModel(
    val examDateFormatter: ExamDateFormatter,
    val datastore: UserDataStore,
    val resources: Resources,
    val selectedExamData: ExamPreferences,
    val analytics: AnalyticsTracker
) : BaseViewModel<CyleBexScreenState, CyleBexViewState, List<CyleBexAction>>() {

    init {
        setState(CyleBexScreenState(selectedExamData.loadExamData(), datastore.userExamMetadata, false, null))
    }

    fun state(): CyleBexScreenState = stateSource.value!!

    /** Stores the exam date (null clears it) on the server; a failure shows the exam date alert. */
    fun updateExamDate(date: LocalDateTime?): Observable<CyleBexScreenState> =
        run(datastore.updateExamDate(date)) { ShowExamDateErrorAlert(it) }

    /** Stores the subjects the user turned off on the server. */
    fun updateDisabledSubjects(subjects: List<String>): Observable<CyleBexScreenState> =
        run(datastore.saveQuestionIds(subjects)) { ShowExamDateErrorAlert(it) }

    /** Clears the exam's quizzes on the server; a failure shows the reset alert. */
    fun resetProgress(): Observable<CyleBexScreenState> =
        run(datastore.fetchExamUpdates()) { ShowResetProgressErrorAlert(it) }

    // Loading while the request runs, then the store's metadata (or the failure's alert).
    private fun run(request: Single<*>, alert: (String) -> CyleBexAction): Observable<CyleBexScreenState> =
        request.toObservable()
            .map { state().copy(userExamMetadata = datastore.userExamMetadata, isLoading = false, alert = null) }
            .startWithItem(state().copy(isLoading = true, alert = null))
            .onErrorReturn { state().copy(isLoading = false, alert = alert(it.message.orEmpty())) }
            .doOnNext(::setState)

    override fun viewState(state: CyleBexScreenState): CyleBexViewState {
        val examDate = state.userExamMetadata?.scheduledExamDate?.iso
        val disabledSubjects = state.userExamMetadata?.disabledSubjects.orEmpty()
        return CyleBexViewState(
            examNameText = state.examData?.name.orEmpty(),
            examDescriptionText = "",
            examDateText = examDate?.format(examDateFormatter.dateFormatter).orEmpty(),
            examDateIsVisible = examDate != null,
            editExamDateText = if (examDate == null) R.string.stats_set_exam_date else R.string.editExamDateTitle,
            subjectCountText = disabledSubjects.joinToString(", "),
            organizationNamesText = "",
            organizationNamesIsVisible = false,
            examVersionText = state.examData?.compositeKey?.examVersion?.toString().orEmpty(),
            examVersionDescriptionText = "",
            examVersionDescriptionIsVisible = false,
            newVersionAvailableIsVisible = false,
            learnMoreText = AccessibleText("", ""),
            learnMoreIconRes = null,
            userInteractionIsEnabled = !state.isLoading
        )
    }

    override fun navigation(state: CyleBexScreenState): List<CyleBexAction> = listOfNotNull(state.alert)
}
