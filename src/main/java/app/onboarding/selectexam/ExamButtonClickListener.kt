/*
 * Forwards a button tap as Unit on SelectExamAdapter.buttonClicks when kind is 0. listener must be
 * that adapter, and any other kind does nothing.
 */
package app.onboarding.selectexam

import android.view.View

/** The select-exam branch (kind 0) of the merged ButtonClickListener.kt, moved here. */
class ExamButtonClickListener(val kind: Int, val listener: Any) : View.OnClickListener {

  override fun onClick(view: View) {
    when (kind) {
      0 -> (listener as SelectExamAdapter).buttonClicks.emit(Unit)
    }
  }
}
