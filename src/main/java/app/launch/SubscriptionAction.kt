/*
 * Runs one of two follow-ups chosen by kind, built from the shared LaunchActivityModel. Kind 0
 * produces an ExamVersionUpdate for the selected exam and hands it to UpdateCheckCallback on the
 * main thread. With a composite key, that value comes from mapping the first exam state through
 * MetadataSelector on the io scheduler; without one, UpToDate is used at once. Any other kind
 * shows the account deletion dialog.
 */
package app.launch

import app.account2.UpToDate as MetadataInfo
import app.account2.ExamVersionUpdate
import app.account2.MetadataSelector
import app.callbacks.UpdateCheckCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action

class SubscriptionAction(
    val model: LaunchActivityModel,
    val kind: Int
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                val updateCheckUtil = model.updateCheckUtil
                val datastore = updateCheckUtil.datastore
                val examData = datastore.selectedExamData.loadExamData()
                val compositeKey = examData?.compositeKey

                // When no exam data is stored, or it has no composite key, the lookup is skipped.
                val metaSingle = if (compositeKey != null) {
                    datastore.examStateRelay.firstOrError().flatMap(MetadataSelector(compositeKey))
                        .subscribeOn(datastore.ioScheduler)
                } else {
                    Single.just<ExamVersionUpdate>(MetadataInfo)
                }

                // Errors from the lookup are replaced by UpToDate, so the callback gets a value
                // rather than an error.
                metaSingle
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeWith(Single.just(MetadataInfo))
                    .subscribeOn(updateCheckUtil.ioScheduler)
                    .subscribe(UpdateCheckCallback(22, updateCheckUtil))
            }
            else -> model.showDeleteAccountRequestedDialog()
        }
    }
}
