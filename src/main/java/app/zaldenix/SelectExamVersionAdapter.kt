package app.zaldenix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.cyriro.android.R
import app.itembinding.ZaldeNixVersionListItemBinding
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The select-exam-version list: ExamVersionBinder hands it the items (bindViewItems) and reads the
 * tapped version rows (events). View type 2 is a version row; the data-less kinds 0, 1 and 3 show
 * the list's header, a loading spinner and the bottom spacing.
 */
@Suppress("UNCHECKED_CAST")
class SelectExamVersionAdapter : ListAdapter<ExamListItemType, ExamBaseViewHolder>(
    ExamListItemType.DEFAULT_FORMAT as DiffUtil.ItemCallback<ExamListItemType>
) {
    val events: PublishSubject<Any> = PublishSubject.create()

    fun bindViewItems(items: List<ExamListItemType>) = submitList(items)

    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> ExamViewHolder(inflater.inflate(R.layout.item_exam_version_header, parent, false))
            1 -> ExamViewHolder(inflater.inflate(R.layout.item_exam_version_loading, parent, false))
            2 -> VersionRowViewHolder(ZaldeNixVersionListItemBinding.inflate(inflater, parent, false))
            3 -> ExamViewHolder(inflater.inflate(R.layout.item_exam_version_footer, parent, false))
            else -> throw IllegalArgumentException("viewType $viewType is not supported by SelectExamVersionAdapter.")
        }
    }

    override fun onBindViewHolder(holder: ExamBaseViewHolder, position: Int) {
        val row = getItem(position)
        if (row is VersionRow) {
            (holder as VersionRowViewHolder).bind(row) { events.onNext(row) }
        }
    }
}
