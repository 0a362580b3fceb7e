/*
 * A ListAdapter that diffs topic lists by id and inflates one row layout per topic. On bind it
 * sets the title, shows or hides the subtitle and wires a click that publishes the item.
 * dataSource and clicks are the same PublishSubject, so a tap reaches every subscriber of either.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import items.HelpItem
import items.HelpItemFull

/** The Help and About lists' adapter: one row per topic (title, and a second line for a full item); a tapped topic goes to [dataSource]. */
class LevelUpResult : ListAdapter<HelpItem, LevelUpResult.TopicHolder>(TopicDiff) {

    /**
     * A PublishSubject keeps nothing, so taps made before anyone subscribes are lost.
     */
    private val taps = PublishSubject.create<HelpItem>()

    val dataSource: Observable<HelpItem> = taps

    /** The same taps, under the name the About screen reads. */
    val clicks: Observable<HelpItem> = taps

    class TopicHolder(val row: View, val title: TextView, val subtitle: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.item_help_topic, parent, false)
        return TopicHolder(row, row.findViewById(R.id.title), row.findViewById(R.id.subtitle))
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        val item = getItem(position)
        holder.title.setText(item.titleRes)
        if (item is HelpItemFull) holder.subtitle.setText(item.subtitleRes)
        // Rows are recycled, so visibility is set on every bind; otherwise a plain item could show
        // an earlier full item's subtitle.
        holder.subtitle.visibility = if (item is HelpItemFull) View.VISIBLE else View.GONE
        // Set again on each bind so the click publishes the item now in this row.
        holder.row.setOnClickListener { taps.onNext(item) }
    }

    private object TopicDiff : DiffUtil.ItemCallback<HelpItem>() {
        /**
         * Same id means the same row, which DiffUtil then compares with equals to decide whether
         * to rebind it.
         */
        override fun areItemsTheSame(oldItem: HelpItem, newItem: HelpItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: HelpItem, newItem: HelpItem) = oldItem == newItem
    }
}
