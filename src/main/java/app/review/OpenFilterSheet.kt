/*
 * Effect that asks the view to open the subject filter sheet with the given parameters.
 */
package app.review

import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment

data class OpenFilterSheet(val params: FilterBottomSheetFragment.Params) : ReviewEffect()
