package app.onboarding.selectexam

import app.account2.UserDataStore
import app.common2.Home as OtherPath
import app.common2.SelectExamVersionByName
import app.common2.SelectSubscription
import app.base.BaseViewModel
import app.common2.ExamSelectionResolver
import app.common2.PurchaseDestination
import app.common2.SelectExam
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class ExamViewModel(
    private val reducer: SelectExamViewStateMapper,
    private val datastore: UserDataStore
) : BaseViewModel<ExamScreenState, SelectExamViewState, NavigationEvent>() {

    init {
        // Starts with nothing selected, the bundle not loaded and no subscriptions.
        setState(ExamScreenState())
    }

    /**
     * Switches on [ExamSelectionState] to determine which screen to open.
     */
    override fun navigation(state: ExamScreenState): NavigationEvent = when (val selectionState = state.examSelectionState) {
        is ExamSelected -> when (val path = selectionState.examSelectionPath) {
            is SelectExamVersionByName -> GoToSelectExamVersion(
                path.examName,
                path.examGuid
            )
            is SelectSubscription -> GoToSelectSubscription(path.examData)
            // OtherPath is matched by identity, so it must be a single object.
            OtherPath -> ReferralButton
            else -> PlanSelectionState
        }
        // A failed selection outranks a bundle failure; both lead to PlanStatus.
        ExamSelectionState.Failed -> PlanStatus
        else -> when (state.getBundleState) {
            // Reached only when nothing was selected and the selection did not fail; a failed
            // bundle load also leads to PlanStatus.
            BundleState.Failed -> PlanStatus
            else -> PlanSelectionState
        }
    }

    /**
     * Emits the cached bundle if there is one; otherwise loads it, emitting Loading first
     * and Failed if the load fails.
     */
    fun getBundle(): Observable<*> =
        datastore.appBundle?.let { Observable.just<BundleState>(Success(it)) }
            ?: datastore.fetchProductList().toObservable().map { ExamActionMapper.bundleToSuccessMapper.apply(it as com.cyriro.android.api.common.AppBundle) as BundleState }
                .onErrorResumeNext(ExamActionMapper.bundleErrorMapper)
                .startWithItem(BundleState.Loading)

    /**
     * All view-state building is left to the mapper passed in.
     */
    override fun viewState(state: ExamScreenState) = reducer.mapState(state)

    /** The rows of the list (SelectExamPresenter hands them to the adapter). */
    val examList: Observable<List<ExamRowItem>> = states.map { it.rows }

    /** Where each state sends the user (SelectExamPresenter hands it to the navigator). */
    val navigation: Observable<NavigationEvent> = effectSource

    /**
     * Folds into the state, until the returned disposable is disposed: the bundle (loaded when it
     * is not yet), the user's subscriptions, and for each tapped exam row where the resolver sends it.
     */
    fun bindRowTaps(rowTaps: Observable<*>, resolver: ExamSelectionResolver): Disposable {
        val reducer = ExamStateReducer(this)
        val bundle = stateSource.take(1).flatMap(reducer).map { ExamActionMapper.getBundleStateMapper.apply(it as BundleState) }
        val picks = rowTaps.switchMap { row ->
            resolver.resolveSelection(SelectExam((row as SelectExamExamRow).examData.compositeKey.examGuid)).toObservable()
                .map<ExamSelectionState> { ExamActionMapper.examSelectionMapper.apply(it as PurchaseDestination) }
                .onErrorReturnItem(ExamSelectionState.Failed)
        }.map(ExamActionMapper.selectionStateMapper)
        return Observable.merge<ExamAction>(bundle, Observable.just(SetSubscriptions(datastore.purchasedExams)), picks)
            .withLatestFrom(stateSource, reducer)
            .subscribe { setState(it) }
    }
}
