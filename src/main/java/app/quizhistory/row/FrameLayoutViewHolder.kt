/*
 * View holder keeping an UpgradeRowBinding, imported under the alias CheckmarkBinding.
 */
package app.quizhistory.row

import app.quizhistory.row.UpgradeRowBinding as CheckmarkBinding

class FrameLayoutViewHolder(val binding: CheckmarkBinding) : BaseViewHolder(binding.root)
