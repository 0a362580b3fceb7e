/*
 * Dispatches a view click to the action chosen by kind, casting target and arg to the types that
 * action needs. Most branches pass the clicked row, or a value taken from it, to a stream on the
 * owning adapter. The two dialog branches report a result to the fragment's callback and then
 * dismiss the dialog. A target or arg of the wrong type throws ClassCastException only when the
 * view is clicked, not when the listener is built.
 */
package app.onboarding.selectexam

import android.view.View
import bindings.SliderDialogBinding
import catalog.CatalogAdapter
import catalog.CatalogEntryRow
import choices.ChoiceAdapter
import choices.ChoiceRow
import com.google.android.material.button.MaterialButton
import com.google.android.material.timepicker.MaterialTimePicker
import com.cyriro.android.base.SimpleDialogFragment
import exams.TimePickerController
import history.HistoryAdapter
import history.HistoryEntryClick
import history.HistoryRow
import lists.ListItemAdapter
import lists.ListItemRow
import dralelor.DraleLorViewHolder
import questions.QuestionAdapter
import questions.QuestionClick
import questions.QuestionItem
import app.quiz.QuestionRow
import questions.SubjectViewHolder
import scores.ScoreValueRow
import selectversion.SelectVersionAdapter
import selectversion.VersionRow
import sliderdialog.SliderDialogFragment
import sliderdialog.SliderValue
import java.time.LocalTime
import java.time.ZoneOffset

/**
 * A click listener shared by several lists and dialogs: [kind] picks the action,
 * [target] owns it and [arg] is the clicked value.
 */
class ClickListener(
    private val target: Any?,
    private val kind: Int,
    private val arg: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any kind outside 0 to 11, negatives included, falls to the last branch and is handled as
        // a score row.
        when (kind) {
            // The select-exam branch stands in RowClickListener.
            0 -> RowClickListener(target, kind, arg).onClick(view)
            1 -> (target as SelectVersionAdapter).rowClicks.m(arg as VersionRow)
            // The callback is optional: with none set, the dialog is still dismissed, and when one
            // is set it receives the clicked button's view id.
            2 -> {
                val fragment = target as SimpleDialogFragment
                val button = arg as MaterialButton
                fragment.onButtonClick?.invoke(button.id)
                fragment.dismiss()
            }
            3 -> (target as ListItemAdapter).itemClicks.m((arg as ListItemRow).item)
            4 -> {
                val controller = target as TimePickerController
                val picker = arg as MaterialTimePicker
                // Seconds and nanoseconds are always zero, so picking 9:05 yields 09:05:00.
                val time = LocalTime.of(picker.hour, picker.minute).atOffset(ZoneOffset.UTC).toLocalTime()
                controller.timeChanges.m(time)
            }
            // The question-row branch stands in app.quiz.QuestionClickListener.
            5 -> app.quiz.QuestionClickListener(target as app.quiz.QuestionsListAdapter, arg as QuestionRow?).onClick(view)
            6 -> (target as SubjectViewHolder).onSubjectClick(arg as String)
            7 -> (target as HistoryAdapter).entryClicks.m(HistoryEntryClick((arg as HistoryRow).entry))
            8 -> (target as ChoiceAdapter).choiceClicks.m((arg as ChoiceRow).choice)
            // The slider's Float value is truncated toward zero, so 3.7 becomes 3 before the
            // callback runs and the dialog closes.
            9 -> {
                val binding = target as SliderDialogBinding
                val fragment = arg as SliderDialogFragment
                val result = SliderValue(binding.slider.value.toInt())
                fragment.onValueSelected?.invoke(result)
                fragment.dismiss()
            }
            // Only the entry's details id reaches the adapter, not the row.
            10 -> (target as CatalogAdapter).onEntryClick((arg as CatalogEntryRow).entry.details.id)
            11 -> (target as DraleLorViewHolder).onDraleLorClick(arg as String)
            else -> (target as ListItemAdapter).itemClicks.m((arg as ScoreValueRow).value)
        }
    }
}
