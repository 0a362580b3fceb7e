package app.screens

import app.account2.ExamPreferences
import app.account2.MajorExamVersionUpdateAvailable
import app.account2.MetadataSelector
import app.account2.NonMajorExamVersionUpdateAvailable
import app.account2.UserDataStore
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Organization
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * This keeps the user data store and the exam preferences together for the screens that use them.
 * The exam settings screen follows the selected exam through it, and the More tab learns of a newer exam version
 * from it (the graph's ExamVersionUpdateSource).
 */
class ExamStore(
    private val datastore: UserDataStore,
    private val selectedExamData: ExamPreferences
) {
    /** The user's data and the selected exam, as the study tab's presenter reads them. */
    val userData: UserDataStore get() = datastore
    val examData: ExamPreferences get() = selectedExamData

    /** The selected exam's key (an error when no exam is selected). */
    val activeExamId: Single<CompositeKey>
        get() = Single.fromCallable { checkNotNull(selectedExamData.loadExamData()) { "No exam selected" }.compositeKey }

    /** The user's metadata of the selected exam, as it is stored. */
    val userExamMetadata: Observable<UserExamMetadata>
        get() = datastore.metadataUpdates

    /** The bundle's metadata of the exam with [key], on each bundle that has it. */
    fun observeExamMetadata(key: CompositeKey): Observable<ExamMetadata> =
        datastore.examStateUpdates.flatMapMaybe { bundle -> bundle.findExam(key)?.let { io.reactivex.rxjava3.core.Maybe.just(it) } ?: io.reactivex.rxjava3.core.Maybe.empty() }

    /** The newest version in the bundle of the selected exam. */
    val latestExamMetadata: Observable<ExamMetadata>
        get() = datastore.examStateUpdates.flatMapMaybe { bundle ->
            val guid = selectedExamData.loadExamData()?.compositeKey?.examGuid
            bundle.exams.filter { it.compositeKey.examGuid.equals(guid, true) }.maxByOrNull { it.compositeKey.examVersion }
                ?.let { io.reactivex.rxjava3.core.Maybe.just(it) } ?: io.reactivex.rxjava3.core.Maybe.empty()
        }

    /** The organizations whose unexpired licences give the user the selected exam. */
    val activeOrganizations: Observable<List<Organization>>
        get() = datastore.purchasedExamsUpdates.map { subscriptions ->
            val guid = selectedExamData.loadExamData()?.compositeKey?.examGuid.orEmpty()
            subscriptions.filter { it.hasTeachAccess(guid) && it.isNotExpired() }.mapNotNull { it.receipt.license?.organization }
        }

    /**
     * Whether the bundle holds a newer version of the selected exam, again on each new bundle or
     * exam selection (MetadataSelector's answer, as the update gates read it).
     */
    val newVersionAvailable: Observable<Boolean>
        get() = Observable.combineLatest(datastore.examStateUpdates, selectedExamData.selectedExamData) { bundle, exam ->
            Single.wrap(MetadataSelector(exam.compositeKey).apply(bundle as AppBundle)).blockingGet()
        }.map { it is MajorExamVersionUpdateAvailable || it is NonMajorExamVersionUpdateAvailable }
            .distinctUntilChanged()
}
