/*
 * Holds a button row; the binding's root must be a LinearLayout.
 */
package app.onboarding.selectexam

import android.widget.LinearLayout
import bindings.ButtonRowBinding

class LinearViewHolder(
    val binding: ButtonRowBinding
) : ExamViewHolder(binding.root as LinearLayout)
