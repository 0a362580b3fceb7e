/*
 * Binds each StudyReminderRow to a row view and turns the user's edits back into actions. A holder
 * keeps the row it last bound, and its listeners read the reminder type from that row when they
 * fire. send drops every event while no row is set, so values written during bind never echo out
 * as user changes.
 */
package app.reminder

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.model.Weekday
import com.cyriro.android.R
import com.cyriro.android.widget.TwoLineSwitch
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The reminders screen's list (written from StudyRemindersFragment's and the presenter's use): one row per
 * reminder; each change the user makes in a row goes out on [events] as the view model's action.
 */
class StudyReminderAdapter : ListAdapter<StudyReminderRow, StudyReminderAdapter.ViewHolder>(StudyReminderRow.DIFF_CALLBACK) {

    /**
     * A hot subject: actions sent before anyone subscribes are lost, and every holder feeds this
     * one stream.
     */
    val events: PublishSubject<ReminderAction> = PublishSubject.create()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_study_reminder, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    /**
     * The holder is its own TextWatcher, so the message field has exactly one watcher however
     * often the holder is rebound.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), TextWatcher {
        private val enabledSwitch: CompoundButton = view.findViewById(R.id.reminderSwitch)
        private val subtitle: TextView = view.findViewById(R.id.reminderSubtitle)
        private val daysRow: LinearLayout = view.findViewById(R.id.reminderDays)
        private val time: Button = view.findViewById(R.id.reminderTime)
        private val message: EditText = view.findViewById(R.id.reminderMessage)
        private val countdown: TwoLineSwitch = view.findViewById(R.id.reminderCountdown)
        private val examDate: Button = view.findViewById(R.id.reminderExamDate)
        // One ToggleButton per Weekday, built once per holder in the enum's order. Zero width with
        // weight 1 gives each button an equal share of the row, and the same short name serves as
        // both its checked and unchecked text.
        private val days = Weekday.entries.associateWith { day ->
            ToggleButton(view.context).apply {
                val name = view.resources.getString(day.shortNameRes)
                textOn = name
                textOff = name
                daysRow.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        // The row last bound, or null while bind is writing values; send reads it.
        private var row: StudyReminderRow? = null

        init {
            message.addTextChangedListener(this)
        }

        fun bind(item: StudyReminderRow) {
            row = null // no events while the views take the row's values
            enabledSwitch.setText(item.titleRes)
            enabledSwitch.isChecked = item.isChecked
            enabledSwitch.isEnabled = item.isEnabled
            subtitle.text = item.subtitleText.text
            subtitle.contentDescription = item.subtitleText.contentDescription
            daysRow.contentDescription = itemView.resources.getString(item.daySelectionHeaderA11yTextRes)
            // A day missing from the map shows as unchecked.
            days.forEach { (day, toggle) ->
                toggle.isChecked = item.dayOfWeekSelections[day] == true
                toggle.isEnabled = item.userInteractionIsEnabled
            }
            time.text = item.timeText.text
            time.contentDescription = itemView.resources.getString(item.timeHeadingA11yTextRes) + ", " + item.timeText.contentDescription
            time.isEnabled = item.userInteractionIsEnabled
            message.isVisible = item.showMessageField
            // Written only when it differs, because setText would move the cursor while the user
            // types as the text comes back from the state.
            if (message.text.toString() != (item.message ?: "")) message.setText(item.message)
            message.isEnabled = item.userInteractionIsEnabled
            countdown.isVisible = item.showExamCountdown
            countdown.setTitle(R.string.reminder_row_countdown)
            countdown.setSubtitle(item.examDateText)
            countdown.setChecked(item.examCountdownIsEnabled)
            countdown.isEnabled = item.userInteractionIsEnabled
            // The date button shows only for a study row whose countdown is on.
            examDate.isVisible = item.showExamCountdown && item.examCountdownIsEnabled
            examDate.text = item.examDateText.text
            // StudyReminderRowFactory sets the flag only when there is no exam date, so the error
            // text is then the unset date label.
            examDate.error = if (item.showExamDateError) item.examDateText.text else null
            examDate.isEnabled = item.userInteractionIsEnabled
            // Set only after every view holds the new values, so listeners fire for later changes
            // only.
            row = item

            // Listeners are replaced on every bind and take the reminder type from the row at the
            // moment they fire, not from item.
            enabledSwitch.setOnCheckedChangeListener { _, checked -> send { SetReminderIsEnabled(it.reminderType, checked) } }
            days.forEach { (day, toggle) ->
                toggle.setOnCheckedChangeListener { _, checked -> send { SetDaySelected(it.reminderType, day, checked) } }
            }
            time.setOnClickListener { send { SetTapEvent(ReminderTapEvent(it.reminderType)) } }
            countdown.setOnCheckedChangeListener { _, checked -> send { SetShowExamCountdown(it.reminderType, checked) } }
            examDate.setOnClickListener { send { SetTapEvent(ExamTapEvent) } }
        }

        // Builds the action only when a row is bound, so a change made during bind is dropped.
        private fun send(action: (StudyReminderRow) -> ReminderAction) {
            row?.let { events.onNext(action(it)) }
        }

        // Sends the whole current text on every edit, so each keystroke yields one action.
        override fun afterTextChanged(text: Editable) = send { SetCustomMessage(it.reminderType, text.toString()) }

        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = Unit
    }
}
