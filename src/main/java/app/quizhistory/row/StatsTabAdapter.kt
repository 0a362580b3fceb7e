/*
 * Renders the stats tab as one RecyclerView list of StatsTabRow items, diffed by
 * StatsTabRow.DIFF_CALLBACK. Each row reports a viewType from 0 to 7. onCreateViewHolder builds
 * the matching holder, either by inflating a layout and checking its required child views or by
 * constructing a widget and injecting its WidgetSupport. onBindViewHolder then casts the holder
 * and the row back to that type and fills the views. Summary rows 0 to 4 and quiz rows 6 get
 * margins that depend on position and itemCount, so their spacing is worked out again on every
 * bind.
 */
package app.quizhistory.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import callbacks.AdapterAction
import app.quizhistory.row.UpgradeRowBinding as CheckmarkBinding
import com.google.android.material.card.MaterialCardView
import com.cyriro.android.widget.BorderedCardView
import common.WidgetSupport
import di.ViewComponentImpl
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat as DrawableTints
import app.chooseplan.billing.setAccessibleText
import app.quizmode.iconRes
import app.quizmode.labelRes
import events.EventEmitter
import app.quizhistory.row.ViewClickListener as ButtonClickListener
import app.quizhistory.row.HistoryRowClickListener as ClickListener
import app.core.model.ExamType
import app.quiz2.QuizScoresCard as QuizScoresWidget
import quizscores.QuizScoresWidgetInjector
import rowbinding.BorderedCardViewBinding
import app.databinding.SingleViewBinding
import studyactivity.StudyActivityWidget
import studyactivity.StudyActivityWidgetInjector
import app.ui.studyprogress.StudyProgressView as StudyProgressWidget
import studyprogress.StudyProgressWidgetInjector
import subjectscores.SubjectScoresWidget
import support.TextBinding
import support.tintImageView
import utils.CommonUtils

/**
 * ListAdapter works out list changes with StatsTabRow.DIFF_CALLBACK, so rows arrive through
 * submitList, and getItem reads the current list.
 */
class StatsTabAdapter : ListAdapter<StatsTabRow, RecyclerView.ViewHolder>(StatsTabRow.DIFF_CALLBACK) {

    /**
     * The row decides its own view type, and each number must be handled in both
     * onCreateViewHolder and onBindViewHolder, or either one throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast throws ClassCastException for a holder that is not a BaseViewHolder, and each
        // row cast below throws the same way if a row's class does not match its viewType.
        holder as BaseViewHolder
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            // upgrade button
            0 -> {
                holder.itemView.applyRowMargins(position)
                bindUpgradeFreeTierRow(holder as FrameLayoutViewHolder,
                        getItem(position) as UpgradeButtonRow)
            }
            // study progress
            1 -> {
                holder.itemView.applyRowMargins(position)
                bindStudyStatusRow(holder, getItem(position) as StudyProgressRow)
            }
            // subject scores
            2 -> {
                holder.itemView.applyRowMargins(position)
                bindSubjectScoresRow(holder, getItem(position) as SubjectScoresRow)
            }
            // quiz scores
            3 -> {
                holder.itemView.applyRowMargins(position)
                bindQuizScoresRow(holder, getItem(position) as QuizScoresRow)
            }
            // study activity
            4 -> {
                holder.itemView.applyRowMargins(position)
                bindStudyActivityRow(holder, getItem(position) as StudyActivityRow)
            }
            // quiz history date header
            5 -> {
                // Date headers (5) and footers (7) get no margins from this adapter, so they keep
                // the layout params they were created with.
                bindDateHeaderRow(holder, getItem(position) as QuizHistoryDateRow)
            }
            // quiz history entry
            6 -> {
                holder.itemView.applyQuizItemMargins(position)
                bindQuizRow(holder, getItem(position) as QuizHistoryQuizRow)
            }
            // quiz history footer
            7 -> {
                bindFooterRow(holder, getItem(position) as QuizHistoryFooterRow)
            }
            else -> throw IllegalArgumentException("Invalid viewType for Stats Tab: $itemViewType")
        }
    }

    /**
     * All four margins are set each time, so a recycled view that was once first or last does not
     * keep its doubled margin. With a quarter margin of 8 px, the first row gets top 16 and bottom
     * 8, a middle row gets 8 and 8, and the last row gets 8 and 16. Assigning the params back to
     * layoutParams makes the view request a new layout.
     */
    fun View.applyRowMargins(position: Int) {
        val quarterVerticalMargin = context.resources.getDimensionPixelSize(2131166168)
        val horizontalMargin = context.resources.getDimensionPixelSize(2131165424)
        (layoutParams as RecyclerView.LayoutParams).apply {
            // The branches are checked in order, so with a single row (itemCount 1), position 0
            // takes the first branch and only its top margin is doubled.
            when (position) {
                0 -> {
                    setMargins(
                            /* left = */ horizontalMargin,
                            /* top = */ quarterVerticalMargin * 2,
                            /* right = */ horizontalMargin,
                            /* bottom = */ quarterVerticalMargin
                    )
                }
                itemCount - 1 -> {
                    setMargins(
                            /* left = */ horizontalMargin,
                            /* top = */ quarterVerticalMargin,
                            /* right = */ horizontalMargin,
                            /* bottom = */ quarterVerticalMargin * 2
                    )
                }
                else -> {
                    setMargins(
                            /* left = */ horizontalMargin,
                            /* top = */ quarterVerticalMargin,
                            /* right = */ horizontalMargin,
                            /* bottom = */ quarterVerticalMargin
                    )
                }
            }
        }.also { layoutParams = it }
    }

    /**
     * Works like applyRowMargins but with its own vertical dimension resource and no case for
     * position 0, so a quiz entry's top margin is never doubled.
     */
    private fun View.applyQuizItemMargins(position: Int) {
        val quarterVerticalMargin = context.resources.getDimensionPixelSize(2131166167)
        val horizontalMargin = context.resources.getDimensionPixelSize(2131165424)
        (layoutParams as RecyclerView.LayoutParams).also { params ->
            when (position) {
                // itemCount - 1 is the last row of the whole adapter, so a quiz entry gets the
                // doubled bottom only when no footer or other row follows it.
                itemCount - 1 -> {
                    params.setMargins(
                            /* left = */ horizontalMargin,
                            /* top = */ quarterVerticalMargin,
                            /* right = */ horizontalMargin,
                            /* bottom = */ quarterVerticalMargin * 2
                    )
                }
                else -> {
                    params.setMargins(
                            /* left = */ horizontalMargin,
                            /* top = */ quarterVerticalMargin,
                            /* right = */ horizontalMargin,
                            /* bottom = */ quarterVerticalMargin
                    )
                }
            }
        }.also { layoutParams = it }
    }

    private fun bindUpgradeFreeTierRow(holder: FrameLayoutViewHolder, row: UpgradeButtonRow) {
        with(holder.binding) {
            // The listener is built from this adapter and not from the row, so the upgrade click
            // carries no row data; the row supplies only the label text.
            card.setOnClickListener(ButtonClickListener(26, AdapterAction(26, this@StatsTabAdapter)))
            label.text = row.text
        }
    }

    /**
     * A StudyProgressWidget row is held by an AppContext holder, created for viewType 1, and its
     * title, view state and refresh are applied again on every bind.
     */
    private fun bindStudyStatusRow(holder: RecyclerView.ViewHolder, row: StudyProgressRow) {
        ((holder as AppContext).itemView as StudyProgressWidget).apply {
            val viewState = row.viewState
            setTitleText(viewState.title)
            render(viewState)
            refresh()
        }
    }

    /**
     * Follows the same pattern as the study progress row, but with a SubjectScoresViewHolder.
     */
    private fun bindSubjectScoresRow(holder: RecyclerView.ViewHolder, row: SubjectScoresRow) {
        ((holder as SubjectScoresViewHolder).itemView as SubjectScoresWidget).apply {
            val viewState = row.viewState
            setTitleText(viewState.title)
            render(viewState)
            refresh()
        }
    }

    /**
     * The title is left alone here because onCreateViewHolder set it; binding only pushes the view
     * state and refreshes.
     */
    private fun bindQuizScoresRow(holder: RecyclerView.ViewHolder, row: QuizScoresRow) {
        ((holder as PlanHeader).itemView as QuizScoresWidget).apply {
            bindViewState(row.viewState)
            refresh()
        }
    }

    private fun bindStudyActivityRow(holder: RecyclerView.ViewHolder, row: StudyActivityRow) {
        ((holder as StudyState).itemView as StudyActivityWidget).apply {
            bindViewState(row.viewState)
            refresh()
        }
    }

    private fun bindDateHeaderRow(holder: RecyclerView.ViewHolder, row: QuizHistoryDateRow) {
        (holder as LabelViewHolder).binding.text.text = row.dateText
    }

    /**
     * The click listener is rebuilt on each bind with the current row, so a recycled card does not
     * report the row it showed before.
     */
    private fun bindQuizRow(holder: RecyclerView.ViewHolder, row: QuizHistoryQuizRow) {
        with(holder as BorderedCardViewHolder) {
            val clickEventsViewModel = ClickListener(this@StatsTabAdapter, 8, row)
            with(binding) {
                borderedCard.setOnClickListener(clickEventsViewModel)
                // The quiz mode supplies both the flag icon and the subtitle text through iconRes
                // and labelRes, while the icon's tint colour comes from the row.
                row.quiz.mode.apply {
                    flagView.apply {
                        setImageResource(iconRes())
                        tintImageView(row.iconTintColorRes)
                    }
                    subtitleView.setText(labelRes())
                    quizTypeLabelLevelUp.apply {
                        val levelUpText = row.levelUpText
                        // The level-up label shows only for a LEVEL_UP quiz that has level-up
                        // text; in every other case it is set to GONE, which also hides it on a
                        // recycled card.
                        if (row.quiz.mode == ExamType.LEVEL_UP && levelUpText != null) {
                            visibility = View.VISIBLE
                            setAccessibleText(levelUpText)
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
                // Each status icon is set to visible or gone on every bind, so a recycled card
                // cannot keep icons from its previous row.
                perfectScoreIcon.apply {
                    visibility = if (row.perfectScoreIsVisible) View.VISIBLE else View.GONE
                }
                qotdLockedIcon.apply {
                    visibility = if (row.isLocked) View.VISIBLE else View.GONE
                }
                qotdCorrectIcon.apply {
                    visibility = if (row.qotdCorrectIconIsVisible) View.VISIBLE else View.GONE
                }
                qotdIncorrectIcon.apply {
                    visibility = if (row.qotdIncorrectIconIsVisible) View.VISIBLE else View.GONE
                }
                with(footerView) {
                    // The footer's background drawable is tinted with the row's colour resource,
                    // resolved against the card's context, before the score text and visibility
                    // are set.
                    DrawableTints.setTint(background, ContextCompat.getColor(root.context, row.scoreBackgroundColorRes))
                    text = row.scoreText
                    visibility = if (row.scoreIsVisible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun bindFooterRow(holder: RecyclerView.ViewHolder, row: QuizHistoryFooterRow) {
        (holder as TextBindingViewHolder).binding.text.text = row.text
    }

    /**
     * itemLayoutParams (full width, wrapped height) is built on each call and given to the views
     * of types 0 to 4 and 7; date header and quiz entry views keep the params from being inflated
     * against parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemLayoutParams = RecyclerView.LayoutParams(
                /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
                /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT)
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558677, parent, false)
                // missingId is set to the ID about to be looked up, so when any lookup returns
                // null, the exception below names that view's resource.
                var missingId = 2131362050
                val label = CommonUtils.findChildViewById(view, 2131362050) as TextView?
                if (label != null) {
                    missingId = 2131363017
                    val card = CommonUtils.findChildViewById(view, 2131363017) as MaterialCardView?
                    if (card != null) {
                        // The inflated root is itself the FrameLayout, so it needs no lookup.
                        val root = view as FrameLayout
                        val binding = CheckmarkBinding(root, label, card, 15)
                        root.layoutParams = itemLayoutParams
                        return FrameLayoutViewHolder(binding)
                    }
                }
                // Reached only when a required child is null; getResourceName turns the failing ID
                // into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val widget = StudyProgressWidget(parent.context, null)
                // Field injection, done once per widget
                if (!widget.injected) {
                    widget.injected = true
                    // WidgetSupport comes from the singleton component's provider, reached by
                    // casting the widget's generated component to ViewComponentImpl; that cast
                    // throws if the component is of another type.
                    widget.widgetSupport = ((widget.generatedComponent() as StudyProgressWidgetInjector) as ViewComponentImpl)
                            .singletonComponent.widgetSupportProvider.get() as WidgetSupport
                }
                widget.layoutParams = itemLayoutParams
                return AppContext(widget)
            }
            2 -> {
                // SubjectScoresWidget has no injection step here, unlike the other widgets.
                val widget = SubjectScoresWidget(parent.context, null)
                widget.layoutParams = itemLayoutParams
                return SubjectScoresViewHolder(widget)
            }
            3 -> {
                val widget = QuizScoresWidget(parent.context, null)
                if (!widget.injected) {
                    widget.injected = true
                    widget.widgetSupport = ((widget.generatedComponent() as QuizScoresWidgetInjector) as ViewComponentImpl)
                            .singletonComponent.widgetSupportProvider.get() as WidgetSupport
                }
                widget.layoutParams = itemLayoutParams
                val viewHolder = PlanHeader(widget)
                // The title is a fixed string resource for every quiz scores holder, so it is set
                // once here instead of on each bind; the study activity holder below does the
                // same.
                widget.setTitleText(2132018565)
                return viewHolder
            }
            4 -> {
                val widget = StudyActivityWidget(parent.context, null)
                if (!widget.injected) {
                    widget.injected = true
                    widget.widgetSupport = ((widget.generatedComponent() as StudyActivityWidgetInjector) as ViewComponentImpl)
                            .singletonComponent.widgetSupportProvider.get() as WidgetSupport
                }
                widget.layoutParams = itemLayoutParams
                val viewHolder = StudyState(widget)
                widget.setTitleText(2132018575)
                return viewHolder
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558645, parent, false)
                        ?: throw NullPointerException("rootView")
                // The root of this layout is itself the TextView, so it is wrapped directly
                // without a child lookup.
                return LabelViewHolder(TextBinding(25, view as TextView))
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558647, parent, false)
                // Required children are looked up one at a time, and missingId is updated before
                // each step, so a null at any step reports that child's ID.
                var missingId = 2131362716
                val perfectScoreIcon = CommonUtils.findChildViewById(view, 2131362716) as TextView?
                if (perfectScoreIcon != null) {
                    missingId = 2131362761
                    val qotdCorrectIcon = CommonUtils.findChildViewById(view, 2131362761) as ImageView?
                    if (qotdCorrectIcon != null) {
                        missingId = 2131362764
                        val qotdIncorrectIcon = CommonUtils.findChildViewById(view, 2131362764) as ImageView?
                        if (qotdIncorrectIcon != null) {
                            missingId = 2131362766
                            val qotdLockedIcon = CommonUtils.findChildViewById(view, 2131362766) as ImageView?
                            if (qotdLockedIcon != null) {
                                // The root is cast to BorderedCardView and handed to the binding
                                // in two positions below; bindQuizRow sets its click listener on
                                // borderedCard.
                                val borderedCard = view as BorderedCardView
                                missingId = 2131362797
                                val flagView = CommonUtils.findChildViewById(view, 2131362797) as ImageView?
                                if (flagView != null) {
                                    missingId = 2131362798
                                    val subtitleView = CommonUtils.findChildViewById(view, 2131362798) as TextView?
                                    if (subtitleView != null) {
                                        missingId = 2131362799
                                        val quizTypeLabelLevelUp = CommonUtils.findChildViewById(view, 2131362799) as TextView?
                                        if (quizTypeLabelLevelUp != null) {
                                            missingId = 2131362873
                                            val footerView = CommonUtils.findChildViewById(view, 2131362873) as TextView?
                                            if (footerView != null) {
                                                val binding = BorderedCardViewBinding(borderedCard, perfectScoreIcon,
                                                        qotdCorrectIcon, qotdIncorrectIcon, qotdLockedIcon, borderedCard,
                                                        flagView, subtitleView, quizTypeLabelLevelUp, footerView)
                                                return BorderedCardViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558646, parent, false)
                        ?: throw NullPointerException("rootView")
                val textView = view as TextView
                // The footer's root is a single TextView, wrapped without a child lookup, and
                // unlike the date header it gets itemLayoutParams.
                val binding = SingleViewBinding(textView, 1)
                textView.layoutParams = itemLayoutParams
                return TextBindingViewHolder(binding)
            }
            else -> {
                throw IllegalArgumentException("Invalid viewType for Stats Tab: $viewType")
            }
        }
    }

    /**
     * widgetEventsView and clickEventsView hold the same EventEmitter references as these fields,
     * so subscribing through either name reaches the same emitter.
     */
    val widgetEvents = EventEmitter()
    val widgetEventsView = widgetEvents

    val clickEvents = EventEmitter()
    val clickEventsView = clickEvents
}
