/*
 * Takes any Number as the position and truncates it to Int; the fragment's binding is read when
 * the value arrives, so the fragment must still have its view then.
 */
package app.review

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.functions.Consumer

/**
 * Brings the list back to the position the selected tab was left at: branch 4 of the merged
 * app/quiz/Dispatcher.kt, moved here.
 */
internal class ReviewScrollRestorer(private val target: ReviewFragment) : Consumer<Any> {
  override fun accept(value: Any) {
    val position = (value as Number).toInt()
    val binding = target.binding
    val view: RecyclerView = binding.questionsList
    // Posted, so the tab's rows are in the list before it scrolls.
    view.post { view.scrollToPosition(position) }
  }
}
