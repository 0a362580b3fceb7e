/*
 * View holder that keeps a SummaryCardHolder binding, rooted at its root.
 */
package app.quizhistory.row

import app.databinding.SummaryCardHolder

class BorderedCardViewHolder(val binding: SummaryCardHolder) : BaseViewHolder(binding.root)
