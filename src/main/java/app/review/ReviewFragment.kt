/*
 * Review screen view: a question list with search and filters, tabs showing counts, and scroll
 * tracking. Each user event goes into its own PublishSubject, and the presenter merges these into
 * view-model actions. The presenter pushes rows, tab counts and scroll restores back into the
 * adapter and tab bindings. setUpViews must run before the presenter binds, since it creates the
 * adapter and fills tabBindings.
 */
package app.review

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.databinding.PairBinding
import app.databinding.ReviewBinding
import app.quiz.QuestionRowSelectionAndTab
import app.quiz.QuestionsListAdapter
import app.quiz.ReviewTab
import app.quiz.SelectionTab
import com.cyriro.android.R
import io.reactivex.rxjava3.subjects.PublishSubject
import util.FragmentUtils

class ReviewFragment : BaseFragment<ReviewViewModel, ReviewBinding>() {

  /**
   * Must be set before providePresenter is called, or the lateinit access throws.
   */
  internal lateinit var presenter: ReviewPresenter

  lateinit var adapter: QuestionsListAdapter
  /**
   * Filled in setUpViews; the presenter writes tab counts through it.
   */
  val tabBindings = hashMapOf<ReviewTab, PairBinding>()

  private val questionTappedSubject = PublishSubject.create<QuestionRowSelectionAndTab>()
  /**
   * The public name exposes the same subject object, not a read-only view of it.
   */
  val questionTapped = questionTappedSubject

  private val searchTextSubject = PublishSubject.create<CharSequence>()
  val searchTextChanged = searchTextSubject

  /**
   * Internal so that other code in the module can push filter actions into it.
   */
  internal val filterButtonSubject = PublishSubject.create<ReviewAction>()
  val filterButtonTapped = filterButtonSubject

  private val removeFilterSubject = PublishSubject.create<String>()
  val removeFilterTapped = removeFilterSubject

  // Fed by the list's scroll listener; only distinct positions are passed on.
  val scrollPositionSubject = PublishSubject.create<ReviewTabScrollPosition>()
  val scrollPositionChanged = scrollPositionSubject.distinctUntilChanged()

  /**
   * Carries quick-10 quiz requests into the presenter's action merge.
   */
  internal val takeQuick10Subject = PublishSubject.create<ReviewAction>()
  val takeQuick10Tapped = takeQuick10Subject

  override fun getViewModelClass() = ReviewViewModel::class.java
  override fun providePresenter() = presenter

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReviewBinding {
    return ReviewBinding.inflate(inflater, container, false)
  }

  override fun setUpViews() {
    // Copies the binding into a local so the click lambdas capture this instance.
    val binding = binding

    adapter = QuestionsListAdapter(
        onRowClick = {
          val tab = ReviewTab.entries[binding.tabs.selectedTabPosition]
          questionTappedSubject.onNext(QuestionRowSelectionAndTab(it, SelectionTab.valueOf(tab.name)))
        },
        onQueryChanged = searchTextSubject::onNext,
        onSectionClick = ReviewTabClickAction(this, 0),
        onSubjectChanged = removeFilterSubject::onNext,
        onRetryClick = ReviewTabClickAction(this, 1)
    )
    binding.questionsList.also { list ->
      list.itemAnimator = ReviewRowDiffCallback
      val layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
      list.layoutManager = layoutManager
      list.adapter = adapter
      // The listener pushes into scrollPositionSubject. It is removed again in onDestroyView.
      list.addOnScrollListener(ScrollPositionListener(binding, layoutManager, this))
    }

    // Matches tab views to ReviewTab by index. A tab without a custom view gets no binding, so its
    // count is never shown.
    for ((index, tab) in ReviewTab.entries.withIndex()) {
      binding.tabs.getTabAt(index)?.customView?.let {
        val binding = PairBinding.bind(it)
        binding.secondText.setText(tab.textResId)
        tabBindings[tab] = binding
      }
    }
  }

  override fun onDestroyView() {
    // Drops the listener that holds this view's binding before the view goes away.
    binding.questionsList.clearOnScrollListeners()
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    FragmentUtils.onFragmentResumed(this)
  }

  override fun onPause() {
    // Clears the bottom inset padding while paused; applyBottomInset sets it again.
    binding.root.updatePadding(bottom = 0)
    super.onPause()
  }

  override fun applyBottomInset(bottom: Int) {
    binding.root.updatePadding(bottom = bottom)
  }

  override fun applyInsets(insets: Insets) {
    val binding = binding
    val root = binding.root as MotionLayout
    // If the layout has no constraint set with this id, the guidelines are left alone, but the
    // title padding is still applied.
    val constraintSet = root.getConstraintSet(2131362101)
    val topInset = insets.top
    if (constraintSet != null) {
      val value = TypedValue()
      // Passing false keeps value.data as the dimension resource id, which getDimensionPixelSize
      // then turns into pixels.
      root.context.theme.resolveAttribute(
          com.google.android.material.R.attr.actionBarSize,
          value,
          false
      )
      // For example, a 112 px action bar with a 24 px top inset places the guideline at 136 px.
      val actionBarHeight = resources.getDimensionPixelSize(value.data) + topInset
      constraintSet.getConstraint(R.id.actionBarGuideline).layout.guideBegin = actionBarHeight
      constraintSet.setGuidelineBegin(R.id.actionBarBottomGuideline, topInset)
    }
    // The title is pushed below the status bar whether or not the constraint set was found.
    binding.title.setPadding(0, topInset, 0, 0)
  }
}
