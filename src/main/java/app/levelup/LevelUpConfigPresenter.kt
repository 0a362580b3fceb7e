/*
 * Runs the level-up sheet as a single state loop. Back and next clicks, page selections, subject
 * taps, question and exam-status data, premium status and reset errors each become an action;
 * these are merged and folded by the view model's reduce, starting from initialState. Each new
 * distinct state goes to updateState. The view model's pages, uiStates and effects streams are
 * rendered on the main thread into the adapter, the buttons, and the pager or navigator. Reset
 * requests from the subject list open the choose-plan sheet, and every subscription goes into the
 * returned CompositeDisposable.
 */
package app.levelup

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.chooseplan.billing.ChoosePlanController
import app.view.ViewPagerPageSelections
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import javax.inject.Inject

class LevelUpConfigPresenter @Inject constructor(private val view: LevelUpConfigFragment,
    private val navigator: LevelUpNavigator,
    private val choosePlanSheetUtil: ChoosePlanController) : BaseBinder() {

  override fun createDisposable(m: ViewModel): CompositeDisposable {
    val viewModel = m as LevelUpViewModel
    val disposable = CompositeDisposable()
    val backClicks = view.binding.back.clicks().map(StateMapper.MAP_BACK_CLICK)
    // Each next click carries the page index showing at the moment of the click.
    val nextClicks = view.binding.next.clicks()
        .map { LevelUpNextEvent(view.binding.viewPager.currentItem) }
    val pageSelections = Observable.create(ViewPagerPageSelections(view.binding.viewPager, 2))
        .distinctUntilChanged()
    val onSubjectSelected = view.adapterOrThrow().selectionEventsView
    val datastore = viewModel.datastore
    // Emits only after both datastore streams have emitted, then again on each later change of
    // either.
    val subjectInfos = Observable.combineLatest(datastore.questionsRelay,
        datastore.examStatusUpdates,
        BiFunction { questions, statuses -> viewModel.toSubjectInfos(questions, statuses) })
    disposable.add(Observable.merge(listOf(
        subjectInfos,
        pageSelections.map(StateMapper.MAP_SUBJECT_COUNT),
        Observable.merge(backClicks, nextClicks, viewModel.events.map(StateMapper.MAP_NEXT))
            .startWithItem(LevelUpDismissedState)
            .map(StateMapper.MAP_EVENT),
        onSubjectSelected.map(StateMapper.MAP_TEXT),
        datastore.premiumStatus.map(StateMapper.MAP_TOGGLE),
        viewModel.resetProgressErrors.map(StateMapper.MAP_FLAG)))
        .scan(viewModel.initialState, viewModel::reduce)
        .distinctUntilChanged()
        .subscribe(viewModel::updateState))
    disposable.add(viewModel.pages.observeOn(AndroidSchedulers.mainThread()).subscribe {
      view.adapterOrThrow().submitList(it)
    })
    disposable.add(viewModel.uiStates.observeOn(AndroidSchedulers.mainThread()).subscribe {
      view.binding.back.isVisible = it.backArrowVisible
      view.binding.next.isVisible = it.nextButtonVisible
      (view.binding.next as TextView).setText(it.ctaResId)
    })
    // Page moves stay in the sheet; the other effects lead out of it.
    disposable.add(viewModel.effects.observeOn(AndroidSchedulers.mainThread()).subscribe {
      when (it) {
        NextPage -> view.binding.viewPager.currentItem += 1
        PreviousPage -> view.binding.viewPager.currentItem -= 1
        // the quiz opens in place of the sheet
        is StartQuiz -> { navigator.navigate(it, viewModel); view.dismiss() }
        else -> navigator.navigate(it, viewModel)
      }
    })
    disposable.add(view.adapterOrThrow().subjectEventsView
        .observeOn(AndroidSchedulers.mainThread()).subscribe {
      choosePlanSheetUtil.showChoosePlan(it, viewModel)
    })
    return disposable
  }
}
