package app.magiclink

/**
 * Mode is chosen by kind: kind 1 reads the current state, any other value fetches the product
 * list.
 */
class StateReducer(private val viewModel: MagicLinkViewModel, private val kind: Int) : Wa.c_2<Any?, Any?, Any?>, Wa.g_2<Any?, Any?> {

    override fun apply(t: Any?): Any {
        if (kind != 1) {
            return viewModel.datastore.fetchProductList()
        }
        else {
            return viewModel.currentState as State
        }
    }
    /**
     * Two-argument entry point; the casts fail if the action or state has any other type.
     */
    override fun q(p0: Any?, p1: Any?): Any {
        return reduce(p0 as MagicLinkAction, p1 as State)
    }
    fun reduce(action: MagicLinkAction, state: State): State {
        return when(action) {
            is MagicLinkAction.SetCode -> state.copy(code = action.code)
            // an error state is also remembered as the last error
            is MagicLinkAction.SetSubmitCodeState -> state.copy(
                submitCodeState = action.state,
                lastError = action.state as? SubmitCodeError ?: state.lastError
            )
        }
    }
}
