/*
 * Handles a tap on a question row by passing the bound row, with the adapter's current question
 * rows, to the adapter's onRowClick callback.
 */
package app.quiz

import android.view.View

/**
 * A question row's tap: branch 5 of the merged app/onboarding/selectexam/ClickListener.kt, moved
 * here (its QuestionAdapter, QuestionItem and QuestionClick are QuestionsListAdapter, QuestionRow
 * and QuestionRowSelection).
 */
class QuestionClickListener(private val target: QuestionsListAdapter, private val arg: QuestionRow?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = target
        // The whole current list of question items goes with the click, so the receiver
        // also knows the clicked item's neighbours.
        val items = adapter.currentList.filterIsInstance<QuestionRow>()
        // A null arg throws here.
        val item = arg!!
        // With onRowClick null the call is skipped and the tap has no further effect.
        adapter.onRowClick?.invoke(QuestionRowSelection(item, items))
    }
}
