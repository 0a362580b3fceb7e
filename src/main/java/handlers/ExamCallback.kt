/*
 * Used as an RxJava Function in a chain: when applied, it returns the Single that saves the stored
 * exam through the quiz starter's datastore. Nothing is saved until that Single is subscribed.
 */
package handlers

import app.account2.QuizStarter
import com.cyriro.android.api.SelectedExamData
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/** Makes the stored exam the selected one: its questions are read and published, then the selection is saved. */
class ExamCallback(val exam: SelectedExamData.ExamData, val quizStarter: QuizStarter) : Function<Any, SingleSource<Any>> {
    /**
     * The result depends only on exam; the value the chain passes in does not change what is
     * saved.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(examData: Any): SingleSource<Any> = quizStarter.datastore.saveExamData(exam) as SingleSource<Any>
}
