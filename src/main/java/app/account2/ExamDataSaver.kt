package app.account2

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.CompositeKey

class ExamDataSaver(
    private val owner: UserDataStore,
    private val compositeKey: CompositeKey,
    private val examData: SelectedExamData.ExamData,
    private val caseId: Int,
) : Wa.i_2<Any> {
    override fun get(): Any =
        when (caseId) {
            0 ->
                with(owner) {
                    deviceStorageUtil.readByCompositeKey(compositeKey)
                    Ta.k.b(examData)
                }

            else ->
                with(owner) {
                    val examQuestions =
                        fetchExamQuestions(
                            deviceStorageUtil.readByCompositeKey(compositeKey),
                        ).also { this.examQuestions = it }

                    // Questions are stored on the owner before being emitted, so listeners see a
                    // consistent store.
                    examRelay.onNext(examQuestions)
                    // The selection is saved last, after the questions were published.
                    selectedExamData.saveExamData(examData)
                    Ta.k.b(Unit)
                }
        }
}
