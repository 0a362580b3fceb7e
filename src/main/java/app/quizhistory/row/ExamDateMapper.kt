package app.quizhistory.row

import app.account2.PreferenceStore
import app.common2.DatePickerParams
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import java.time.LocalDateTime

class ExamDateMapper(
    private val viewModel: StatsViewModel,
    private val kind: Int
) : Function<Any, Any>, BiFunction<Any, Any, Any> {
    /**
     * A past exam date prompts once: the first call after the date has passed returns
     * NoExamDateResult and sets the flag, and later calls open the picker.
     */
    override fun apply(unit: Any): Any {
        val state = viewModel.currentState()
        val examDateHelper = viewModel.examDateHelper
        val daysRemaining = state.daysUntilExam
        if (daysRemaining != null && daysRemaining < 0) {
            val preferences = examDateHelper.preferences as PreferenceStore
            if (!preferences.wasPastExamDatePromptShown()) {
                preferences.setPastExamDatePromptShown(true)
                return NoExamDateResult
            }
        }
        // The picker starts at today plus the remaining days, for example -3 days gives three days
        // ago. With no exam date it starts empty.
        val initialDate: LocalDateTime? = daysRemaining
            ?.toLong()
            ?.let(state.currentLocalDateTime::plusDays)
        val params = DatePickerParams(initialDate, 2132017423)
        return ShowDatePicker(params)
    }

    /**
     * Both values of kind reduce in the same way; the casts throw if other types are passed. As a
     * scan step it gets the state first; the action is folded into the view model's current state,
     * which the presenter's other scan may have moved on.
     */
    override fun apply(state: Any, action: Any): Any =
        when (kind) {
            1 -> viewModel.reduce(action as ExamStudyAction, viewModel.currentState())
            else -> viewModel.reduce(action as ExamStudyAction, viewModel.currentState())
        }
}
