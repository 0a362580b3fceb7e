/*
 * Drives the select-exam list. Item lists are submitted through setExamList, and each item's
 * viewType picks the layout that onCreateViewHolder inflates. onBindViewHolder then fills exam
 * rows and wires the button row. Exam card taps are handed to a RowClickListener carrying the
 * row's item, and button taps go to an ExamButtonClickListener built with the adapter itself.
 * Subscribers read taps through onRowTapped and linkTapped. Binding requires type 2 items to have
 * a TitleViewHolder and the button item to have a LinearViewHolder.
 */
package app.onboarding.selectexam

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import bindings.RowBinding
import androidx.viewbinding.ViewBindings
import bindings.ButtonRowBinding
import io.reactivex.rxjava3.core.Observable
import com.cyriro.android.widget.BorderedCardView
import events.EventSubject
import labels.LabelBinding
import views.ViewStyling

class SelectExamAdapter : ListAdapter<ExamRowItem, ExamViewHolder>(ExamRowItem.DIFF_CALLBACK) {

  val rowClicks = EventSubject()
  /**
   * rowClickSource and rowClicks are one object, so an event emitted on either reaches onRowTapped
   * subscribers.
   */
  val rowClickSource: EventSubject = rowClicks

  val buttonClicks = EventSubject()
  /**
   * buttonClickSource is the same object as buttonClicks. linkTapped maps each of its events to
   * one fixed string.
   */
  val buttonClickSource: EventSubject = buttonClicks

  /** Exam row taps (SelectExamPresenter binds them to the view model). */
  val onRowTapped: Observable<Any> = rowClickSource

  /** The button row opens the exam search page. */
  val linkTapped: Observable<String> = buttonClickSource.map { "https://www.studyhub.example/exam-search" }

  /**
   * submitList has ListAdapter diff the new list against the current one with
   * ExamRowItem.DIFF_CALLBACK on a background thread before rows update.
   */
  fun setExamList(examList: List<ExamRowItem>) = submitList(examList)

  /**
   * This value is what onCreateViewHolder switches on, so every item's viewType must be 0 to 3, or
   * creation throws.
   */
  override fun getItemViewType(position: Int) = getItem(position).viewType

  override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
    val host = getItem(position)
    if (host is SelectExamExamRow) {
      // require throws IllegalArgumentException if an exam row's viewType did not produce a
      // TitleViewHolder.
      require(holder is TitleViewHolder)
      // A new listener is made on every bind and carries this item, so a recycled card reports the
      // item last bound to it, not an earlier one.
      val click = RowClickListener(this, 0, host)
      val binding = holder.binding
      val root = binding.root as FrameLayout
      val examData = host.examData
      root.tag = examData.name
      val card = binding.card as BorderedCardView
      card.setOnClickListener(click)
      (binding.name as TextView).text = examData.name
      (binding.descriptiveName as TextView).text = host.descriptiveName
      (binding.subjects as TextView).text = host.questionAndSubjectCount
      (binding.premiumLabel as LabelBinding).label.visibility = host.premiumAccessLabelVisibility
      val border = binding.border as View
      // Border visibility and card style both follow borderIsVisible: a bordered row gets
      // selectedStyle and any other row gets defaultStyle. Both are set on every bind because
      // holders are reused.
      border.visibility = if (host.borderIsVisible) View.VISIBLE else View.GONE
      ViewStyling.applyStyle(card, if (host.borderIsVisible) holder.selectedStyle else holder.defaultStyle)
    } else if (host == StaticRow.BUTTON) {
      require(holder is LinearViewHolder)
      val click = ExamButtonClickListener(0, this)
      (holder.binding.button as Button).setOnClickListener(click)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
    return when (viewType) {
      0 -> {
        // Types 0 and 1 inflate different layouts whose root is itself the TextView, so the
        // inflated view is cast directly.
        val view = LayoutInflater.from(parent.context).inflate(2131558651, parent, false) ?: throw NullPointerException("rootView")
        TextViewHolder(view as TextView)
      }
      1 -> {
        val view = LayoutInflater.from(parent.context).inflate(2131558662, parent, false) ?: throw NullPointerException("rootView")
        TextViewHolder(view as TextView)
      }
      2 -> {
        val view = LayoutInflater.from(parent.context).inflate(2131558650, parent, false)
        // Id of the first child view that could not be found
        var missingId = 2131362858
        // Each lookup is preceded by setting missingId to its id, so when the chain stops the
        // exception names the first child not found. For example, if the border exists but the
        // card is absent, missingId still holds the card's id at the throw.
        val border = ViewBindings.findChildViewById<View>(view, 2131362858)
        if (border != null) {
          missingId = 2131362859
          val card = ViewBindings.findChildViewById(view, 2131362859) as BorderedCardView?
          if (card != null) {
            missingId = 2131362860
            val firstText = ViewBindings.findChildViewById(view, 2131362860) as TextView?
            if (firstText != null) {
              missingId = 2131362861
              val secondText = ViewBindings.findChildViewById(view, 2131362861) as TextView?
              if (secondText != null) {
                missingId = 2131362862
                val labelView = ViewBindings.findChildViewById<View>(view, 2131362862)
                if (labelView != null) {
                  val premiumLabel = LabelBinding(labelView as TextView, 0)
                  missingId = 2131362863
                  val thirdText = ViewBindings.findChildViewById(view, 2131362863) as TextView?
                  if (thirdText != null) {
                    val binding = RowBinding(
                        view as FrameLayout, border, card, firstText, secondText, premiumLabel,
                        thirdText, 5
                    )
                    // Reached only when all six children exist. Every failed lookup drops out to
                    // the throw below.
                    return TitleViewHolder(binding)
                  }
                }
              }
            }
          }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }
      3 -> {
        val view = LayoutInflater.from(parent.context).inflate(2131558652, parent, false)
        val button = ViewBindings.findChildViewById(view, 2131362882) as Button?
        if (button == null) {
          val resourceName = view.resources.getResourceName(2131362882)
          throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Type 3 needs only the button, and its absence throws with that button's resource name.
        LinearViewHolder(ButtonRowBinding(view as LinearLayout, button))
      }
      else -> throw IllegalArgumentException("viewType $viewType is not supported by SelectExamAdapter.")
    }
  }
}
