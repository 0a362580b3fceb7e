/*
 * Wires the switch-exam dialog's inputs into one state loop. Taps on exam and version rows, the
 * next and back buttons and a dialog's confirm button are each turned into a ZaldeNixAction. Every
 * action is combined with the latest view-model state by ZaldeNixReducer, and the result is stored
 * with setState. A separate subscription pushes each state change back onto the screen, and others
 * show snackbar events and dismiss the dialog on cancel. createDisposable reads the adapters and
 * binding at once, so it must run only after the view exists.
 */
package app.dormetra

import app.base.BaseBinder
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import app.screens.AnalyticsTracker
import app.account2.QuizStarter

import android.content.res.Resources
import android.view.View

import androidx.lifecycle.ViewModel

import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SwitchExamPresenter(
    private val view: SwitchExamScreen,
    private val examContentLoader: QuizStarter,
    private val snackbarUtil: SnackbarUtil,
    private val simpleDialogUtil: SimpleDialogUtil,
    private val analytics: AnalyticsTracker,
    private val resources: Resources
) : BaseBinder() {

    override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
        viewModel as SwitchExamViewModel
        val disposable = CompositeDisposable()

        val examPage = view.examAdapter.onRowTapped
            .doOnNext { view.updateScrollButtons() }
            .map(ZaldeNixMapper.CONTENT_PAGE)
        val versionPage = view.versionAdapter.events
            .doOnNext { view.updateScrollButtons() }
            .map(ZaldeNixMapper.VERSION_PAGE)

        // Shared so that the page switch below and the restart=false load both read the same click
        // stream.
        val loadContentAction = view.binding.loadingButton.clicks().share()
        val backAction = view.binding.back.clicks()
        val confirm = simpleDialogUtil.observeButtonClicks(R.id.confirmButton)
        val loadContent = Observable.merge(
            loadContentAction.flatMap {
                // Next only advances from SWITCH_EXAM to SELECT_VERSION; on any other page it
                // changes no page, though the load below still starts.
                if (viewModel.currentState().currentPage == ZaldeNixPage.SWITCH_EXAM) {
                    Observable.just(ZaldeNixPage.SELECT_VERSION)
                } else {
                    Observable.empty<ZaldeNixPage>()
                }
            },
            backAction.flatMap(ZaldeNixReducer(viewModel))
        ).map(ZaldeNixMapper.TO_CONTENT_ACTION)

        // Every merged source emits one of the ZaldeNixAction subclasses
        @Suppress("UNCHECKED_CAST")
        val sequenceActions = Observable.merge(
            examPage.map(ZaldeNixMapper.TO_EXAM_DATA_ACTION),
            versionPage.map(ZaldeNixMapper.TO_VERSION_DATA_ACTION),
            loadContent,
            Observable.merge(
                loadContentAction.map(ZaldeNixMapper.FALSE_CONSTANT),
                confirm.map(ZaldeNixMapper.TRUE_CONSTANT)
            )
                .flatMap { restart -> examContentLoader.load(viewModel.currentState(), restart as Boolean) }
                .map(ZaldeNixMapper.TO_STATE_ACTION)
        ) as Observable<ZaldeNixAction>

        // Each action meets the newest state, and distinctUntilChanged skips setState when the
        // reduced state equals the previous one.
        disposable.add(
            sequenceActions
                .withLatestFrom(viewModel.state, ZaldeNixReducer(viewModel))
                .distinctUntilChanged()
                .subscribe { viewModel.setState(it) }
        )

        disposable.add(viewModel.stateChanges.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            view.binding.examList.visibility =
                if (state.currentPage == ZaldeNixPage.SWITCH_EXAM) View.VISIBLE else View.GONE
            view.binding.versionList.visibility =
                if (state.currentPage == ZaldeNixPage.SELECT_VERSION) View.VISIBLE else View.GONE
            view.examAdapter.setExamList(state.examViewState.rows)
            view.versionAdapter.bindViewItems(state.versionViewState.rows)
            view.render(state)
            // Called last, after the visibility changes, because it measures whichever list is now
            // visible.
            view.updateScrollButtons()
        })

        disposable.add(viewModel.events.observeOn(AndroidSchedulers.mainThread())
            .subscribe { message -> SnackbarUtil.showSnackbar(snackbarUtil, message) })

        disposable.add(simpleDialogUtil.observeButtonClicks(R.id.analyticsCancelButton)
            .subscribe { view.dismiss() })

        return disposable
    }
}
