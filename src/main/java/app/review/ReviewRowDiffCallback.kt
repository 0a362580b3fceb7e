package app.review

import androidx.recyclerview.widget.n_2
import androidx.recyclerview.widget.t0_2
import app.quiz.QuestionRowItem

object ReviewRowDiffCallback : n_2() {

  /**
   * Reports true only for question rows; all other row types give false.
   */
  override fun c(item: t0_2, newItem: List<Any?>): Boolean {
    return item is QuestionRowItem
  }
}
