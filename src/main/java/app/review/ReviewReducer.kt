package app.review

/**
 * Folds one change into the review state; a tap is kept as the selection until its effect is
 * sent, and NoSelection clears it.
 */
internal fun ReviewViewModel.handleAction(action: Any, state: ReviewState): ReviewState = when (action) {
  is SetExamData -> state.copy(examData = action.examData)
  is SetQuestionsAndAnswers -> state.copy(questionRows = action.questionsAndAnswers.map { it.questionAndAnswer })
  is SetSearchText -> state.copy(searchText = action.text)
  is SetSubjects -> state.copy(selectedSubjectNames = action.subjectNames)
  is SetSelectedTab -> state.copy(selectedTab = action.tab)
  is SetScroll -> state.copy(scrollPositions = action.scrollPositions)
  is SetSelection -> state.copy(selection = action.selection)
  is ReviewAction -> state.copy(selection = action)
  else -> state
}
