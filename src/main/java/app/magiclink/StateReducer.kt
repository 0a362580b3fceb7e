/*
 * Folds events into State through the two-argument apply. As a one-argument function it returns
 * the view model's current State for kind 1, and the datastore's product-list fetch for any other
 * kind.
 */
package app.magiclink

class StateReducer(private val viewModel: MagicLinkViewModel, private val kind: Int) : io.reactivex.rxjava3.functions.BiFunction<Any, Any, Any>, io.reactivex.rxjava3.functions.Function<Any, Any> {

    override fun apply(t: Any): Any {
        if (kind != 1) {
            return viewModel.datastore.fetchProductList()
        }
        else {
            return viewModel.stateSource.value as State
        }
    }
    override fun apply(p0: Any, p1: Any): Any {
        return reduce(p0 as MagicLinkEvent, p1 as State)
    }
    /**
     * The when has no else branch, so MagicLinkEvent allows only these two cases, and a new event
     * type needs a branch here.
     */
    fun reduce(action: MagicLinkEvent, state: State): State {
        return when(action) {
            is SetCode -> state.copy(code = action.code)
            // an error state is also remembered as the last error
            is SetSubmitCodeState -> state.copy(
                submitCodeState = action.state,
                lastError = action.state as? SubmitCodeError ?: state.lastError
            )
        }
    }
}
