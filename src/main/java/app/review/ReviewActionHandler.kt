package app.review

/**
 * Runs one-off effects from the view model on the presenter's navigator and filter sheet.
 */
internal class ReviewActionHandler(
  private val reviewPresenter: ReviewPresenter
) : Wa.e_2<ReviewEffect> {
  override fun c(action: ReviewEffect) {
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
      // NoOpAction is matched so the when stays exhaustive without doing anything.
      NoOpAction -> Unit
    }
  }
}
