package app.account2

import analytics.Analytics
import android.content.res.Resources
import callbacks.DatastoreKeyFunction
import com.google.firebase.messaging.r_2
import com.cyriro.android.api.SelectedExamData
import handlers.ExamCallback
import mainthread.MainSchedulers
import reactive.Scheduler
import selection.SelectionCallback
import streams.ActionStream
import streams.CallableStream
import streams.HandledStream
import streams.MappedStream
import streamutil.runOn
import app.common2.ActivityHolder
import app.common2.SimpleDialogUtil

class QuizStarter(
  val datastore: UserDataStore,
  val selectedExamData: SelectedExamDataStore,
  val analytics: Analytics,
  val resources: Resources,
  val toastUtil: ActivityHolder,
  val simpleDialogUtil: SimpleDialogUtil,
  val ioScheduler: Scheduler
) {

  /**
   * Builds, without running, the stream that selects the exam and starts its quiz; nothing happens
   * until the returned stream is subscribed.
   */
  fun startQuiz(
    exam: SelectedExamData.ExamData,
    showPopupAfterQuizFinished: Boolean,
    saveLastSelectedExam: Boolean
  ): HandledStream {
    val currentSelectedExam = selectedExamData.get()
    val key = exam.compositeKey
    // True only when a selection already exists for the same exam guid with a different version;
    // with nothing selected it is false.
    val examChanged = currentSelectedExam?.let {
      // same exam guid, compared ignoring case,
      it.compositeKey.examGuid.equals(key.examGuid, true) &&
        // but a different exam version
        it.compositeKey.examVersion.examGuid != key.examVersion.examGuid
    } ?: false

    val datastore = this.datastore
    // The stream chain runs in a fixed order: store the exam, map it, sync the key on the
    // datastore scheduler, then hop to the main thread for the exam callback.
    val stored = CallableStream(DatastoreExamCall(datastore, key, exam, 0), 0)
    val mapped = MappedStream(stored, DatastoreExamFunction(datastore, key, exam, 1), 2)
    val synced = runOn(ActionStream(mapped, DatastoreKeyFunction(datastore, 28, key), 0), datastore.scheduler)
      .observeOn(MainSchedulers.mainThread())
    // The exam callback runs on the main thread, and the selection step after it moves to the io
    // scheduler.
    val started = MappedStream(synced, ExamCallback(15, exam, this, showPopupAfterQuizFinished), 0)
      .observeOn(ioScheduler)

    // The callback gets the exam that was selected before this call, so it can compare against the
    // new one.
    val selectionCallback = SelectionCallback(0)
    selectionCallback.previousExam = currentSelectedExam
    selectionCallback.saveLastSelectedExam = saveLastSelectedExam
    selectionCallback.quizStarter = this
    selectionCallback.examVersionChanged = examChanged
    // Switches back to the main thread before the start action and handler run.
    val selected = MappedStream(started, selectionCallback, 0)
      .observeOn(MainSchedulers.mainThread())

    val withStartAction = ActionStream(selected, QuizStartCallback(showPopupAfterQuizFinished, this), 1)
    return HandledStream(withStartAction, r_2(showPopupAfterQuizFinished, this), 1)
  }
}
