package com.cyriro.android.review.filtersheet

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Opens the subject filter sheet and hands its results back to the screen that opened it: the
 * subjects applied, and the sheet's dismissal.
 */
class FilterSheetController(private val fragmentManager: FragmentManager) {

  /** The subjects applied from the sheet. */
  val applyEvents: PublishRelay<Set<String>> = PublishRelay.create()
  val applyEventsView: Observable<Set<String>> = applyEvents

  /** The sheet was dismissed, with or without applying. */
  val filterEvents: PublishRelay<Unit> = PublishRelay.create()
  val filterEventsView: Observable<Unit> = filterEvents

  init {
    // A sheet restored with the activity (rotation, a recreated process) hands its results to this opener.
    (fragmentManager.findFragmentByTag(SHEET_TAG) as? FilterBottomSheetFragment)?.let(::handResultsHere)
  }

  fun show(params: FilterBottomSheetFragment.Params) {
    // A sheet is not shown over a saved state, where the transaction would throw.
    if (fragmentManager.isStateSaved) return
    handResultsHere(FilterBottomSheetFragment().apply { arguments = bundleOf("Params" to params) })
      .show(fragmentManager, SHEET_TAG)
  }

  /** The sheet's applied subjects and its dismissal go to this controller's relays. */
  private fun handResultsHere(sheet: FilterBottomSheetFragment) = sheet.apply {
    onApply = applyEvents::accept
    onDismissed = { filterEvents.accept(Unit) }
  }

  private companion object {
    const val SHEET_TAG = "FilterBottomSheetFragment"
  }
}
