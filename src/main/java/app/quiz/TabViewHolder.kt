package app.quiz

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One page of the results pager (QuizResultsAdapter): the tab's question list. */
class TabViewHolder(view: View) : RecyclerView.ViewHolder(view)
