package app.onboarding.selectexam

class ExamStateReducer(
    private val viewModel: ExamViewModel
) : Wa.c_2<ExamAction, ExamScreenState, ExamScreenState>, Wa.g_2<ExamScreenState, Ta.e_2<*>> {

    /**
     * Reloads whenever the bundle has not loaded successfully, so Loading and Failed also start a
     * new load.
     */
    override fun apply(state: ExamScreenState): Ta.e_2<*> = when {
        state.getBundleState !is Success -> viewModel.getBundle()
        else -> fb.p_2.G
    }

    /**
     * Works on a copy, so the incoming state is never mutated; actions it does not handle return
     * an unchanged copy.
     */
    override fun q(action: ExamAction, state: ExamScreenState) = state.copy().apply {
        when (action) {
            is SetGetBundleState -> getBundleState = action.state
            is SetSubscriptions -> subscriptions = action.subscriptions
            is SetExamSelectionState -> examSelectionState = action.state
            else -> {}
        }
    }
}
