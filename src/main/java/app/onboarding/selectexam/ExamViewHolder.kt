package app.onboarding.selectexam

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Base of the select-exam list's view holders (SelectExamAdapter). */
abstract class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The list's headers (view types 0 and 1): the inflated root is the TextView, its text set in the layout. */
class TextViewHolder(val textView: TextView) : ExamViewHolder(textView)
