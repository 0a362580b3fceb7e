package app.onboarding.selectexam

import com.cyriro.android.R
import databinding.TitleBinding

class TitleViewHolder(
    val binding: TitleBinding
) : ExamViewHolder(binding.root) {
    /**
     * Both strings are read once when the holder is built, so they follow the locale in force at
     * that moment.
     */
    val titleText: String = binding.root.resources.getString(R.string.exam_selection_header)
    val subtitleText: String = binding.root.resources.getString(R.string.exam_selection_subheader)
}
