/*
 * Accepts only Optional values; any other value fails the cast.
 */
package sheets

import app.chooseplan.billing.ChoosePlanController
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional

/** Opens the choose-plan sheet with the plans a tap asks for; an empty value (no exam yet) opens nothing. */
class PlanSheetConsumer(private val kind: Int, private val choosePlanSheetUtil: ChoosePlanController) : Consumer<Any> {
    override fun accept(value: Any) {
        // The cast is unchecked, so a present value that is not ChoosePlanParams fails only when
        // showChoosePlan receives it.
        @Suppress("UNCHECKED_CAST")
        (value as Optional<ChoosePlanParams>).ifPresent(choosePlanSheetUtil::showChoosePlan)
    }
}
