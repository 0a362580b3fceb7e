/*
 * A grid adapter that builds plain centred TextView cells and binds each one from a QuestionCell.
 * Taps are reported through a subject, and ListAdapter diffs each new list by question index.
 */
package listadapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.questiongrid.QuestionCell
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The question grid's adapter (kind 2, the take-quiz sheet): one cell per question with its number,
 * colours and content description; a tapped cell's question index goes to [questionTaps].
 */
class LevelUpResult(val kind: Int) : ListAdapter<QuestionCell, LevelUpResult.CellHolder>(CellDiff) {

    /**
     * A hot stream: taps made while nothing is subscribed are dropped, and every subscriber
     * receives each tapped index.
     */
    val questionTaps: PublishSubject<Int> = PublishSubject.create()

    class CellHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Each cell is a bare TextView that fills the column's width; no layout is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val cell = TextView(parent.context)
        cell.gravity = Gravity.CENTER
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CellHolder(cell)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val cell = getItem(position)
        holder.text.text = cell.text.text
        holder.text.contentDescription = cell.text.contentDescription
        holder.text.setBackgroundResource(cell.backgroundRes)
        holder.text.setTextColor(ContextCompat.getColor(holder.text.context, cell.textColorRes))
        // The listener captures this bind's cell, so a recycled holder reports the index of its
        // new question.
        holder.text.setOnClickListener { questionTaps.onNext(cell.index) }
    }

    private object CellDiff : DiffUtil.ItemCallback<QuestionCell>() {
        /**
         * The same index means the same question, so a changed colour updates that cell in place.
         */
        override fun areItemsTheSame(oldItem: QuestionCell, newItem: QuestionCell) = oldItem.index == newItem.index
        override fun areContentsTheSame(oldItem: QuestionCell, newItem: QuestionCell) = oldItem == newItem
    }
}
