package app.magiclink

/**
 * Loads initial data and pushes each emitted State into the view model.
 */
class UserRefreshHandler(private val viewModel: MagicLinkViewModel) : Wa.e_2<Any?>, Wa.g_2<Any?, Any?> {

    override fun apply(t: Any?) : Any? {
        return viewModel.datastore.loadInitialData()
    }
    override fun c(t: Any?){
        // Throws a ClassCastException unless every emitted value is a State.
        viewModel.setState(t as State)
    }

}
