/*
 * Converts an input into a loadable form chosen by the fixed type code. Inputs it rejects give
 * null. The input's runtime class must match the code, or the cast throws.
 */
package app.uri

import android.content.res.Resources
import android.net.Uri
import fc.u_2
import app.view.m_2
import o4.i_2
import java.io.File
import java.nio.ByteBuffer

class UriMapper(val type: Int) {

    companion object {
        const val BYTE_ARRAY = 0
        const val FILE = 1
        const val DATA_URI = 2
        const val RESOURCE_ID = 3
        const val ANDROID_RESOURCE_URI = 4
    }

    fun map(input: Any, context: m_2): Any? {
        return when (type) {
            BYTE_ARRAY -> ByteBuffer.wrap(input as ByteArray)
            FILE -> {
                val uri = input as Uri
                if (i_2.e(uri)) null else {
                    // Only a file scheme or no scheme passes. After that the path must start with
                    // a slash and have at least one segment.
                    if (uri.scheme != null && uri.scheme != "file") null else {
                        if (!(uri.path ?: "").startsWith('/')) null else {
                            if (uri.pathSegments.firstOrNull() == null) null else {
                                if (uri.scheme == "file") {
                                    uri.path?.let(::File)
                                } else {
                                    // A scheme-less URI such as /sdcard/a.png becomes a File from
                                    // its whole string.
                                    File(uri.toString())
                                }
                            }
                        }
                    }
                }
            }
            DATA_URI -> (input as u_2).i
            RESOURCE_ID -> {
                val ctx = context.a
                val resId = (input as Number).toInt()
                try {
                    // This only checks that the ID exists. An unknown ID throws NotFoundException,
                    // which maps to null.
                    if (ctx.resources.getResourceEntryName(resId) != null)
                        Uri.parse("android.resource://" + ctx.packageName + "/" + resId)
                    else null
                } catch (_: Resources.NotFoundException) {
                    null
                }
            }
            ANDROID_RESOURCE_URI -> {
                val uri = input as Uri
                if (uri.scheme != "android.resource" ||
                    uri.authority.isNullOrBlank() ||
                    uri.pathSegments.size != 2)
                    null
                else {
                    val packageName = uri.authority ?: ""
                    val resources = context.a.packageManager.getResourcesForApplication(packageName)
                    val id = resources.getIdentifier(uri.pathSegments[1], uri.pathSegments[0], packageName)
                    // An unknown name makes getIdentifier return 0, and check then throws
                    // IllegalStateException instead of returning null.
                    check(id != 0) { "Invalid android.resource URI: $uri" }
                    Uri.parse("android.resource://$packageName/$id")
                }
            }
            else -> Uri.parse(input as String)
        }
    }
}
