/*
 * Builds the networking stack once, at construction. It sets up an HTTP client that logs each
 * call, a Moshi serializer with adapters for exam, question, key, version, date-time and
 * purchase-source values, and a Retrofit implementation of ParseService that decodes with that
 * serializer and returns RxJava 3 types. withSession runs a request as the current user and routes
 * every result through an ActionDispatcher. api and serializer are fixed after init. user is a
 * public var read on each withSession call, so setting it to null makes every later call fail.
 */
package app.account2

import app.common2.ContextHolder
import app.core.model.ExamType
import app.core.model.PurchaseSource
import app.core.model.QuestionType
import app.dispatch2.ActionDispatcher
import app.json.KindAdapter
import app.json.SerializerBuilder
import app.json.adapters.EnumAdapter
import app.network.adapter.ErrorAdapterFactory
import app.network.adapter.ErrorHandler
import app.network.http.HttpClientBuilder
import app.reactive.dispatch
import app.shared.RetrofitBuilder
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseUser
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiClient(val localBroadcastManagerWrapper: ContextHolder) {

    val api: ParseService
    val serializer: Moshi

    var user: ParseUser? = null

    init {
        // build the client
        val httpClientBuilder =
            HttpClientBuilder {
                // BASIC level logs only the request and response lines, not headers or bodies.
                interceptors.add(
                    HttpLoggingInterceptor(ApiLogger).apply {
                        level = HttpLoggingInterceptor.Level.BASIC
                    })
            }

        // create the serializer
        val serializerBuilder =
            SerializerBuilder {
                add(ExamType::class.java, KindAdapter(10))
                add(QuestionType::class.java, KindAdapter(12))
                add(CompositeKey::class.java, KindAdapter(9))
                add(ExamVersion::class.java, KindAdapter(11))
                add(LocalDateTime::class.java, LocalDateTimeAdapter())
                add(
                    PurchaseSource::class.java,
                    EnumAdapter(PurchaseSource.UNKNOWN, true)
                )
            }
        // The serializer must be assigned before the Retrofit builder runs, because the converter
        // factory below captures it.
        serializer = serializerBuilder.build()

        // create the api
        val retrofitBuilder =
            RetrofitBuilder {
                // The JVM system property "api.baseUrl" overrides the default base URL, for
                // example in tests.
                baseUrl(System.getProperty("api.baseUrl", "https://api.studyapp.example/"))
                client { httpClientBuilder }
                add { RxJava3CallAdapterFactory.create() }
                add { MoshiConverterFactory.create(serializer) }
                callAdapterFactories.add(ErrorAdapterFactory(ErrorHandler()))
            }
        api = retrofitBuilder.build().create(ParseService::class.java)
    }

    /**
     * block is an extension on ParseUser, so it reads the user's fields directly. When user is
     * null, block is never invoked and the result is a Single.error carrying a ParseException with
     * INVALID_SESSION_TOKEN.
     */
    fun <T : Any> withSession(block: ParseUser.() -> Single<T>): Single<T> {
        val s =
            user?.block() ?: Single.error(
                ParseException(
                    errorType = StateHolder.INVALID_SESSION_TOKEN,
                    description = "Your session has expired, please log in again."
                )
            )
        // Successful and failed singles alike pass through dispatch, so session-expiry errors
        // reach the dispatcher as well.
        return s.dispatch(dispatchTo = ActionDispatcher(10, this))
    }
}
