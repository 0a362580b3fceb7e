package app.magiclink

import android.content.res.Resources
import android.net.Uri
import app.imageloading.LoaderFactory
import app.imageloading.LoaderRegistry
import app.imageloading.ModelLoader
import app.imageloading.ResourceUriLoader
import java.io.InputStream

class UriLoaderFactory(resources: Resources, kind: Int) : LoaderFactory {

    @JvmField
    val resources: Resources

    /**
     * Both branches store the same resources, so kind has no effect.
     */
    init {
        when (kind) {
            1 -> this.resources = resources
            else -> this.resources = resources
        }
    }

    /**
     * Resource URIs are served by delegating to the registry's Uri to InputStream loader.
     */
    override fun build(registry: LoaderRegistry): ModelLoader {
        val uriLoader = registry.build(Uri::class.java, InputStream::class.java)
        return ResourceUriLoader(resources, uriLoader)
    }
}
