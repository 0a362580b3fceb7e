/*
 * View holder that keeps a LabelBinding and passes its root upward.
 */
package app.quizhistory.row

import views.LabelBinding

class LabelViewHolder(val binding: LabelBinding) : BaseViewHolder(binding.root)
