/*
 * Supplier that reads an exam's data by composite key when get() runs, with caseId choosing the
 * path. With case 0 it only performs the read and emits the given examData. Any other value builds
 * the question set, caches it, publishes it on examDataRelay, saves examData as the selection and
 * emits Unit.
 */
package app.account2

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Supplier

class ExamDataSaver(
    private val owner: UserDataStore,
    private val compositeKey: CompositeKey,
    private val examData: SelectedExamData.ExamData,
    private val caseId: Int,
) : Supplier<SingleSource<out Any>> {
    override fun get(): SingleSource<out Any> =
        when (caseId) {
            0 ->
                with(owner) {
                    deviceStorageUtil.readByCompositeKey(compositeKey)
                    Single.just(examData)
                }

            else ->
                with(owner) {
                    val examQuestions =
                        getExamQuestions(
                            deviceStorageUtil.readByCompositeKey(compositeKey),
                        ).also { this.examQuestions = it }

                    // examQuestions is assigned before the relay emits, so subscribers that read
                    // the field see the new set.
                    examDataRelay.onNext(examQuestions)
                    selectedExamData.saveExamData(examData)
                    Single.just(Unit)
                }
        }
}
