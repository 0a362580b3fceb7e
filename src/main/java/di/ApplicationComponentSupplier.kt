/*
 * Supplies the application's singleton component, built from the application wrapped as its
 * context module.
 */
package di

import android.app.Application
import dagger.hilt.android.internal.managers.ComponentSupplier

/**
 * Builds the singleton component for [application] the first time the application's component
 * manager asks for it (the kind-3 role of the merged TaggedHandler).
 */
class ApplicationComponentSupplier(private val application: Application) : ComponentSupplier {
    /**
     * Each call builds a new component with its own providers, so instances are shared only among
     * users of the same returned component.
     */
    override fun get(): Any = ApplicationComponent(ApplicationContextModule(application))
}
