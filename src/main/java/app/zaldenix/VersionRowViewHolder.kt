package app.zaldenix

import app.itembinding.ZaldeNixVersionListItemBinding
import com.cyriro.android.R

/**
 * Title and subtitle strings are resolved once per holder, not per bind.
 */
class VersionRowViewHolder(
  private val binding: ZaldeNixVersionListItemBinding
) : ExamBaseViewHolder(binding.root) {
  private val titleText = itemView.resources.getString(R.string.exam_select_version_title)
  private val subtitleText = itemView.resources.getString(R.string.exam_select_version_description)

}
