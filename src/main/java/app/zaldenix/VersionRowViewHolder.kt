/*
 * Fills a version card from a VersionRow and sets the click handler on the card.
 */
package app.zaldenix

import android.view.View
import app.itembinding.ZaldeNixVersionListItemBinding
import com.cyriro.android.R

class VersionRowViewHolder(
  private val binding: ZaldeNixVersionListItemBinding
) : ExamBaseViewHolder(binding.root) {
  private val titleText = itemView.resources.getString(R.string.exam_select_version_title)
  private val subtitleText = itemView.resources.getString(R.string.exam_select_version_description)

  /** Shows [row]; the border marks the chosen version, and a tap on the card goes to [onClick]. */
  fun bind(row: VersionRow, onClick: View.OnClickListener) {
    // Each visibility is set in both directions because recycled holders may still show a view
    // hidden by an earlier row. A null name or description hides its view, and borderIsVisible
    // controls the border.
    binding.versionName.text = row.versionNameText
    binding.versionName.visibility = if (row.versionNameText == null) View.GONE else View.VISIBLE
    binding.versionNumber.text = row.versionNumberText
    binding.description.text = row.description
    binding.description.visibility = if (row.description == null) View.GONE else View.VISIBLE
    binding.border.visibility = if (row.borderIsVisible) View.VISIBLE else View.GONE
    // Replaces any listener left from a previous bind.
    binding.card.setOnClickListener(onClick)
  }
}
