/*
 * As a function, starts the datastore's initial-data load; as a consumer, stores each received
 * State in the view model.
 */
package app.magiclink

class UserRefreshHandler(private val viewModel: MagicLinkViewModel) : io.reactivex.rxjava3.functions.Consumer<Any>, io.reactivex.rxjava3.functions.Function<Any, Any> {

    override fun apply(t: Any) : Any {
        return viewModel.datastore.loadInitialData()
    }
    override fun accept(t: Any){
        viewModel.setState(t as State)
    }

}
