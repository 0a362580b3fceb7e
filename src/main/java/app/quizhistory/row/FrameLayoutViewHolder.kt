package app.quizhistory.row

import quiz.state.CheckmarkBinding

/**
 * Holder for a row bound through CheckmarkBinding.
 */
class FrameLayoutViewHolder(val binding: CheckmarkBinding) : BaseViewHolder(binding.root)
