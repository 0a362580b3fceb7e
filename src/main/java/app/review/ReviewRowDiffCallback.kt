package app.review

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.quiz.QuestionRowItem

object ReviewRowDiffCallback : DefaultItemAnimator() {

  /**
   * Reports true only for the search row, whose field keeps what is being typed; all other row types give false.
   */
  override fun canReuseUpdatedViewHolder(item: RecyclerView.ViewHolder, newItem: List<Any?>): Boolean {
    return item is QuestionRowItem
  }
}
