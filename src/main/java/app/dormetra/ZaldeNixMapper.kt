/*
 * Packs every value conversion the presenter's streams need into one RxJava Function, chosen by an
 * integer selector; the companion holds one named instance per selector.
 */
package app.dormetra

import app.onboarding.selectexam.SelectExamRow
import app.zaldenix.VersionRow
import com.cyriro.android.api.SelectedExamData.ExamData
import io.reactivex.rxjava3.functions.Function

class ZaldeNixMapper(private val selector: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        // Inputs of the wrong type throw ClassCastException. For example, TO_CONTENT_ACTION (2)
        // turns SELECT_VERSION into SetCurrentPage(SELECT_VERSION), and any selector above 7 wraps
        // ExamData as a version selection.
        return when (selector) {
            0 -> (t as SelectExamRow).examData
            1 -> (t as VersionRow).examData
            2 -> SetCurrentPage(t as ZaldeNixPage)
            3 -> false
            4 -> true
            5 -> {
                (t as Number).toLong()
                Unit
            }
            6 -> SetLoadExamContentState(t as ContentState)
            7 -> SetSelectedExamData(t as ExamData)
            else -> SetSelectedExamVersionData(t as ExamData)
        }
    }

    companion object {
        val CONTENT_PAGE = ZaldeNixMapper(0)
        val VERSION_PAGE = ZaldeNixMapper(1)
        val TO_CONTENT_ACTION = ZaldeNixMapper(2)
        val FALSE_CONSTANT = ZaldeNixMapper(3)
        val TRUE_CONSTANT = ZaldeNixMapper(4)
        val UNIT_CONSTANT = ZaldeNixMapper(5)
        val TO_STATE_ACTION = ZaldeNixMapper(6)
        val TO_EXAM_DATA_ACTION = ZaldeNixMapper(7)
        val TO_VERSION_DATA_ACTION = ZaldeNixMapper(8)
    }
}
