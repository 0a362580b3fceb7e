/*
 * Holds the exam settings state, seeded from the exam stored as selected. Each server change (exam
 * date, disabled subjects or reset) comes back as a stream that emits Loading, then Done, or
 * Failed with the error's message (empty if it has none). The binder folds these and store updates
 * into the state through reduce. viewState derives every text and visibility from the state,
 * navigation turns a failure into one error alert, and events turns each new failure into its
 * snackbar message.
 */
package app.cylebex

import android.content.res.Resources
import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.screens.AnalyticsTracker
import app.screens.ExamStore
import com.cyriro.android.R
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.util.AccessibleText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime

/**
 * Exam settings: edits the exam date, the turned-off subjects and resets the exam's progress
 * through the data store, and renders the selected exam's settings. CyleBexBinder folds the
 * stores' updates and the changes' progress into the state with [reduce], from [initialState].
 */
class CyleBexViewModel(
    val examDateFormatter: ExamDateFormatter,
    val datastore: UserDataStore,
    val resources: Resources,
    val selectedExamData: ExamPreferences,
    val examStore: ExamStore,
    val analytics: AnalyticsTracker
) : BaseViewModel<CyleBexState, CyleBexViewState, List<CyleBexAction>>() {

    /** The selected exam's metadata and the user's metadata for it, and the licence organizations. */
    val examRepository: ExamStore get() = examStore
    val organizationStore: ExamStore get() = examStore

    /** The selected exam as the data store holds it when the screen opens. */
    val initialState: CyleBexState = selectedExamData.loadExamData()!!.compositeKey.let { key ->
        val bundle = datastore.appBundle!!
        CyleBexState(
            bundle.findExam(key)!!,
            bundle.exams.filter { it.compositeKey.examGuid.equals(key.examGuid, true) },
            datastore.userExamMetadata!!,
            datastore.examQuestions?.regularQuestions.orEmpty(),
            LoadingState.Idle,
            false,
            emptyList()
        )
    }

    init {
        // Runs after initialState is assigned because Kotlin initializes in declaration order.
        // Moving this block above the property would pass null to setState.
        setState(initialState)
    }

    /**
     * Throws if stateSource holds no value. init sets one, so reads after construction succeed.
     */
    fun state(): CyleBexState = stateSource.value!!

    val examMetadata get() = state().examMetadata

    val userExamMetadata get() = state().userExamMetadata

    /** The failures' messages, shown as snackbars. */
    val events: Observable<String> = stateSource.map { it.loadingState }.distinctUntilChanged()
        .ofType(LoadingState.Failed::class.java)
        .map { failed ->
            when (val result = failed.result) {
                is EditExamDateFailure -> result.message
                is ResetProgressFailure -> result.message
                else -> ""
            }
        }

    /**
     * Each set action replaces one field through copy. Any other action, such as an alert, returns
     * the state unchanged.
     */
    fun reduce(state: CyleBexState, action: CyleBexAction): CyleBexState = when (action) {
        is SetExamMetadata -> state.copy(examMetadata = action.examMetadata)
        is SetUserExamMetadata -> state.copy(userExamMetadata = action.userExamMetadata)
        is SetLoadingState -> state.copy(loadingState = action.loadingState)
        is SetActiveOrganizations -> state.copy(activeOrganizations = action.organizations)
        is SetShowNewExamVersionPrompt -> state.copy(showNewExamVersionPrompt = action.show)
        else -> state
    }

    /** Whether [latest] is a newer version of the exam than the one being studied. */
    fun isNewerExamVersion(latest: ExamMetadata): Boolean =
        latest.compositeKey.examVersion > state().examMetadata.compositeKey.examVersion

    /** Stores the exam date (null clears it) on the server. */
    fun updateExamDate(date: LocalDateTime?): Observable<LoadingState> =
        run(datastore.updateExamDate(date)) { EditExamDateFailure(it) }

    /** Stores the subjects the user turned off on the server. */
    fun updateDisabledSubjects(subjects: List<String>): Observable<LoadingState> =
        run(datastore.saveQuestionIds(subjects)) { EditExamDateFailure(it) }

    /** Clears the exam's quizzes on the server. */
    fun resetProgress(): Observable<LoadingState> =
        run(datastore.fetchExamUpdates()) { ResetProgressFailure(it) }

    // Loading while the request runs, then done (or the failure's result).
    private fun run(request: Single<*>, failure: (String) -> CyleBexResult): Observable<LoadingState> =
        request.toObservable()
            .map<LoadingState> { LoadingState.Done }
            .startWithItem(LoadingState.Loading)
            .onErrorReturn { LoadingState.Failed(failure(it.message.orEmpty())) }

    /**
     * With no scheduled date, the date text is empty and hidden and the button reads "set" rather
     * than "edit". Controls are off only while a change is Loading.
     */
    override fun viewState(state: CyleBexState): CyleBexViewState {
        val examDate = state.userExamMetadata.scheduledExamDate?.iso
        val disabledSubjects = state.userExamMetadata.disabledSubjects.orEmpty()
        // Disabled subjects are joined with commas, so Math and Biology give "Math, Biology", and
        // no subjects give empty text.
        return CyleBexViewState(
            examNameText = state.examMetadata.name,
            examDescriptionText = state.examMetadata.description.orEmpty(),
            examDateText = examDate?.format(examDateFormatter.dateFormatter).orEmpty(),
            examDateIsVisible = examDate != null,
            editExamDateText = if (examDate == null) R.string.stats_set_exam_date else R.string.editExamDateTitle,
            subjectCountText = disabledSubjects.joinToString(", "),
            organizationNamesText = state.activeOrganizations.joinToString(", ", transform = OrganizationNameSelector),
            organizationNamesIsVisible = state.activeOrganizations.isNotEmpty(),
            examVersionText = state.examMetadata.version,
            examVersionDescriptionText = state.examMetadata.releaseInfo?.description.orEmpty(),
            examVersionDescriptionIsVisible = state.examMetadata.releaseInfo != null,
            newVersionAvailableIsVisible = state.showNewExamVersionPrompt,
            learnMoreText = AccessibleText(resources.getString(R.string.cylebex_learn_more), resources.getString(R.string.cylebex_learn_more)),
            learnMoreIconRes = null,
            userInteractionIsEnabled = state.loadingState != LoadingState.Loading
        )
    }

    /**
     * listOfNotNull yields an empty list unless a change failed, and then exactly one matching
     * alert: a failed reset gives ShowResetProgressErrorAlert and a failed date edit gives
     * ShowExamDateErrorAlert, each with the message.
     */
    override fun navigation(state: CyleBexState): List<CyleBexAction> = listOfNotNull(
        when (val loading = state.loadingState) {
            is LoadingState.Failed -> when (val result = loading.result) {
                is ResetProgressFailure -> ShowResetProgressErrorAlert(result.message)
                is EditExamDateFailure -> ShowExamDateErrorAlert(result.message)
                else -> null
            }
            else -> null
        }
    )
}
