/*
 * Maps any incoming value to where exam selection goes next, decided by the fields set at
 * construction.
 */
package app.common2

import com.cyriro.android.api.SelectedExamData.ExamData
import io.reactivex.rxjava3.functions.Function
import app.common2.Home as SelectNothing

/**
 * The exam-access branch (kind 2) of app/common/ObserverHolder.kt, moved here: once the exam has
 * loaded, a premium (free or subscribed) exam goes home, any other to choosing a plan for it.
 */
class ExamAccessMapper(terminated: Boolean, exam: ExamData) : Function<Any, Any> {

    @JvmField
    var terminated: Boolean = terminated

    @JvmField
    var delegate: Any? = exam

    /**
     * The input is ignored: terminated true gives Home and false gives a SelectSubscription, so
     * delegate must then hold ExamData or the cast throws.
     */
    override fun apply(it: Any): Any {
        return if (terminated) SelectNothing else SelectSubscription(delegate as ExamData)
    }
}
