/*
 * Wires SettingsTabViewModel to SettingsTabFragment with RxJava. Ten data streams are mapped into
 * row updates, merged, and folded by the view model's reduce into states that render on the main
 * thread. Row clicks, action button clicks and parsed deep links become events that the navigator
 * handles on the main thread.
 */
package app.settings

import app.base.ViewModelBinder as BaseBinder
import app.chooseplan.billing.ChoosePlanController
import app.common2.BrowserUtil
import app.dormetra.SwitchExamSheetUtil
import app.screens.AnalyticsTracker
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class SettingsTabPresenter @Inject constructor(
    private val view: SettingsTabFragment,
    private val navigator: SettingsNavigator,
    private val analytics: AnalyticsTracker,
    private val browserUtil: BrowserUtil,
    private val choosePlanSheetUtil: ChoosePlanController,
    private val switchExamSheetUtil: SwitchExamSheetUtil,
) : BaseBinder<SettingsTabViewModel>() {

    /**
     * Returns every subscription in one CompositeDisposable, so disposing it stops state updates,
     * rendering and navigation together.
     */
    override fun bindViewModel(viewModel: SettingsTabViewModel): CompositeDisposable {
        val dis = CompositeDisposable()

        val store = viewModel.datastore
        val userUpdateRows = store.userUpdates.map(PARSE_USER_ROW)
        val examDataRows = viewModel.selectedExamData.selectedExamData.map(EXAM_DATA_ROW)
        val bundleRows = store.examStateUpdates.map(APP_BUNDLE_ROW)
        val answerRows = store.metadataUpdates.map(USER_EXAM_METADATA_ROW)
        val metadataRows = store.purchasedExamsUpdates.map(PARSE_USER_LIST_ROW)
        val premiumRows = store.premiumRelay.map(PREMIUM_FLAG_ROW)
        val favoriteRows = store.questionsUpdates.map(QUIZ_LIST_ROWS)
        val examDataStateRows = store.activeQuestionUpdates.map(QUESTION_LIST_ROWS)
        val pastSubRows = viewModel.examVersionUpdateSource.newVersionAvailable.map(PAST_SUBSCRIPTION_ROW)
        val examIdRows = store.referralInfoRelay.map(REFERRAL_ROW)

        // merge passes updates on as they arrive, so reduce sees them interleaved across streams
        // and may not have seen all ten before the first state. scan below first emits
        // initialState and then one state per update.
        val combined = Observable.merge(
            listOf(
                userUpdateRows,
                examDataRows,
                bundleRows,
                answerRows,
                metadataRows,
                premiumRows,
                favoriteRows,
                examDataStateRows,
                pastSubRows,
                examIdRows,
            )
        )

        // Reduce row updates into the view model's state
        dis.add(
            combined.scan(viewModel.initialState, viewModel::reduce)
                .subscribe(viewModel::updateState)
        )

        // Render models
        dis.add(
            viewModel.state.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::render)
        )

        // Handle row clicks and deep links
        val clicks = Observable.merge(
            view.adapter.rowClickSource,
            view.binding.actionButton.clicks().map(EXAM_ID_MAPPER),
        )
            .map(viewModel::onClick)
        // Click events and deep link events share one path, so both reach navigator.navigate on
        // the main thread in arrival order.
        dis.add(
            Observable.merge(clicks, view.deepLinks.map(viewModel.deepLinkParser::parse))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> navigator.navigate(event, viewModel) }
        )
        return dis
    }

    override fun onResume(viewModel: SettingsTabViewModel) {
        super.onResume(viewModel)
        // Sends the screen view event on every resume, after the base class has handled it.
        analytics.trackScreenView("Settings Tab")
    }
}
