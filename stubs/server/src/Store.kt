// Stand-in of the app's Parse-style REST server, for tests and local runs: the in-memory store
// (users, sessions, codes, exams, per-user exam data, quizzes, subscriptions) and the work behind
// each call.
package stubs.server

import com.squareup.moshi.Moshi
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** A JSON object as Moshi reads it into plain collections. */
typealias JMap = MutableMap<String, Any?>

/** A call that fails with a Parse error body `{"code": code, "error": message}`. */
class ApiError(val code: Int, message: String, val status: Int = 400) : Exception(message)

fun fail(code: Int, message: String, status: Int = 400): Nothing = throw ApiError(code, message, status)

/** Parse error codes used here. */
object ParseCodes {
    const val OBJECT_NOT_FOUND = 101
    const val INVALID_JSON = 107
    const val SCRIPT_FAILED = 141
    const val USERNAME_MISSING = 200
    const val PASSWORD_MISSING = 201
    const val USERNAME_TAKEN = 202
    const val EMAIL_TAKEN = 203
    const val EMAIL_MISSING = 204
    const val SESSION_MISSING = 206
    const val INVALID_SESSION_TOKEN = 209
}

private val ISO_OUT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

/** Formats an instant the way the app's LocalDateTimeAdapter reads it ("2026-01-02T03:04:05.000Z"). */
fun iso(t: Instant): String = ISO_OUT.format(t)

/** Reads "2026-01-02T03:04:05Z" (fraction optional) as UTC. */
fun parseIso(s: String): Instant = LocalDateTime.parse(s.trim().trimEnd('Z', 'z')).toInstant(ZoneOffset.UTC)

fun parseDate(t: Instant): JMap = linkedMapOf("__type" to "Date", "iso" to iso(t))
fun pointer(className: String, id: String): JMap = linkedMapOf("__type" to "Pointer", "className" to className, "objectId" to id)

@Suppress("UNCHECKED_CAST")
fun Any?.asMap(): JMap? = this as? JMap

@Suppress("UNCHECKED_CAST")
fun Any?.asList(): List<Any?>? = this as? List<Any?>

fun Map<String, Any?>.str(key: String): String =
    (this[key] as? String)?.takeIf { it.isNotBlank() } ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: $key")

fun Map<String, Any?>.int(key: String): Int =
    (this[key] as? Number)?.toInt() ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: $key")

/** A registered user; the password is kept only as a salted SHA-256 hash. */
class User(
    val id: String,
    var username: String,
    var email: String,
    var salt: String,
    var hash: String,
    var firstName: String?,
    var lastName: String?,
    val createdAt: Instant,
    val referralCode: String,
    var redeemedUsersCount: Int = 0,
    var deleteRequestedDate: Any? = null,
    var onboarding: Map<String, Any?>? = null,
)

/** One exam version of a bundle, with its questions (mock ones included). */
class Exam(val meta: JMap, val bundle: JMap, val guid: String, val version: String, val questions: List<JMap>) {
    val major: Int get() = majorOf(version)
    val regular: List<JMap> get() = questions.filter { it["isMockQuestion"] != true && it["isArchived"] != true }
}

/** Major number of "1.2.3", "1" or {"major":1,...}; -1 when unreadable. */
fun majorOf(v: Any?): Int = versionString(v)?.substringBefore('.')?.toIntOrNull() ?: -1

fun versionString(v: Any?): String? = when (v) {
    is String -> v
    is Map<*, *> -> listOf("major", "minor", "patch").joinToString(".") { ((v[it] as? Number)?.toLong() ?: 0).toString() }
    is Number -> v.toLong().toString()
    else -> null
}

/** Normalised composite key "GUID/1.2.3" from "guid/1.2.3", "guid_1.2.3" or {"examGuid", "examVersion"}. */
fun keyOf(v: Any?): String? = when (v) {
    is String -> v.replaceFirst('_', '/').let { s -> s.substringBefore('/').uppercase() + "/" + s.substringAfter('/', "") }
    is Map<*, *> -> {
        val guid = (v["examGuid"] ?: v["guid"]) as? String
        val ver = versionString(v["examVersion"] ?: v["version"])
        if (guid == null || ver == null) null else guid.uppercase() + "/" + ver
    }
    else -> null
}

class Store(dataDir: File) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = SecureRandom()

    /** The time the store works with; tests may replace it. */
    var clock: () -> Instant = Instant::now

    /** Off by default: a Google receipt never buys a subscription unless a test's own code switches this on. */
    @Volatile var acceptGoogleReceipts = false

    val bundles: List<JMap>
    val exams: List<Exam>
    val users = mutableListOf<User>()
    /**
     * Maps a session token to a user id. A token stays valid until logout or a password change and
     * never expires, whereas Parse Server's sessions lapse after its session length, a year by
     * default.
     */
    private val sessions = mutableMapOf<String, String>()
    private val codes = mutableMapOf<String, Pair<String, Instant>>()
    private val lastCodes = mutableMapOf<String, String>()
    private val metadata = mutableListOf<JMap>()
    private val quizzes = mutableListOf<Pair<String, JMap>>()
    private val subscriptions = mutableListOf<Pair<String, JMap>>()
    val events = mutableListOf<Any?>()

    init {
        fun read(name: String): Any? = File(dataDir, name).takeIf { it.exists() }?.let { normalize(json.fromJson(it.readText())) }
        val bundleData = read("bundle.json")
        bundles = ((bundleData as? List<*>) ?: listOfNotNull(bundleData)).map { it.asMap()!! }
        val questions = read("questions.json").asList().orEmpty().map { it.asMap()!! }
        exams = bundles.flatMap { b ->
            b["exams"].asList().orEmpty().map { it.asMap()!! }.map { e ->
                val key = keyOf(e["compositeKey"]) ?: (e.str("examGuid").uppercase() + "/" + e.str("version"))
                val qs = questions.filter { keyOf(it["compositeKey"]) == key }
                fillCounts(e, qs)
                Exam(e, b, e.str("examGuid"), e.str("version"), qs)
            }
        }
        read("users.json").asList().orEmpty().map { it.asMap()!! }.forEach { u ->
            val salt = newToken(8)
            users += User(
                u.str("objectId"), u.str("username"), u.str("email"), salt, hash(salt, u.str("password")),
                u["firstName"] as? String, u["lastName"] as? String,
                (u["createdAt"] as? String)?.let(::parseIso) ?: clock(),
                (u["referralCode"] as? String) ?: newReferralCode(), (u["redeemedUsersCount"] as? Number)?.toInt() ?: 0,
            )
        }
    }

    /** The counts an exam shows are worked out from its questions, so they always agree with them. */
    private fun fillCounts(e: JMap, qs: List<JMap>) {
        val regular = qs.filter { it["isMockQuestion"] != true }
        e["itemCount"] = regular.size
        e["archivedCount"] = regular.count { it["isArchived"] == true }
        e["specialQuestions"] = qs.size - regular.size
        e["knowledgeAreas"] = qs.filter { it["isArchived"] != true }.groupBy { subjectName(it) }.mapValuesTo(linkedMapOf()) { (name, list) ->
            val classic = list.count { it["isMockQuestion"] != true }
            linkedMapOf("name" to name, "count" to classic, "specialCount" to list.size - classic, "classicCount" to classic)
        }
    }

    // ---------- helpers ----------

    private fun newToken(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun newId(): String = (1..10).map { ID_CHARS[random.nextInt(ID_CHARS.length)] }.joinToString("")
    private fun newReferralCode(): String = (1..6).map { ID_CHARS[random.nextInt(26)].uppercaseChar() }.joinToString("")
    /**
     * Parse Server stores bcrypt hashes rather than this salted SHA-256. Here the users from
     * users.json get a fresh salt and hash from their plain password each time the store is built.
     */
    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).toByteArray()).joinToString("") { "%02x".format(it) }

    private fun subjectName(q: Map<String, Any?>) = q["subject"].asMap()?.get("name") as? String ?: ""
    private fun serial(q: Map<String, Any?>) = q["serial"] as String
    private fun ownerOf(m: Map<String, Any?>) = m["user"].asMap()?.get("objectId")

    fun examsByGuid(guid: String) = exams.filter { it.guid.equals(guid, true) }

    /** The exam with this guid and version (full "1.2.3" first, else same major); latest when no version. */
    fun exam(guid: String, version: String?): Exam {
        val all = examsByGuid(guid)
        return all.find { it.version == version } ?: all.filter { version == null || it.major == majorOf(version) }
            .maxByOrNull { it.major } ?: fail(ParseCodes.SCRIPT_FAILED, "Unknown exam $guid ${version ?: ""}".trim())
    }

    fun userJson(u: User, token: String, createdAsDate: Boolean = false): JMap = linkedMapOf(
        "objectId" to u.id, "sessionToken" to token, "username" to u.username, "email" to u.email,
        "firstName" to u.firstName, "lastName" to u.lastName,
        "createdAt" to if (createdAsDate) parseDate(u.createdAt) else iso(u.createdAt),
        "deleteRequestedDate" to u.deleteRequestedDate,
    )

    private fun newSession(u: User): String = ("r:" + newToken(16)).also { sessions[it] = u.id }

    @Synchronized fun userFor(token: String?): User =
        token?.let { sessions[it] }?.let { id -> users.find { it.id == id } } ?: fail(ParseCodes.INVALID_SESSION_TOKEN, "Invalid session token")

    /**
     * Compares the given name with both usernames and emails, ignoring case, so an email typed as
     * the username signs in. Parse Server's login looks a username up in the username field only.
     */
    private fun findByLogin(name: String) = users.find { it.username.equals(name, true) || it.email.equals(name, true) }

    @Synchronized fun lastCodeFor(email: String): String? = lastCodes[email.lowercase()]

    @Synchronized fun logout(token: String?) { token?.let { sessions.remove(it) } }

    /** Whether the user may have the exam's paid questions: a free exam, or a live subscription to its bundle or exam. */
    @Synchronized fun hasPremium(u: User, exam: Exam): Boolean = exam.meta["isFree"] == true || subscriptions.any { (uid, s) ->
        uid == u.id && parseIso(s["expiresAt"].asMap()!!["iso"] as String).isAfter(clock()) &&
            (s["bundle"].asMap()?.get("objectId") == exam.bundle["objectId"] || (s["examGuid"] as? String)?.equals(exam.guid, true) == true)
    }

    private fun allowed(u: User, exam: Exam, qs: List<JMap>) = if (hasPremium(u, exam)) qs else qs.filter { it["isFree"] == true }

    // ---------- users and sign-in ----------

    @Synchronized fun createUser(b: Map<String, Any?>): JMap {
        val username = (b["username"] as? String)?.takeIf { it.isNotBlank() } ?: fail(ParseCodes.USERNAME_MISSING, "bad or missing username")
        val password = (b["password"] as? String)?.takeIf { it.isNotEmpty() } ?: fail(ParseCodes.PASSWORD_MISSING, "password is required")
        val email = (b["email"] as? String)?.takeIf { it.isNotBlank() } ?: fail(ParseCodes.EMAIL_MISSING, "you must provide an email")
        if (users.any { it.username.equals(username, true) }) fail(ParseCodes.USERNAME_TAKEN, "Account already exists for this username.")
        if (users.any { it.email.equals(email, true) }) fail(ParseCodes.EMAIL_TAKEN, "Account already exists for this email address.")
        val salt = newToken(8)
        val u = User(newId(), username, email, salt, hash(salt, password), null, null, clock(), newReferralCode())
        users += u
        return linkedMapOf("objectId" to u.id, "sessionToken" to newSession(u), "createdAt" to iso(u.createdAt))
    }

    @Synchronized fun login(username: String?, password: String?): JMap {
        val u = username?.let(::findByLogin)?.takeIf { password != null && hash(it.salt, password) == it.hash }
            ?: fail(ParseCodes.OBJECT_NOT_FOUND, "Invalid username/password.")
        return userJson(u, newSession(u))
    }

    @Synchronized fun me(token: String?): JMap = userJson(userFor(token), token!!)

    /** PUT users/{id}: names, email, password, deleteRequestedDate; only the user's own session may do it. */
    @Synchronized fun putUser(token: String?, id: String, b: Map<String, Any?>): JMap {
        val u = userFor(token)
        if (u.id != id) fail(ParseCodes.SESSION_MISSING, "Cannot modify user $id.")
        (b["username"] as? String)?.let { n ->
            if (users.any { it !== u && it.username.equals(n, true) }) fail(ParseCodes.USERNAME_TAKEN, "Account already exists for this username.")
        }
        (b["email"] as? String)?.let { e ->
            if (users.any { it !== u && it.email.equals(e, true) }) fail(ParseCodes.EMAIL_TAKEN, "Account already exists for this email address.")
        }
        var sessionToken: String = token!!
        // Keys not listed below are dropped without an error, while Parse Server saves any field
        // sent in a user update.
        for ((k, v) in b) when (k) {
            "username" -> u.username = v as String
            "email" -> u.email = v as String
            "firstName" -> u.firstName = v as String?
            "lastName" -> u.lastName = v as String?
            "deleteRequestedDate" -> u.deleteRequestedDate = if (v.asMap()?.get("__op") == "Delete") null else v
            "password" -> {
                u.salt = newToken(8); u.hash = hash(u.salt, v as String)
                sessions.values.removeAll { it == u.id }
                sessionToken = newSession(u)
            }
        }
        return linkedMapOf("updatedAt" to iso(clock()), "sessionToken" to sessionToken)
    }

    /** Makes a single-use 6-digit code for a known email and prints it for a person to type. */
    @Synchronized fun sendMagicEmail(b: Map<String, Any?>): JMap {
        val email = b.str("email")
        val u = findByLogin(email) ?: fail(ParseCodes.SCRIPT_FAILED, "No account was found for that email.")
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[u.email.lowercase()] = code to clock().plus(CODE_MINUTES, ChronoUnit.MINUTES)
        lastCodes[email.lowercase()] = code
        lastCodes[u.email.lowercase()] = code
        println("sign-in code for ${u.email}: $code")
        return linkedMapOf("result" to linkedMapOf<String, Any?>())
    }

    @Synchronized fun loginWithCode(b: Map<String, Any?>): JMap {
        val u = findByLogin(b.str("email"))
        val sent = u?.let { codes[it.email.lowercase()] }
        if (u == null || sent == null || sent.first != b.str("code") || clock().isAfter(sent.second)) {
            fail(ParseCodes.SCRIPT_FAILED, "The code is not valid or has expired.")
        }
        codes.remove(u.email.lowercase())
        return linkedMapOf("result" to userJson(u, newSession(u), createdAsDate = true))
    }

    // ---------- content ----------

    fun bundleJson(): List<JMap> = bundles

    fun fetchQuestionsByExam(b: Map<String, Any?>): JMap {
        val key = keyOf(b["compositeKey"]) ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: compositeKey")
        val exam = exam(key.substringBefore('/'), key.substringAfter('/').ifEmpty { null })
        return result(exam.questions)
    }

    @Synchronized fun fetchQuizQuestions(u: User, b: Map<String, Any?>): JMap {
        val exam = exam(b.str("examGuid"), b["majorVersion"] as? String)
        val subjects = b["subjects"].asList().orEmpty().map { it.toString() }
        val flags = b["include"].asMap()?.filterValues { it == true }?.keys.orEmpty()
        val history = lastAnswers(u, exam.guid)
        val flagged = metaFor(u, exam.guid)["flaggedQuestions"].asList().orEmpty()
        val pool = allowed(u, exam, exam.regular).filter { q ->
            (subjects.isEmpty() || subjectName(q) in subjects || q["subject"].asMap()?.get("objectId") in subjects) &&
                (flags.isEmpty() || serial(q).let { s ->
                    ("new" in flags && s !in history) || ("answered" in flags && s in history) ||
                        ("flagged" in flags && s in flagged) || ("incorrect" in flags && history[s] == false)
                })
        }
        return result(pool.shuffled(random).take(b.int("questionCount")))
    }

    /** Last answer (correct or not) per question serial in the user's recorded quizzes of an exam. */
    private fun lastAnswers(u: User, guid: String): Map<String, Boolean> = buildMap {
        quizzes.filter { (uid, q) -> uid == u.id && (q["examGuid"] as String).equals(guid, true) }.forEach { (_, q) ->
            q["answers"].asList().orEmpty().forEach { a -> a.asMap()?.let { put(it["questionSerial"] as String, it["isCorrect"] == true) } }
        }
    }

    /** The questions of a subject, in serial order, cut into levels of LEVEL_SIZE. */
    private fun levels(exam: Exam, subject: String) = exam.regular.filter { subjectName(it) == subject }.sortedBy(::serial).chunked(LEVEL_SIZE)

    private fun subjectsWithLevels(exam: Exam): List<JMap> = exam.regular.map(::subjectName).distinct().map { s ->
        linkedMapOf("subjectName" to s, "levels" to (1..levels(exam, s).size).toList())
    }

    @Synchronized fun fetchLevelUpQuizQuestions(u: User, b: Map<String, Any?>): JMap {
        val exam = exam(b.str("examGuid"), b["majorVersion"] as? String)
        val level = levels(exam, b.str("subjectName")).getOrNull(b.int("level") - 1)
            ?: fail(ParseCodes.SCRIPT_FAILED, "No level ${b["level"]} for subject ${b["subjectName"]}.")
        return result(allowed(u, exam, level))
    }

    private fun mockExam(exam: Exam, id: String) = exam.meta["mockExams"].asList().orEmpty().mapNotNull { it.asMap() }.find { it["objectId"] == id }

    @Synchronized fun fetchDraleLorQuestions(u: User, b: Map<String, Any?>): JMap {
        val id = b.str("draleLorId")
        val exam = exams.find { mockExam(it, id) != null } ?: fail(ParseCodes.SCRIPT_FAILED, "Unknown mock exam $id.")
        val mock = mockExam(exam, id)!!
        if (mock["enabled"] != true) fail(ParseCodes.SCRIPT_FAILED, "This mock exam is not available.")
        val serials = mock["questionSerials"].asList().orEmpty()
        return result(allowed(u, exam, serials.mapNotNull { s -> exam.questions.find { it["serial"] == s } }))
    }

    /** Question of the day: for each of the last `count` days, the question at (day mod n) of the exam's questions by serial. */
    fun fetchQotd(b: Map<String, Any?>): JMap {
        val exam = exam(b.str("examGuid"), b["version"] as? String)
        val raw = (b["daysSinceEpoch"] as? Number)?.toLong() ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: daysSinceEpoch")
        val day = if (raw > 10_000_000L) Math.floorDiv(raw, 86_400_000L) else raw // milliseconds are accepted too
        val pool = exam.regular.sortedBy(::serial)
        if (pool.isEmpty()) return result(emptyList<Any>())
        val count = (b["count"] as? Number)?.toInt() ?: 10
        return result((0 until count).map { i ->
            val d = day - i
            LinkedHashMap(pool[Math.floorMod(d, pool.size.toLong()).toInt()]).apply { put("date", iso(Instant.EPOCH.plus(d, ChronoUnit.DAYS))) }
        })
    }

    fun isLevelUpEnabled(b: Map<String, Any?>): JMap {
        val candidates = (b["examGuid"] as? String)?.let(::examsByGuid)
            ?: (b["bundleId"] as? String)?.let { id -> exams.filter { it.bundle["objectId"] == id } }.orEmpty()
        return result(candidates.any { e -> subjectsWithLevels(e).isNotEmpty() })
    }

    /** Answer counts and choice picks per question over every recorded quiz of an exam. */
    @Synchronized fun globalMetrics(guid: String, only: Collection<String>? = null): List<JMap> {
        val out = linkedMapOf<String, JMap>()
        quizzes.filter { (_, q) -> (q["examGuid"] as String).equals(guid, true) }.forEach { (_, q) ->
            q["answers"].asList().orEmpty().mapNotNull { it.asMap() }.forEach { a ->
                val s = a["questionSerial"] as String
                if (only != null && s !in only) return@forEach
                val m = out.getOrPut(s) {
                    linkedMapOf("examGuid" to guid, "questionSerial" to s, "answeredCorrectlyCount" to 0, "answeredIncorrectlyCount" to 0, "choiceStats" to linkedMapOf<String, Int>())
                }
                val k = if (a["isCorrect"] == true) "answeredCorrectlyCount" else "answeredIncorrectlyCount"
                m[k] = (m[k] as Int) + 1
                @Suppress("UNCHECKED_CAST") val stats = m["choiceStats"] as MutableMap<String, Int>
                a["selectedChoices"].asList().orEmpty().forEach { c -> stats.merge(c.toString(), 1, Int::plus) }
            }
        }
        return out.values.toList()
    }

    // ---------- per-user exam data ----------

    /** The user's UserExamMetadata for an exam, made on first use. */
    private fun metaFor(u: User, guid: String): JMap =
        metadata.find { ownerOf(it) == u.id && (it["examGuid"] as String).equals(guid, true) } ?: linkedMapOf<String, Any?>(
            "objectId" to newId(), "createdAt" to iso(clock()), "updatedAt" to iso(clock()),
            "ACL" to mapOf(u.id to mapOf("read" to true, "write" to true)), "user" to pointer("_User", u.id),
            "examGuid" to (examsByGuid(guid).firstOrNull()?.guid ?: guid.uppercase()), "examVersion" to null,
            "flaggedQuestions" to emptyList<String>(), "scheduledExamDate" to null, "disabledSubjects" to emptyList<String>(),
            "progressResetAt" to null, "messageConfig" to null, "levelUpProgress" to emptyList<Any>(), "levelUpResetDates" to emptyList<Any>(),
        ).also { metadata += it }

    /** The metadata named by a path id: its objectId (owned by the user) or an exam guid. */
    private fun metaById(u: User, id: String?): JMap {
        id ?: fail(ParseCodes.OBJECT_NOT_FOUND, "Object not found.")
        metadata.find { it["objectId"] == id }?.let { return if (ownerOf(it) == u.id) it else fail(ParseCodes.OBJECT_NOT_FOUND, "Object not found.") }
        if (examsByGuid(id).isEmpty()) fail(ParseCodes.OBJECT_NOT_FOUND, "Object not found.")
        return metaFor(u, id)
    }

    @Synchronized fun fetchUserData(u: User, token: String, b: Map<String, Any?>): JMap {
        val exam = exam(b.str("examGuid"), b["version"] as? String)
        val since = (b["lastFetchedAt"] as? String)?.let(::parseIso)
        return result(linkedMapOf(
            "quizzes" to quizzes.filter { (uid, q) ->
                uid == u.id && (q["examGuid"] as String).equals(exam.guid, true) && (since == null || parseIso(q["createdAt"] as String).isAfter(since))
            }.map { it.second },
            "subscriptions" to subscriptions.filter { it.first == u.id }.map { it.second },
            "userExamMetadata" to metaFor(u, exam.guid),
            "user" to userJson(u, token),
            "referralInfo" to referralInfo(u),
            "subjectsWithLevels" to subjectsWithLevels(exam),
        ))
    }

    /** Sets one field of the metadata named in the path and answers the whole object. */
    @Synchronized fun putMetaField(u: User, id: String?, field: String, value: Any?): JMap {
        val m = metaById(u, id)
        m[field] = value
        m["updatedAt"] = iso(clock())
        return result(m)
    }

    @Synchronized fun putFlaggedQuestions(u: User, id: String?, b: Map<String, Any?>): JMap {
        val m = metaById(u, id)
        val op = b["flaggedQuestions"].asMap() ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: flaggedQuestions")
        val objects = op["objects"].asList().orEmpty().map { it.toString() }
        val list = m["flaggedQuestions"].asList().orEmpty().map { it.toString() }.toMutableList()
        // Add behaves like AddUnique here and skips serials that are already flagged, whereas in
        // Parse Server Add appends even duplicates.
        when (op["__op"]) {
            "AddUnique", "Add" -> objects.forEach { if (it !in list) list += it }
            "Remove" -> list.removeAll(objects)
            else -> fail(ParseCodes.SCRIPT_FAILED, "Unknown operation ${op["__op"]}")
        }
        m["flaggedQuestions"] = list
        m["updatedAt"] = iso(clock())
        return linkedMapOf("flaggedQuestions" to list)
    }

    /** Stores a finished quiz (kind: quiz, draleLor or levelUp) and answers RecordQuizResponse. */
    @Synchronized fun recordQuiz(u: User, b: Map<String, Any?>, kind: String): JMap {
        val exam = exam(b.str("examGuid"), versionString(b["examVersion"]))
        val answers = b["answers"].asList() ?: fail(ParseCodes.SCRIPT_FAILED, "Missing parameter: answers")
        val serials = answers.mapNotNull { it.asMap()?.get("questionSerial") as? String }
        val draleLorId = b["draleLorId"] as? String
        if (kind == "draleLor" && (draleLorId == null || mockExam(exam, draleLorId) == null)) fail(ParseCodes.SCRIPT_FAILED, "Unknown mock exam $draleLorId.")
        val startedAt = b.str("startedAt").let { s -> runCatching { iso(parseIso(s)) }.getOrDefault(s) }
        val quiz = linkedMapOf(
            "objectId" to newId(), "startedAt" to linkedMapOf("__type" to "Date", "iso" to startedAt),
            "platform" to (b["platform"] ?: "Android"), "examGuid" to exam.guid, "mode" to b["mode"],
            "correctCount" to b.int("correctCount"), "incorrectCount" to b.int("incorrectCount"),
            "durationSeconds" to ((b["durationSeconds"] as? Number)?.toLong() ?: 0L), "answers" to answers,
            "draleLor" to draleLorId?.let { pointer("DraleLor", it) }, "createdAt" to iso(clock()),
            "questionSerials" to serials, "examVersion" to b["examVersion"], "levelSubjectName" to b["levelSubjectName"],
        )
        var progress: List<Any?>? = null
        if (kind == "levelUp") {
            quiz["levelUpProgress"] = recordLevel(u, exam, b.str("levelSubjectName"), serials, b.int("correctCount"))
            progress = metaFor(u, exam.guid)["levelUpProgress"].asList()
        }
        quizzes += u.id to quiz
        return result(linkedMapOf("quiz" to quiz, "globalMetrics" to globalMetrics(exam.guid, serials), "levelUpProgress" to progress))
    }

    /** Keeps the best score of the level the answered questions belong to; the goal is two thirds of its questions. */
    private fun recordLevel(u: User, exam: Exam, subject: String, serials: List<String>, correct: Int): JMap {
        val levels = levels(exam, subject)
        if (levels.isEmpty()) fail(ParseCodes.SCRIPT_FAILED, "No levels for subject $subject.")
        val m = metaFor(u, exam.guid)
        val list = m["levelUpProgress"].asList().orEmpty().mapNotNull { it.asMap() }.toMutableList()
        fun entry(level: Int) = list.find { it["subjectName"] == subject && (it["level"] as Number).toInt() == level }
        val passed: (Int) -> Boolean = { l -> entry(l)?.let { (it["score"] as Number).toInt() >= (it["goal"] as Number).toInt() } == true }
        val index = levels.indexOfFirst { lv -> lv.any { serial(it) in serials } }.takeIf { it >= 0 }
            ?: (levels.indices.firstOrNull { !passed(it + 1) } ?: levels.lastIndex)
        val goal = Math.ceil(levels[index].size * 2 / 3.0).toInt()
        val old = entry(index + 1)
        val e = linkedMapOf<String, Any?>("level" to index + 1, "subjectName" to subject,
            "score" to maxOf(correct, (old?.get("score") as? Number)?.toInt() ?: 0), "goal" to goal)
        if (old != null) list[list.indexOf(old)] = e else list += e
        m["levelUpProgress"] = list
        m["updatedAt"] = iso(clock())
        return e
    }

    @Synchronized fun resetQuizProgress(u: User, b: Map<String, Any?>): JMap {
        val guid = b.str("examGuid")
        quizzes.removeAll { (uid, q) -> uid == u.id && (q["examGuid"] as String).equals(guid, true) }
        return putMetaField(u, metaFor(u, guid)["objectId"] as String, "progressResetAt", parseDate(clock()))
    }

    @Synchronized fun resetLevelUpProgress(u: User, b: Map<String, Any?>): JMap {
        val m = metaFor(u, exam(b.str("examGuid"), b["majorVersion"] as? String).guid)
        m["levelUpProgress"] = emptyList<Any>()
        m["levelUpResetDates"] = m["levelUpResetDates"].asList().orEmpty() + parseDate(clock())
        m["updatedAt"] = iso(clock())
        return result(emptyList<Any>())
    }

    @Synchronized fun onboardingCompleted(u: User, b: Map<String, Any?>): JMap {
        b.str("onboardingResult"); b.str("firstExamGuid")
        u.onboarding = LinkedHashMap(b)
        return result(linkedMapOf<String, Any?>())
    }

    // ---------- commerce ----------

    /** Never grants anything unless acceptGoogleReceipts was switched on by a test; then a subscription to the bundle. */
    @Synchronized fun subscribeWithGoogleReceipt(u: User, b: Map<String, Any?>): JMap {
        if (!acceptGoogleReceipts) fail(ParseCodes.SCRIPT_FAILED, "The purchase receipt could not be verified.")
        val token = b.str("purchaseToken")
        val productId = b.str("productId")
        val bundleId = b.str("bundleId")
        if (bundles.none { it["objectId"] == bundleId }) fail(ParseCodes.SCRIPT_FAILED, "Unknown bundle $bundleId.")
        subscriptions.find { (uid, s) -> uid == u.id && s["receipt"].asMap()?.get("data").asMap()?.get("purchaseToken") == token }
            ?.let { return result(it.second) }
        val days = productId.lowercase().let { p -> if ("year" in p || "annual" in p) 365L else if ("quarter" in p || "3month" in p) 90L else 30L }
        val now = clock()
        val sub = linkedMapOf(
            "objectId" to newId(), "bundle" to pointer("AppBundle", bundleId), "examGuid" to null, "createdAt" to iso(now),
            "expiresAt" to parseDate(now.plus(days, ChronoUnit.DAYS)),
            "receipt" to linkedMapOf("source" to "Google", "data" to linkedMapOf("packageName" to b.str("packageName"), "productId" to productId, "purchaseToken" to token)),
            "isTrial" to false, "willAutoRenew" to true,
        )
        subscriptions += u.id to sub
        return result(sub)
    }

    /** Licence codes are always refused here. */
    fun activateLicenseCode(b: Map<String, Any?>): Nothing {
        b.str("licenseKey")
        fail(ParseCodes.SCRIPT_FAILED, "This licence code can't be activated.")
    }

    private fun referralInfo(u: User): JMap = linkedMapOf("redeemedUsersCount" to u.redeemedUsersCount, "code" to u.referralCode)

    @Synchronized fun fetchReferralInfo(u: User, b: Map<String, Any?>): JMap {
        b.str("bundleId")
        return result(referralInfo(u))
    }

    @Synchronized fun addEvent(e: Any?) { events += e }

    private fun result(v: Any?): JMap = linkedMapOf("result" to v)

    companion object {
        const val ID_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        const val LEVEL_SIZE = 3
        const val CODE_MINUTES = 15L
    }
}
