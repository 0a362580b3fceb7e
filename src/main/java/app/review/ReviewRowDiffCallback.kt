package app.review

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.quiz.QuestionRowItem

object ReviewRowDiffCallback : DefaultItemAnimator() {

  /**
   * Reports true only for question rows; all other row types give false.
   */
  override fun canReuseUpdatedViewHolder(item: RecyclerView.ViewHolder, newItem: List<Any?>): Boolean {
    return item is QuestionRowItem
  }
}
