/*
 * Starts a quiz for a chosen exam as one lazy Single chain. The exam's data is saved, with
 * ExamContentLoader taking over on error, then the chain runs DatastoreKeyFunction, ExamCallback,
 * SelectionCallback and PurchaseCheckHandler in turn. Each stage runs on a set scheduler: the save
 * on the datastore's io scheduler, ExamCallback and PurchaseCheckHandler on the main thread, and
 * SelectionCallback on the injected ioScheduler. load turns the same chain into ContentState
 * items.
 */
package app.account2

import app.screens.AnalyticsTracker as Analytics
import android.content.res.Resources
import callbacks.DatastoreKeyFunction
import com.cyriro.android.api.SelectedExamData
import handlers.ExamCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import selection.SelectionCallback
import app.common2.ActivityHolder
import app.common2.SimpleDialogUtil
import app.dormetra.ContentState
import app.dormetra.DownloadFailedMarker
import app.dormetra.ErrorMarker
import app.dormetra.LoadingMarker
import app.dormetra.Success
import app.dormetra.ZaldeNixPage
import app.dormetra.ZaldeNixState
import io.reactivex.rxjava3.core.Observable
import java.io.IOException

class QuizStarter(
  val datastore: UserDataStore,
  val selectedExamData: ExamPreferences,
  val analytics: Analytics,
  val resources: Resources,
  val toastUtil: ActivityHolder,
  val simpleDialogUtil: SimpleDialogUtil,
  val ioScheduler: Scheduler
) {

  fun startQuiz(
    exam: SelectedExamData.ExamData,
    showPopupAfterQuizFinished: Boolean,
    saveLastSelectedExam: Boolean
  ): Single<*> {
    val currentSelectedExam = selectedExamData.loadExamData()
    val key = exam.compositeKey
    // True only when a previous exam exists with the same guid, case ignored, and a different
    // version. For example, stored "abc" v3 against "ABC" v4 gives true, while a null previous
    // exam or another guid gives false.
    val examChanged = currentSelectedExam?.let {
      // same exam guid, compared ignoring case,
      it.compositeKey.examGuid.equals(key.examGuid, true) &&
        // but a different exam version
        it.compositeKey.examVersion != key.examVersion
    } ?: false

    val datastore = this.datastore
    // defer builds the saver only at subscription, so its work runs on the scheduler chosen by
    // subscribeOn below, once for each subscriber.
    val stored = Single.defer(ExamDataSaver(datastore, key, exam, 0))
    // Any error from the save goes to ExamContentLoader, and the Single it returns replaces the
    // failed one downstream.
    val mapped = stored.onErrorResumeNext { ExamContentLoader(datastore, key, exam, 1).apply(it) as Single<*> }
    val synced = mapped.doOnSuccess(DatastoreKeyFunction(datastore, key)).subscribeOn(datastore.ioScheduler)
      .observeOn(MainSchedulers.mainThread())
    val started = synced.flatMap(ExamCallback(exam, this))
      .observeOn(ioScheduler)

    // The previous exam given here was read eagerly when startQuiz was called, not when the chain
    // is subscribed.
    val selectionCallback = SelectionCallback()
    selectionCallback.previousExam = currentSelectedExam
    selectionCallback.saveLastSelectedExam = saveLastSelectedExam
    selectionCallback.quizStarter = this
    selectionCallback.examVersionChanged = examChanged
    val selected = started.flatMap(selectionCallback)
      .observeOn(MainSchedulers.mainThread())

    val withStartAction = selected.flatMap(PurchaseCheckHandler(showPopupAfterQuizFinished, this))
    // doOnError only observes. The error still reaches the subscriber after this second handler
    // instance has run.
    return withStartAction.doOnError(PurchaseCheckHandler(showPopupAfterQuizFinished, this))
  }

  /**
   * The switch-exam sheet's load: on the version page with a version picked, selects that exam and
   * loads its content as [startQuiz] does (restart is handed on as its first flag); nothing
   * otherwise. Loading first, then Success with the exam's name, or the failure's marker.
   */
  fun load(state: ZaldeNixState, restart: Boolean): Observable<ContentState> {
    val exam = state.selectVersionState.selectedExamData
    if (state.currentPage != ZaldeNixPage.SELECT_VERSION || exam == null) return Observable.empty()
    return startQuiz(exam, restart, true).toObservable()
      .map<ContentState> { Success(exam.name) }
      .onErrorReturn { if (it is IOException) DownloadFailedMarker else ErrorMarker }
      .startWithItem(LoadingMarker)
  }
}
