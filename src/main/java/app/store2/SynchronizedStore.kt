package app.store2

import app.redux.Store

// Wraps a store so that every access is synchronized on this instance.
class SynchronizedStore(
        val store: Store
) : app.redux.Store {
    /**
     * Field numbers here must match the cases in StoreThunk and StoreLambda, or the wrong cast
     * runs.
     */
    override val stateProvider: () -> Any? = StoreThunk(field = 0, repository = this)
    override val state: Any?
        get() = stateProvider()

    override var dispatch: (Any) -> Any? = StoreLambda(repository = this, field = 0)
    override val reducer: (Any?) -> Any? = StoreLambda(repository = this, field = 1)
    override val subscriber: (Any?) -> Any? = StoreLambda(repository = this, field = 2)
}
