/*
 * Holds the review tab's ReviewState, turns it into the rows the view draws, and maps the pending
 * selection to a one-off navigation effect. viewState filters the stored question rows by subject
 * and search text and builds the four tab groups. It then takes the selected tab's rows and adds a
 * header row or an empty-state row. navigation builds one of three things: a review quiz from the
 * tapped rows, the filter-sheet parameters, or a Quick 10 quiz request. selectedTabScrollPosition
 * emits the saved position each time the selected tab changes.
 */
package app.review

import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.core.model.ExamType
import app.core.model.Platform
import app.factory.QuizFactory
import app.quiz.FilterHeaderRow
import app.qotd.QotdSource
import app.quiz.NoFilterResultsRow
import app.quiz.NoSearchResultsRow
import app.quiz.QuestionRowGroups
import app.quiz.QuestionTab
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.takequiz.TakeQuizParams
import java.time.LocalDateTime
import java.time.Month
import io.reactivex.rxjava3.core.Scheduler
import java.util.Locale

class ReviewViewModel(
  private val repository: QuestionListMapper,
  val selectedExamData: ExamPreferences,
  val datastore: UserDataStore,
  val qotdSource: QotdSource,
  val ioScheduler: Scheduler
) : BaseViewModel<ReviewState, ReviewTabViewState, ReviewEffect>() {

  // Scroll position to restore for the selected tab.
  val selectedTabScrollPosition =
    stateSource.distinctUntilChanged(ReviewMapper.SELECTED_TAB).map(ReviewMapper.SCROLL_FOR_SELECTED_TAB)

  init {
    // Starts with no exam, no rows, no filters, the ALL tab, and every tab scrolled to the top.
    setState(
      ReviewState(
        examData = null,
        questionRows = emptyList(),
        selection = NoSelection,
        searchText = "",
        selectedSubjectNames = emptySet(),
        selectedTab = QuestionTab.ALL,
        scrollPositions = ScrollState(0, 0, 0, 0)
      )
    )
  }

  override fun navigation(state: ReviewState): ReviewEffect {
    return when (val selection = state.selection) {
      is QuestionTapped -> {
        val selectionAndTab = selection.selectionAndTab
        val rowSelection = selectionAndTab.selection
        // The correct and incorrect counts come from these answers, so 3 correct answers out of 5
        // rows give 3 and 2.
        val answers = rowSelection.allRows.map { it.answer }
        // A review quiz built from already answered questions carries the epoch as its date.
        val quiz = Quiz(
          "",
          ParseDate(LocalDateTime.of(1970, Month.JANUARY, 1, 0, 0)),
          Platform.ANDROID,
          "",
          ExamType.QUICK_10,
          answers.count { it.isCorrect },
          answers.count { !it.isCorrect },
          0L,
          answers,
          null,
          questionSerials = answers.map { it.questionSerial },
          selectedQuestionIndex = rowSelection.selectedRow.index
        )
        // The quiz screen's title is the tapped tab's title string.
        ReviewQuestions(
          TakeQuizParams(quiz, true, repository.resources.getString(selectionAndTab.tab.titleRes))
        )
      }
      is FilterButtonTapped -> OpenFilterSheet(
        FilterBottomSheetFragment.Params(
          state.selectedSubjectNames,
          state.questionRows.groupBy { it.question.subject.name }.mapValues { it.value.size },
          false
        )
      )
      StartQuick10 -> {
        val questionSerials = repository.datastore.remainingQuestionIds
        val now = repository.currentDateTimeWrapper.now()
        val exam = state.examData?.compositeKey
        // Without exam data the quiz gets an empty exam guid and a null version, and no fetch
        // request is built.
        val quiz = QuizFactory.create(ExamType.QUICK_10, now, exam?.examGuid ?: "", exam?.examVersion)
        val examData = state.examData
        val request = if (examData != null) {
          val key = examData.compositeKey
          // Asks for 10 questions drawn from the remaining question ids. The guid is upper-cased
          // in the root locale so the result doesn't depend on the device language, and only the
          // major version is sent.
          FetchQuizQuestionsRequest(
            key.examGuid.uppercase(Locale.ROOT),
            key.examVersion.major.toString(),
            10,
            questionSerials
          )
        } else {
          null
        }
        TakeQuick10Quiz(TakeQuizParams(quiz, fetchQuizQuestionsRequest = request))
      }
      NoSelection -> NoEffect
    }
  }

  override fun viewState(state: ReviewState): ReviewTabViewState {
    val examName = state.examData?.name ?: ""
    val searchText = state.searchText
    // The search text is escaped before it is compiled, so characters like "(" or "*" match
    // literally.
    val regex = Regex(Regex.escape(searchText), RegexOption.IGNORE_CASE)
    val subjectFilter = state.selectedSubjectNames
    val matches = ArrayList<QuestionSearchInfo>()
    for (reviewed in state.questionRows) {
      // An empty subject set keeps every subject; otherwise the row's subject name must be in the
      // set.
      if (subjectFilter.isNotEmpty() && !subjectFilter.contains(reviewed.question.subject.name)) {
        continue
      }
      val text = reviewed.question.prompt
      // An empty search keeps every row; otherwise the prompt must contain the text, ignoring
      // case.
      if (searchText.isNotEmpty() && !regex.containsMatchIn(text)) {
        continue
      }
      matches.add(QuestionSearchInfo(reviewed, text))
    }
    val questionMatches = matches.toList()
    val allRows = QuestionListMapper.toListItems(searchText, questionMatches)
    // Each group is filtered from the same matches, so a flagged row also appears in ALL and in
    // either CORRECT or INCORRECT.
    val correctRows = QuestionListMapper.toListItems(searchText, questionMatches.filter { it.questionAndAnswer.answer.isCorrect })
    val incorrectRows = QuestionListMapper.toListItems(searchText, questionMatches.filter { !it.questionAndAnswer.answer.isCorrect })
    val flaggedRows = QuestionListMapper.toListItems(searchText, questionMatches.filter { it.questionAndAnswer.isFlagged })
    val groups = QuestionRowGroups(allRows, correctRows, incorrectRows, flaggedRows)

    val tab = state.selectedTab
    val search = state.searchText
    val subjects = state.selectedSubjectNames
    var rows: List<Any> = when (tab) {
      QuestionTab.ALL -> allRows
      QuestionTab.FLAGGED -> flaggedRows
      QuestionTab.INCORRECT -> incorrectRows
      QuestionTab.CORRECT -> correctRows
    }
    val resources = repository.resources
    var showHeader = true
    var showSummary = false
    // An empty tab picks its placeholder in this order: subject filter first, then search, and
    // otherwise the tab's own empty row. Only that last case hides the header.
    if (rows.isEmpty()) {
      if (subjects.isNotEmpty()) {
        rows = listOf(NoFilterResultsRow)
      } else if (search.isNotEmpty()) {
        rows = listOf(NoSearchResultsRow(resources.getString(2132018451, search)))
      } else {
        rows = listOf(tab.emptyRow)
        showHeader = false
      }
    } else if (search.isNotEmpty()) {
      // The match-count summary shows only when a search is active and has found rows.
      showSummary = true
    }
    if (showHeader) {
      val summary = if (showSummary) {
        val size = rows.size
        // rows.size is taken before the header is prepended, and it picks the plural form.
        val questionsText = resources.getQuantityString(2131886092, size)
        resources.getString(2132018461, "$size $questionsText", search)
      } else {
        null
      }
      // The header goes first and carries the search text, the optional summary and the selected
      // subjects.
      rows = listOf(FilterHeaderRow(search, summary, subjects.toList())) + rows
    }
    return ReviewTabViewState(examName, groups, rows, state.selectedTab)
  }
}
