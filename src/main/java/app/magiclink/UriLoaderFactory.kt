/*
 * Glide factory that loads Int resource ids as InputStreams. It takes the registry's
 * Uri-to-InputStream loader and wraps it in ResourceLoader, which turns each id into a resource
 * Uri using the stored Resources. Nothing is held that needs teardown.
 */
package app.magiclink

import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory as LoaderRegistry
import com.bumptech.glide.load.model.ResourceLoader as ResourceUriLoader
import java.io.InputStream

class UriLoaderFactory(resources: Resources, kind: Int) : ModelLoaderFactory<Int, InputStream> {

    @JvmField
    val resources: Resources

    init {
        when (kind) {
            1 -> this.resources = resources
            else -> this.resources = resources
        }
    }

    override fun build(registry: LoaderRegistry): ModelLoader<Int, InputStream> {
        // Resource ids go through whatever loader is registered for Uri to InputStream.
        val uriLoader = registry.build(Uri::class.java, InputStream::class.java)
        return ResourceUriLoader(resources, uriLoader)
    }

    override fun teardown() {}
}
