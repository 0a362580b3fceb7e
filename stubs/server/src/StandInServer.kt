// Stand-in of the app's Parse-style REST server, for tests and local runs: the HTTP side (routes,
// session header, error bodies) on the JDK's HttpServer, bound to 127.0.0.1 only.
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Turns whole-number doubles (as Moshi reads every number) into longs, all the way down. */
fun normalize(v: Any?): Any? = when (v) {
    is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 1e15) v.toLong() else v
    is Map<*, *> -> v.entries.associateTo(linkedMapOf<String, Any?>()) { (k, x) -> k.toString() to normalize(x) }
    is List<*> -> v.mapTo(mutableListOf()) { normalize(it) }
    else -> v
}

/** Whether obj matches a Parse `where` query: dotted keys, plain equality (also list membership), `$in` and `$ne`. */
fun matchesWhere(obj: Map<String, Any?>, where: Map<String, Any?>): Boolean = where.all { (key, want) ->
    val actual = key.split('.').fold(obj as Any?) { o, part -> (o as? Map<*, *>)?.get(part) }
    fun same(a: Any?, b: Any?) = if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
    // Any other operator object, such as {"$gt": 5} or {"$exists": true}, falls through to plain
    // equality with the whole map, so it never matches a stored value. Parse Server evaluates
    // those operators instead.
    when {
        want is Map<*, *> && want.containsKey("\$in") -> (want["\$in"] as? List<*>).orEmpty().any { same(actual, it) }
        want is Map<*, *> && want.containsKey("\$ne") -> !same(actual, want["\$ne"])
        actual is List<*> && want !is List<*> -> actual.any { same(it, want) }
        else -> same(actual, want)
    }
}

/**
 * The stand-in server. Data (bundle.json, questions.json, users.json) is read from dataDir at
 * construction; everything else lives in memory until the object is dropped.
 */
class StandInServer(dataDir: File) {
    val store = Store(dataDir)
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Prints each request and its status when on (main turns it on). */
    var verbose = false

    var port: Int = -1
        private set

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Test-only switch: while false (the default) subscribeWithGoogleReceipt refuses every receipt. */
    var acceptGoogleReceipts: Boolean
        get() = store.acceptGoogleReceipts
        set(value) { store.acceptGoogleReceipts = value }

    /** The last sign-in code made for this email, or null. */
    fun lastCodeFor(email: String): String? = store.lastCodeFor(email)

    /** Elk events received so far. */
    val events: List<Any?> get() = synchronized(store) { store.events.toList() }

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        s.createContext("/") { handle(it) }
        s.executor = pool
        s.start()
        server = s
        executor = pool
        this.port = s.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(ex: HttpExchange) {
        var status: Int
        val answer: Any? = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) linkedMapOf() else {
                (runCatching { normalize(json.fromJson(text)) }.getOrNull() as? Map<*, *>)?.asMap()
                    ?: fail(ParseCodes.INVALID_JSON, "invalid JSON")
            }
            // Only the session token header is read, so any request is accepted. Parse Server also
            // requires an X-Parse-Application-Id header that matches its app id, and answers 403
            // without it.
            val (st, out) = route(ex.requestMethod, ex.requestURI, ex.requestHeaders.getFirst("X-Parse-Session-Token"), body)
            status = st
            out
        } catch (e: ApiError) {
            status = e.status
            linkedMapOf("code" to e.code, "error" to e.message)
        } catch (e: Exception) {
            status = 500
            linkedMapOf("code" to 1, "error" to (e.message ?: e.toString()))
        }
        val bytes = json.toJson(answer).toByteArray(Charsets.UTF_8)
        if (verbose) println("${ex.requestMethod} ${ex.requestURI} -> $status")
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(uri: URI): Map<String, String> = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun where(uri: URI): Map<String, Any?> = query(uri)["where"]?.let {
        (runCatching { normalize(json.fromJson(it)) }.getOrNull() as? Map<*, *>)?.asMap() ?: fail(ParseCodes.INVALID_JSON, "invalid where")
    } ?: emptyMap()

    private fun route(method: String, uri: URI, token: String?, body: JMap): Pair<Int, Any?> {
        // A mount prefix such as "parse/" or "1/" is allowed in front of every route.
        val parts = uri.path.trim('/').split('/').filter { it.isNotEmpty() }.let { if (it.firstOrNull() in setOf("parse", "1")) it.drop(1) else it }
        val ok = { v: Any? -> 200 to v }
        return when {
            method == "POST" && parts == listOf("users") -> 201 to store.createUser(body)
            method == "GET" && parts == listOf("users", "me") -> ok(store.me(token))
            method == "PUT" && parts.size == 2 && parts[0] == "users" -> ok(store.putUser(token, parts[1], body))
            method == "POST" && parts == listOf("login") -> ok(store.login(body["username"] as? String, body["password"] as? String))
            method == "GET" && parts == listOf("login") -> query(uri).let { ok(store.login(it["username"], it["password"])) }
            method == "POST" && parts == listOf("logout") -> { store.userFor(token); store.logout(token); ok(emptyMap<String, Any>()) }
            // Only the where parameter is applied, so every matching bundle is returned. Parse
            // Server also honours limit, skip, order, keys, count and include, and gives at most
            // 100 results when no limit is sent.
            method == "GET" && parts == listOf("classes", "AppBundle") ->
                ok(mapOf("results" to store.bundleJson().filter { matchesWhere(it, where(uri)) }))
            method == "GET" && parts == listOf("classes", "GlobalQuestionMetric") -> {
                val w = where(uri)
                val guid = w["examGuid"] as? String ?: fail(ParseCodes.SCRIPT_FAILED, "examGuid is required")
                ok(mapOf("results" to store.globalMetrics(guid).filter { matchesWhere(it, w) }))
            }
            method == "POST" && parts.size in 2..3 && parts[0] == "functions" -> ok(function(parts[1], parts.getOrNull(2), token, body))
            method == "POST" && parts.firstOrNull() == "events" -> { store.addEvent(body); ok(emptyMap<String, Any>()) }
            else -> fail(ParseCodes.OBJECT_NOT_FOUND, "Cannot $method ${uri.path}", 404)
        }
    }

    private fun function(name: String, id: String?, token: String?, b: JMap): Any? {
        when (name) {
            "sendMagicEmail" -> return store.sendMagicEmail(b)
            "loginWithCode" -> return store.loginWithCode(b)
        }
        if (name !in SIGNED_IN_FUNCTIONS) fail(ParseCodes.SCRIPT_FAILED, "Invalid function: \"$name\"")
        val u = store.userFor(token)
        return when (name) {
            "fetchQuestionsByExam" -> store.fetchQuestionsByExam(b)
            "fetchQuizQuestions" -> store.fetchQuizQuestions(u, b)
            "fetchLevelUpQuizQuestions" -> store.fetchLevelUpQuizQuestions(u, b)
            "fetchDraleLorQuestions" -> store.fetchDraleLorQuestions(u, b)
            "fetchQotd" -> store.fetchQotd(b)
            "isLevelUpEnabled" -> store.isLevelUpEnabled(b)
            "postExamGuid" -> mapOf("results" to store.globalMetrics(b.str("examGuid")))
            "fetchUserData" -> store.fetchUserData(u, token!!, b)
            "putDisabledSubjects" -> store.putMetaField(u, id, "disabledSubjects", b["disabledSubjects"] ?: emptyList<String>())
            "putExamVersion" -> store.putMetaField(u, id, "examVersion", b["examVersion"] ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: examVersion"))
            "putMessageConfig" -> store.putMetaField(u, id, "messageConfig", b["messageConfig"])
            "putScheduledExamDate" -> store.putMetaField(u, id, "scheduledExamDate", b["scheduledExamDate"])
            "putFlaggedQuestions" -> store.putFlaggedQuestions(u, id, b)
            "recordQuiz" -> store.recordQuiz(u, b, "quiz")
            "recordDraleLor" -> store.recordQuiz(u, b, "draleLor")
            "recordLevelUpQuiz" -> store.recordQuiz(u, b, "levelUp")
            "resetQuizProgress" -> store.resetQuizProgress(u, b)
            "resetLevelUpProgress" -> store.resetLevelUpProgress(u, b)
            "onboardingCompleted" -> store.onboardingCompleted(u, b)
            "subscribeWithGoogleReceipt" -> store.subscribeWithGoogleReceipt(u, b)
            "activateLicenseCode" -> store.activateLicenseCode(b)
            else -> store.fetchReferralInfo(u, b) // "fetchReferralInfo"
        }
    }

    companion object {
        private val SIGNED_IN_FUNCTIONS = setOf(
            "fetchQuestionsByExam", "fetchQuizQuestions", "fetchLevelUpQuizQuestions", "fetchDraleLorQuestions", "fetchQotd",
            "isLevelUpEnabled", "postExamGuid", "fetchUserData", "putDisabledSubjects", "putExamVersion", "putMessageConfig",
            "putScheduledExamDate", "putFlaggedQuestions", "recordQuiz", "recordDraleLor", "recordLevelUpQuiz", "resetQuizProgress",
            "resetLevelUpProgress", "onboardingCompleted", "subscribeWithGoogleReceipt", "activateLicenseCode", "fetchReferralInfo",
        )
    }
}

/** Runs the stand-in: `[port (default 1337)] [data dir (default stubs/server/data)]`. */
fun main(args: Array<String>) {
    val server = StandInServer(File(args.getOrNull(1) ?: "stubs/server/data")).apply { verbose = true }
    server.start(args.getOrNull(0)?.toIntOrNull() ?: 1337)
    println("stand-in REST server at ${server.baseUrl}")
}
