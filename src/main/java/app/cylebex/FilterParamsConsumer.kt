/*
 * Casts each emitted value to filter sheet params and shows the filter sheet with them; a value of
 * any other type throws ClassCastException.
 */
package app.cylebex

import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterSheetController
import io.reactivex.rxjava3.functions.Consumer

class FilterParamsConsumer(
  private val filterSheet: FilterSheetController
) : Consumer<Any> {

  override fun accept(value: Any) {
    val params = value as FilterBottomSheetFragment.Params
    filterSheet.show(params)
  }
}
