package app.onboarding.selectexam

import com.cyriro.android.R
import bindings.RowBinding

class TitleViewHolder(
    val binding: RowBinding
) : ExamViewHolder(binding.root) {
    /**
     * Both strings are read once when the holder is built, so they follow the locale in force at
     * that moment.
     */
    val titleText: String = binding.root.resources.getString(R.string.exam_selection_header)
    val subtitleText: String = binding.root.resources.getString(R.string.exam_selection_subheader)

    /** The card's background colour when the row is the selected exam, and otherwise (ViewStyling). */
    val selectedStyle = R.color.exam_card_selected
    val defaultStyle = R.color.exam_card_default
}
