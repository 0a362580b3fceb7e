/*
 * A pager adapter whose pages are each a vertical RecyclerView, one per QuestionTab, each showing
 * its own QuestionsListAdapter. The four tab adapters are created once and reused; binding a page
 * only assigns that position's adapter and view id. Row clicks in every tab go through a
 * SelectionTabClickHandler built with this adapter and a per-tab number, and they surface through
 * rowClickSource. Page titles need the Resources captured when the pager attaches the adapter.
 */
package app.quiz

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.R
import io.reactivex.rxjava3.subjects.PublishSubject

class QuizResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A PublishSubject emits only to observers subscribed at the time of the click; earlier taps
     * are not replayed.
     */
    val rowClickSource: PublishSubject<QuestionRowSelectionAndTab> = PublishSubject.create()
    /**
     * The same subject as rowClickSource under a second name.
     */
    val onQuestionTapped = rowClickSource
    val allTabAdapter = QuestionsListAdapter(
        onRowClick = SelectionTabClickHandler(this, 0)
    )
    val correctTabAdapter = QuestionsListAdapter(
        onRowClick = SelectionTabClickHandler(this, 1)
    )
    val incorrectTabAdapter = QuestionsListAdapter(
        onRowClick = SelectionTabClickHandler(this, 3)
    )
    val flaggedTabAdapter = QuestionsListAdapter(
        onRowClick = SelectionTabClickHandler(this, 2)
    )

    /**
     * One page per QuestionTab value, while onBindViewHolder assigns adapters only for positions 0
     * to 3.
     */
    override fun getItemCount() = QuestionTab.values().size

    /**
     * Null until onAttachedToRecyclerView runs, so before then getPageTitle returns an empty
     * string.
     */
    private var titles: android.content.res.Resources? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        titles = recyclerView.resources
    }

    /** The tab strip's title of a page: its QuestionTab's (pages in QuestionTab order), once the pager holds the adapter. */
    fun getPageTitle(position: Int): CharSequence = titles?.getString(QuestionTab.values()[position].textResId) ?: ""

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fails with a ClassCastException if the pager gives a holder that onCreateViewHolder
        // didn't create.
        holder as TabViewHolder
        val rv = holder.itemView as? RecyclerView ?: throw IllegalArgumentException("Failed requirement.")
        // Pages in order: all, flagged, incorrect, correct
        when (position) {
            0 -> {
                // Each page gets its own view id, so the four page lists don't share one id.
                rv.id = R.id.all_tab_recycler_view
                rv.adapter = allTabAdapter
            }
            3 -> {
                rv.id = R.id.correct_tab_recycler_view
                rv.adapter = correctTabAdapter
            }
            2 -> {
                rv.id = R.id.incorrect_tab_recycler_view
                rv.adapter = incorrectTabAdapter
            }
            1 -> {
                rv.id = R.id.flagged_tab_recycler_view
                rv.adapter = flaggedTabAdapter
            }
        }
    }

    /**
     * Every page has the same view type, so each holder is a bare RecyclerView that fills the
     * page, and binding decides what it shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        return TabViewHolder(
            RecyclerView(ctx, null).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
            }
        )
    }
}
