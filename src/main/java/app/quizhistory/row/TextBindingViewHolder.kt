/*
 * View holder keeping a SingleViewBinding, rooted at the binding's root view.
 */
package app.quizhistory.row

import app.databinding.SingleViewBinding

class TextBindingViewHolder(val binding: SingleViewBinding) : BaseViewHolder(binding.root)
