/*
 * Carries out view-model effects through the presenter's navigator or filter sheet; the presenter
 * subscribes it on the main thread.
 */
package app.review

import io.reactivex.rxjava3.functions.Consumer

internal class ReviewActionHandler(
  private val reviewPresenter: ReviewPresenter
) : Consumer<ReviewEffect> {
  override fun accept(action: ReviewEffect) {
    // Both quiz effects open a quiz with their own params; NoOpAction does nothing.
    when (action) {
      is ReviewQuestions -> with(reviewPresenter) {
        navigator.openQuiz(action.params)
      }
      is OpenFilterSheet -> with(reviewPresenter) {
        filterBottomSheetUtil.show(action.params)
      }
      is TakeQuick10Quiz -> with(reviewPresenter) {
        navigator.openQuiz(action.params)
      }
      is NoOpAction -> Unit
    }
  }
}
