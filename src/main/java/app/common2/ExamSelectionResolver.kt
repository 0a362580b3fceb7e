/*
 * Turns an ExamSelection into a Single that emits either a loaded exam or a navigation state such
 * as ChoosePlanViewState, SelectExamVersionByName, BelveVan or the Dashboard alias.
 * resolveSelection reads the app bundle and purchased exams from UserDataStore and then branches
 * on the kind of selection. Every path that settles on one exam goes through loadExam, which
 * starts the quiz via QuizStarter and maps the result with ExamAccessMapper. resolveFromBundle is
 * the shared fallback used when a selection names no particular exam.
 */
package app.common2

import app.account2.QuizStarter
import app.account2.UserDataStore
import app.common2.Dashboard as MultipleExamsState
import app.selection.ExamSelection
import app.shortcut.SubscriptionUtils as CommonUtils
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.authentication.common.BelveVanFragmentParams
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class ExamSelectionResolver(
    val datastore: UserDataStore,
    val examContentLoader: QuizStarter,
    val ioScheduler: Scheduler
) {
    fun resolveSelection(selection: ExamSelection): Single<*> {
        // Without an app bundle nothing can be resolved, so the plan chooser is emitted before
        // subscriptions are read.
        val appBundle = datastore.appBundle ?: return Single.just(ChoosePlanViewState)
        val subscriptions = datastore.purchasedExams
        val exams = appBundle.exams
        return when (selection) {
            is SelectExamVersion -> {
                loadExam(selection.examData)
            }
            is SelectExam -> {
                // GUID comparison ignores case, and several bundle entries can share one GUID as
                // different versions of the same exam.
                val filteredExams = exams.filter { it.compositeKey.examGuid.equals(selection.examGuid, ignoreCase = true) }
                // Exactly one match loads that exam directly; two or more emit a version picker
                // built from the first match's name and GUID; zero matches makes first() throw
                // NoSuchElementException.
                if (filteredExams.size == 1) {
                    loadExam(filteredExams.first().examData)
                } else {
                    val examMetadata = filteredExams.first()
                    Single.just(SelectExamVersionByName(examMetadata.name, examMetadata.compositeKey.examGuid))
                }
            }
            ExamSelectionFromBundle, DefaultExamSelection -> {
                resolveFromBundle(appBundle)
            }
            PlanHeader -> {
                // The list is built only when hasAnySubscription returns false, since takeUnless
                // turns true into null and that gives emptyList. It keeps unexpired subscriptions
                // whose uppercased GUID matches a bundle exam, one per GUID, ordered by
                // ExamMetadataComparator.
                val singleActiveSubscriptionExams = CommonUtils.hasAnySubscription(subscriptions).takeUnless { it }?.let {
                    subscriptions.asSequence()
                        .filter { it.isNotExpired() }
                        .mapNotNull { subscription ->
                            subscription.examGuid?.uppercase()?.let { guid ->
                                exams.firstOrNull { it.compositeKey.examGuid.equals(guid, ignoreCase = true) }
                            }
                        }
                        .distinctBy { it.compositeKey.examGuid }
                        .sortedWith(ExamMetadataComparator())
                        .toList()
                } ?: emptyList()
                // With any match, the first sorted exam feeds the BelveVan parameters; otherwise
                // the header falls back to bundle-based resolution.
                if (singleActiveSubscriptionExams.isNotEmpty()) {
                    val subscription = singleActiveSubscriptionExams.first()
                    val subjectCount = subscription.subjects.size
                    // Holds the exam names, not the GUIDs, of every matched exam.
                    val purchasedGuids = singleActiveSubscriptionExams.map { it.name }
                    // Counts distinct GUIDs across the whole bundle, so two versions of one exam
                    // count once.
                    val supportedSuiteExamCount = exams.distinctBy { it.compositeKey.examGuid }.size
                    val params = BelveVanFragmentParams(appBundle.name, subscription.name,
                        subscription.descriptiveName, subscription.activeQuestionCount, subjectCount, purchasedGuids, supportedSuiteExamCount)
                    Single.just(BelveVan(params))
                } else {
                    resolveFromBundle(appBundle)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun loadExam(examData: ExamData): Single<*> {
        // Access is granted for free exams or when a purchase matches the exam's composite key.
        val isPremium = examData.isFreeExam || CommonUtils.hasSubscriptionForKey(datastore.purchasedExams, examData.compositeKey)
        val mapped = examContentLoader.startQuiz(examData, false, false)
            .map(ExamAccessMapper(isPremium, examData))
        // A zero delay on ioScheduler moves the emission onto that scheduler without waiting.
        return mapped.delay(0, TimeUnit.MILLISECONDS, ioScheduler)
    }

    fun resolveFromBundle(appBundle: AppBundle): Single<*> {
        val exams = appBundle.exams
        // Example: a single exam is loaded; GUIDs A and A (two versions) emit a version picker; A
        // and B, or an empty list, emit the Dashboard state.
        return when {
            exams.size == 1 -> {
                loadExam(exams.first().examData)
            }
            exams.distinctBy { it.compositeKey.examGuid }.size == 1 -> {
                val metadata = exams.first()
                Single.just(SelectExamVersionByName(metadata.name, metadata.compositeKey.examGuid))
            }
            else -> {
                Single.just(MultipleExamsState)
            }
        }
    }
}
