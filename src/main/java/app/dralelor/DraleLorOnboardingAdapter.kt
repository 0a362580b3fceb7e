/*
 * Feeds the onboarding pager from a list of page states. Each state's viewType picks the holder
 * that onCreateViewHolder builds, and onBindViewHolder copies the state's fields into that
 * holder's views. Holders receive the subjects' onNext functions as callbacks, so row taps,
 * details clicks and checkbox changes leave the adapter through its public streams. The diff
 * callback counts two states as the same item when their viewTypes match, so each page type keeps
 * one slot and is rebound in place.
 */
package app.dralelor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.chooseplan.billing.setAccessibleText
import app.common.fromHtml
import app.databinding.DraleLorDetailsPageBinding as SettingsProvider
import app.databinding.DraleLorPremiumPageBinding as CheckmarkBinding
import app.databinding.SelectDraleLorPageBinding as CollapsibleCardBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import quiz.state.DraleLorRowBinding

class DraleLorOnboardingAdapter : ListAdapter<OnboardingViewState, BaseOnboardingViewHolder>(diffCallback) {
  /**
   * A PublishSubject delivers only to observers subscribed at emission time, so taps made before
   * anyone subscribes are dropped.
   */
  private val rowClicks = PublishSubject.create<String>()
  val rowClickStream = EventStream(rowClicks, AppSchedulers.main(), AppSchedulers.io())

  private val detailsClicks = PublishSubject.create<Unit>()
  val detailsClickStream = EventStream(detailsClicks, AppSchedulers.main(), AppSchedulers.io())

  private val checkedSubject = PublishSubject.create<Boolean>()
  /**
   * Exposed as the subject itself, without the EventStream wrapper that the other two streams get.
   */
  val checkedChanges = checkedSubject

  override fun getItemViewType(position: Int): Int = getItem(position).viewType

  override fun onBindViewHolder(holder: BaseOnboardingViewHolder, position: Int) {
    when (val viewState = getItem(position)) {
      is SelectDraleLorPageViewState -> {
        require(holder is SelectDraleLorViewHolder)

        holder.binding.headerText.text = viewState.headerText

        viewState.draleLorRows.forEach { row ->
          val container = holder.binding.container
          // Rows are tagged with their id so existing ones are reused on rebind
          val view = container.findViewWithTag<View>(row.draleLorId) ?: run {
            val rowBinding = DraleLorRowBinding.inflate(
                LayoutInflater.from(holder.binding.root.context), container, false
            )
            // Text and the click handler are set only here, when the row is first created; later
            // binds for an existing id update only its border.
            rowBinding.root.also { newView ->
              container.addView(newView)
              newView.tag = row.draleLorId
              // The cast requires the params made by inflating against container to be
              // LinearLayout.LayoutParams; the margin spaces consecutive rows.
              newView.updateLayoutParams<LinearLayout.LayoutParams> { bottomMargin = holder.bottomMargin }
              rowBinding.apply {
                card.setOnClickListener { holder.rowClickHandler(row.draleLorId) }
                examName.text = row.examNameText
                dateLastTaken.text = row.dateLastTakenText
              }
            }
          }
          // bind() finds the child views of either the new or the reused row, so the selection
          // border is refreshed on every bind.
          DraleLorRowBinding.bind(view).border.isVisible = row.isSelected
        }
      }
      is DraleLorDetailsPageViewState -> {
        require(holder is DraleLorDetailsViewHolder)

        holder.binding.headerText.text = viewState.headerText
        holder.binding.descriptionText.text = viewState.descriptionText.fromHtml().trim()
        holder.binding.lengthText.text = viewState.lengthText
        holder.binding.time.setAccessibleText(viewState.timeText)

        // Setting isChecked from code notifies the checkbox's change listener whenever the value
        // differs from the current one.
        holder.binding.extraTimeCheckBox.isChecked = viewState.extraTimeIsChecked
      }
      PremiumPageViewState -> Unit
    }
  }

  /**
   * Any viewType other than 0, 1 or 2 throws, so every state's viewType must be one of these.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOnboardingViewHolder =
      when (viewType) {
        0 -> CollapsibleCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
          SelectDraleLorViewHolder(binding = binding, rowClickHandler = rowClicks::onNext)
        }
        1 -> SettingsProvider.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
          DraleLorDetailsViewHolder(binding = binding,
              detailsClickHandler = detailsClicks::onNext,
              checkChangeHandler = checkedSubject::onNext)
        }
        2 -> CheckmarkBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
          DraleLorIntroViewHolder(binding = binding)
        }
        else -> throw IllegalArgumentException("Unsupported viewType for DraleLorOnboardingAdapter: $viewType")
      }

  companion object {
    private val diffCallback = object : DiffUtil.ItemCallback<OnboardingViewState>() {
      // Because only viewType is compared, a new SelectDraleLorPageViewState replaces the old one
      // as a content change rather than as a remove and insert.
      override fun areItemsTheSame(oldItem: OnboardingViewState, newItem: OnboardingViewState): Boolean =
          oldItem.viewType == newItem.viewType

      override fun areContentsTheSame(oldItem: OnboardingViewState, newItem: OnboardingViewState): Boolean =
          oldItem == newItem
    }
  }
}
