/*
 * Runs one of many unrelated click actions, chosen by the integer kind fixed at construction, on
 * the object passed as listener. onClick is the only entry point: a when over kind casts listener
 * unchecked to the type that branch expects and calls into it. Whoever builds an instance must
 * pair kind with the right listener type, or the click throws ClassCastException. Several kinds
 * hand the click to a newly created dedicated listener instead of acting inline, and any kind
 * outside 0 to 28 falls to the last branch.
 */
package app.onboarding.selectexam

import actions.ActionItem
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.SingleDateSelector
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.settings.about.AboutFragment
import com.cyriro.android.settings.help.HelpFragment
import io.intercom.android.sdk.activities.IntercomCarouselActivity
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import app.licensecode.LicenseCodeFragment
import listing.ListingAction
import listing.ListingAdapter
import modal.ModalDialogFragment
import notice.NoticeDialogFragment
import overlay.OverlaySheetFragment
import panel.PanelDialogFragment
import picker.FooterAdapter
import picker.ItemAdapter
import popup.PopupDialogFragment
import prompt.PromptDialogFragment
import app.ui.widgets.CollapsibleCardView

// Shared click listener; [kind] selects which action runs on [listener].
class ButtonClickListener(val kind: Int, val listener: Any) : View.OnClickListener {

  override fun onClick(view: View) {
    when (kind) {
      // The select-exam branch stands in ExamButtonClickListener.
      0 -> ExamButtonClickListener(kind, listener).onClick(view)
      // Kinds 1, 10, 13, 27, 28 and the fallback each cancel the fragment's dialog. The ?. means a
      // click while no dialog is attached does nothing.
      1 -> (listener as LicenseCodeFragment).dialog?.cancel()
      2 -> (listener as ItemAdapter).clicks.emit(Unit)
      3 -> (listener as FooterAdapter).clicks.emit(Unit)
      // The collapsed flag is flipped before refresh(true) is called, so refresh runs after the
      // state has already changed.
      4 -> with(listener as CollapsibleCardView) {
        setCollapsed(!isCollapsed())
        refresh(true)
      }
      5 -> (listener as ActionItem).onAction.invoke()
      // Any zero-argument function fits here, and its result is discarded.
      6 -> (listener as Function0<*>).invoke()
      7 -> with(listener as S6.c_2) {
        val editText = i
        // While i is null the click does nothing; otherwise the text is cleared before q() runs.
        if (editText != null) {
          editText.text?.clear()
          q()
        }
      }
      8 -> (listener as S6.i_2).u()
      9 -> with(listener as S6.s_2) {
        val editText = f
        if (editText != null) {
          // selectionEnd is read before the transformation is swapped and set back afterwards,
          // because swapping it on a TextView can move the cursor. selectionEnd is -1 when there
          // is no selection, and the check skips the restore in that case.
          val selection = editText.selectionEnd
          // If the field is masked, the mask is removed. If it has any other transformation or
          // none, the password mask is applied.
          if (f?.transformationMethod is PasswordTransformationMethod) {
            f?.transformationMethod = null
          } else {
            f?.transformationMethod = PasswordTransformationMethod.getInstance()
          }
          if (selection >= 0) f?.setSelection(selection)
          q()
        }
      }
      10 -> (listener as FilterBottomSheetFragment).dialog?.cancel()
      11 -> with(listener as AboutFragment) { findNavController().navigateUp() }
      // The Help up button stands in HelpUpClickListener.
      12 -> com.cyriro.android.settings.help.HelpUpClickListener(kind, listener).onClick(view)
      13 -> (listener as PromptDialogFragment).dialog?.cancel()
      14 -> with(listener as com.google.android.material.datepicker.r_2) {
        // f0 is enabled only while the selector's G is non-null, and this is read before d0 is
        // toggled.
        f0.isEnabled = (q() as SingleDateSelector).G != null
        d0.toggle()
        // S flips between 1 and 0: 1 becomes 0, 0 becomes 1, and any other value, such as 2,
        // becomes 1.
        S = if (S != 1) 1 else 0
        w(d0)
        u()
      }
      15 -> (listener as OverlaySheetFragment).dismiss()
      16 -> f3.s_2.a(listener as f3.s_2)
      17 -> {
        val controlView = (listener as f3.g_2).d
        val player = controlView.N0
        // Unless N0 is set and u(29) returns true, nothing happens at all, not even dismissing Q.
        if (player != null && (player as B5.c_2).u(29)) {
          val parameters = (controlView.N0 as k2.A_2).b0()
          val currentPlayer = controlView.N0
          val builder = t2.h_2(parameters)
          builder.a(1)
          builder.g(1)
          (currentPlayer as k2.A_2).m0(t2.i_2(builder))
          val label = controlView.resources.getString(2132017492)
          // The resource string is written into slot 1 of L.b before Q is dismissed.
          controlView.L.b[1] = label
          controlView.Q.dismiss()
        }
      }
      18 -> {
        val holder = listener as f3.m_2
        // bindingAdapterPosition is -1 (NO_POSITION) when the holder is not bound, so such a click
        // lands in the last branch and only dismisses Q. Position 0 passes M and position 1 passes
        // O.
        val position = holder.bindingAdapterPosition
        val controlView = holder.J
        val anchor = controlView.i0
        if (position == 0) {
          controlView.e(controlView.M, anchor)
        } else if (position == 1) {
          controlView.e(controlView.O, anchor)
        } else {
          controlView.Q.dismiss()
        }
      }
      19 -> {
        val controlView = (listener as f3.g_2).d
        val player = controlView.N0
        // Same guard as kind 17, but this branch sets different builder values and writes no label
        // before dismissing Q.
        if (player != null && (player as B5.c_2).u(29)) {
          val parameters = (controlView.N0 as k2.A_2).b0()
          val currentPlayer = controlView.N0
          val builder = t2.h_2(parameters)
          builder.a(3)
          builder.v = -3
          (currentPlayer as k2.A_2).m0(t2.i_2(builder))
          controlView.Q.dismiss()
        }
      }
      20 -> with(listener as f3.x_2) {
        // g() runs on every click, before either start. A view id that matches neither id starts
        // nothing.
        g()
        if (view.id == 2131362294) {
          q.start()
        } else if (view.id == 2131362293) {
          r.start()
        }
      }
      21 -> (listener as ListingAdapter).clicks.emit(ListingAction)
      // The switch-exam sheet's close button stands in SwitchExamCloseClickListener.
      22 -> app.dormetra.SwitchExamCloseClickListener(listener).onClick(view)
      23 -> IntercomCarouselActivity.f(listener as IntercomCarouselActivity, view)
      24 -> IntercomArticleSearchActivity.g(listener as IntercomArticleSearchActivity, view)
      25 -> IntercomArticleSearchActivity.h(listener as IntercomActivityArticleSearchBinding, view)
      // The stats rows' tap stands in app.quizhistory.row.ViewClickListener.
      26 -> app.quizhistory.row.ViewClickListener(kind, listener).onClick(view)
      27 -> (listener as PopupDialogFragment).dialog?.cancel()
      28 -> (listener as ModalDialogFragment).dialog?.cancel()
      else -> (listener as PanelDialogFragment).dialog?.cancel()
    }
  }
}
