/*
 * Feeds Rx values into the stats view model: accept casts each value to ExamState and stores it,
 * and apply ignores its input and reads the current state back.
 */
package app.quizhistory.row

import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.util.Optional
import app.screens.ScreenName

class ChoosePlanStateHandler(
    private val viewModel: StatsViewModel,
    private val kind: Int
) : Consumer<Any>, Function<Any, Optional<ChoosePlanParams>> {
    override fun accept(value: Any) {
        when (kind) {
            // Both branches cast to ExamState, so a value of any other type throws
            // ClassCastException whatever kind is.
            1 -> viewModel.updateState(value as ExamState)
            else -> viewModel.updateState(value as ExamState)
        }
    }

    /**
     * Returns empty when the current state has no exam data; otherwise the params carry that data
     * with the stats screen as source.
     */
    override fun apply(unit: Any): Optional<ChoosePlanParams> = Optional.ofNullable(
        viewModel.currentState().examData?.let { examData ->
            ChoosePlanParams(
                examData = examData,
                source = ScreenName.STATS
            )
        }
    )
}
