package app.common

import app.account2.ExamPreferences
import app.account2.MajorExamVersionUpdateAvailable
import app.account2.MetadataSelector
import app.account2.NonMajorExamVersionUpdateAvailable
import app.account2.UserDataStore
import com.cyriro.android.api.common.AppBundle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Whether the bundle holds a newer version of the selected exam, again on each new bundle or
 * exam selection (MetadataSelector's answer, as the update gates read it).
 */
class ExamVersionUpdateSource(private val datastore: UserDataStore, private val examPreferences: ExamPreferences) {

    /** True while a newer version (major or not) of the selected exam is in the bundle. */
    val newVersionAvailable: Observable<Boolean>
        get() = Observable.combineLatest(datastore.examStateUpdates, examPreferences.selectedExamData) { bundle, exam ->
            Single.wrap(MetadataSelector(exam.compositeKey).apply(bundle as AppBundle)).blockingGet()
        }.map { it is MajorExamVersionUpdateAvailable || it is NonMajorExamVersionUpdateAvailable }
            .distinctUntilChanged()
}
