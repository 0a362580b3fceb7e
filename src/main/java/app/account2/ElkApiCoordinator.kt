/*
 * Holds the Elk service that is assigned after construction.
 */
package app.account2

/**
 * Holds the Elk Retrofit service that ComponentProvider (id 28) builds once for the app; the
 * singleton ElkApiHolder and the reporters reach the service through it.
 */
class ElkApiCoordinator {
    /**
     * lateinit: reading api before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var api: ApiService
}
