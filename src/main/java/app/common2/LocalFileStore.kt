/*
 * Stores objects and raw strings as JSON files in the app's private storage, using the API
 * client's serializer. Typed reads and writes build an adapter for the class, go through
 * readFileContent or writeFileContent, and report any exception to analytics before rethrowing it.
 * Every method except those two file helpers is synchronized on the instance, so these calls do
 * not interleave with each other.
 */
package app.common2

import android.content.Context
import app.account2.ApiClient
import app.screens.AnalyticsTracker
import com.cyriro.android.api.common.CompositeKey
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.reflect.KClass
import okio.Buffer

class LocalFileStore(
        val context: Context,
        val analytics: AnalyticsTracker,
        api: ApiClient
) {

    val gson = api.serializer

    @Synchronized
    fun <T : Any> readArrayFromStorage(clazz: KClass<out Array<T>>, fileName: String): Array<T> {
        try {
            val adapter: JsonAdapter<Any> = gson.adapter(clazz.java, Util.NO_ANNOTATIONS, null)
            // A JSON null yields null, which becomes an IOException, so callers get an array or an
            // exception and never null.
            return adapter.fromJson(readFileContent("$fileName.json")) as Array<T>? ?: throw IOException()
        } catch (e: Exception) {
            analytics.reportLocalStorageError("readArrayFromStorage failed for $fileName.", e.message, e)
            throw e
        }
    }

    @Synchronized
    fun readByCompositeKey(compositeKey: CompositeKey): String {
        // Slashes in the key's string form become underscores because Android private file names
        // may not contain path separators; for example, key text a/b maps to a_b.json.
        return readFileContent("$compositeKey.json".replace('/', '_'))
    }

    @Synchronized
    fun <T : Any> readFromStorage(clazz: KClass<T>, fileName: String, reportIssueOnFailure: Boolean): T {
        try {
            val adapter: JsonAdapter<Any> = gson.adapter(clazz.java, Util.NO_ANNOTATIONS, null)
            return adapter.fromJson(readFileContent("$fileName.json")) as T? ?: throw IOException()
        } catch (e: Exception) {
            // Unlike the array read, reporting is optional here, but the exception is rethrown
            // either way.
            if (reportIssueOnFailure) {
                analytics.reportLocalStorageError("readFromStorage failed for $fileName", e.message, e)
            }
            throw e
        }
    }

    /**
     * This method is not synchronized itself; the lock is held only when it is reached through the
     * synchronized methods.
     */
    fun readFileContent(fileName: String): String {
        val path = context.getFileStreamPath(fileName)
        // A missing file raises FileNotFoundException and an unreadable one raises IOException,
        // and both messages name the full path.
        if (!path.exists()) {
            throw FileNotFoundException("The local file was not found: ${path.path}")
        }
        if (!path.canRead()) {
            throw IOException("The local file could not be read: ${path.path}")
        }
        val fis = context.openFileInput(fileName)
        // use closes the reader even when reading fails.
        return fis.bufferedReader().use(BufferedReader::readText)
    }

    @Synchronized
    fun <T : Any> writeArrayToStorage(fileName: String, toWrite: Array<T>) {
        try {
            val adapter: JsonAdapter<Any> = gson.adapter(toWrite::class.java, Util.NO_ANNOTATIONS, null)
            val buffer = Buffer()
            try {
                val writer: JsonWriter = JsonWriter.of(buffer)
                // The writer flag is switched on only for this adapter call.
                val previousFlag = writer.serializeNulls
                // With serializeNulls on, null properties are written as explicit nulls instead of
                // being left out.
                writer.serializeNulls = true
                try {
                    adapter.toJson(writer, toWrite)
                } finally {
                    writer.serializeNulls = previousFlag
                }
            } catch (e: IOException) {
                // Writing to an in-memory Buffer is not expected to fail. AssertionError is an
                // Error, not an Exception, so it skips the analytics report below.
                throw AssertionError(e)
            }
            writeFileContent(buffer.readUtf8(), "$fileName.json")
        } catch (e: Exception) {
            analytics.reportLocalStorageError("writeArrayToStorage failed for $fileName", e.message, e)
            throw e
        }
    }

    @Synchronized
    fun writeByCompositeKey(compositeKey: CompositeKey, toWrite: String) {
        // Writes the raw string with no serialization and no analytics report on failure.
        writeFileContent(toWrite, "$compositeKey.json".replace('/', '_'))
    }

    fun writeFileContent(content: String, fileName: String) {
        // MODE_PRIVATE creates the file or replaces its previous content.
        val fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)
        fos.bufferedWriter().use { it.write(content) }
    }

    @Synchronized
    fun <T : Any> writeToStorage(toWrite: T, fileName: String) {
        try {
            val adapter: JsonAdapter<Any> = gson.adapter(toWrite::class.java, Util.NO_ANNOTATIONS, null)
            val buffer = Buffer()
            try {
                val writer: JsonWriter = JsonWriter.of(buffer)
                // The writer flag is switched on only for this adapter call.
                val previousFlag = writer.serializeNulls
                // Handles nulls the same way as writeArrayToStorage.
                writer.serializeNulls = true
                try {
                    adapter.toJson(writer, toWrite)
                } finally {
                    writer.serializeNulls = previousFlag
                }
            } catch (e: IOException) {
                throw AssertionError(e)
            }
            writeFileContent(buffer.readUtf8(), "$fileName.json")
        } catch (e: Exception) {
            analytics.reportLocalStorageError("writeToStorage failed for $fileName.", e.message, e)
            throw e
        }
    }
}
