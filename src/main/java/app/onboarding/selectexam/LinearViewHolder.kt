package app.onboarding.selectexam

import android.widget.LinearLayout
import com.google.android.gms.internal.measurement.J1_2

/**
 * Wraps a binding whose root is cast to LinearLayout; any other root type throws on construction.
 */
class LinearViewHolder(
    val binding: J1_2
) : ExamViewHolder(binding.H as LinearLayout)
