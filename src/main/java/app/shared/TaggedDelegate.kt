/*
 * Gathers many unrelated roles into one delegate class, where the constructor chosen sets `kind`
 * and fills the untyped `primary` and `secondary` slots with the collaborators for that role. The
 * roles include a JSON writer over `JsonWriter`, Sentry trace and profile sampling, a WorkManager
 * tag query, Glide fetch and decode callbacks, Crashlytics settings headers and response parsing,
 * bottom-sheet inset handling, reactive observer forwarding, and several app view-model steps
 * chosen by `kind`. The instance methods do not check which role they belong to. Each one casts
 * `primary` or `secondary` to the type its role needs. Calling a method on an instance built by
 * the wrong constructor therefore fails with a `ClassCastException`, or with a null failure where
 * the slots were left empty.
 */
package app.shared

import android.app.Service
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.WorkDatabase
import com.android.billingclient.api.Purchase
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.internal.measurement.C_2
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.checkbox.MaterialCheckBox
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.request.CreateUserRequest
import com.cyriro.android.api.response.ResetQuizProgressResponse
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.util.AccessibleText
import collect.EmptyCollection
import continuations.TaskContinuation
import examswitch.SwitchMode
import examswitch.SwitchState
import examswitch.SwitchViewModel
import helpers.SignUpListener
import insets.InsetsListener
import insets.InsetsSnapshot
import insets.InsetsSource
import io.sentry.ILogger
import io.sentry.ObjectWriter
import io.sentry.SentryOptions
import io.sentry.z1_2
import io.sentry.vendor.gson.stream.JsonWriter
import java.io.IOException
import java.io.Writer
import java.lang.reflect.Type
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.serialization.KSerializer
import ops.EventObservable
import ops.ObjectSerializer
import ops.SamplingContext
import org.json.JSONObject
import reports.InstallIdProvider
import screens.ScreenBinding
import selections.SelectionTarget

/**
 * The class implements many callback and adapter interfaces at once. The value in `kind` picks a
 * branch only in `toString`, `apply`, `accept` and `getRoot`; every other method depends on the
 * contents of the slots.
 */
class TaggedDelegate : calls.CallAdapter, InsetsListener, functions.Consumer, viewbinding.Binding,
    serialization.SerializerCache, DataFetcher.DataCallback<Any?>, C_2, reactive.SingleObserver,
    functions.Transform, ObjectWriter, imaging.DecodeCallbacks, tasks.SuccessContinuation {
    // Selects which role this instance plays in the dispatching methods below.
    @JvmField
    val kind: Int
    /**
     * Both slots are untyped and mutable. What they hold is fixed by the constructor that was
     * used, and each method casts them back to its own expected types.
     */
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor() {
        // Kind 24 starts with a separate new `Rect` in each slot, so the two never share one
        // object.
        kind = 24
        primary = Rect()
        secondary = Rect()
    }

    /**
     * Both slots start as null here, so any method that casts and dereferences them fails until a
     * caller assigns them through the public fields.
     */
    constructor(kind: Int) {
        this.kind = kind
        primary = null
        secondary = null
    }

    /**
     * The argument order differs from the other three-argument constructor: the second argument
     * becomes `secondary` and the third becomes `primary`.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * `bindView` uses this order, passing the root first, then the kind, then the child view.
     */
    constructor(primary: Any?, kind: Int, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 18 is the JSON writer role. The `JsonWriter` wraps the given `Writer`, and the
     * `ObjectSerializer` built from `level` handles arbitrary objects in `value(logger, obj)`.
     */
    constructor(writer: Writer, level: Int) {
        kind = 18
        primary = JsonWriter(writer)
        secondary = ObjectSerializer(level)
    }

    /**
     * Kind 19 is the sampling role. The options are null-checked before being stored, and the
     * `SecureRandom` supplies every random draw made in `resolveSampling`.
     */
    constructor(options: SentryOptions) {
        kind = 19
        preconditions.Checks.requireNonNull(options, "options are required")
        val random = SecureRandom()
        primary = options
        secondary = random
    }

    /**
     * Kind 0 is the work-tag role. `queryWorkTags` later casts `primary` back to `WorkDatabase`.
     */
    constructor(database: WorkDatabase) {
        kind = 0
        primary = database
        secondary = TaggedAdapter(database, 6)
        TaggedStatement(database, 16)
    }

    /**
     * Kind 15 keeps the context and a fixed disk-cache directory name; none of the methods shown
     * here read these slots by kind 15.
     */
    constructor(context: Context) {
        kind = 15
        primary = context
        secondary = "image_manager_disk_cache"
    }

    /**
     * Kind 27 is the settings role. `parseSettings` uses the URL in `primary` only to build its
     * log messages. A null URL throws before either slot is assigned.
     */
    constructor(url: String?, factory: requests.RequestFactory) {
        kind = 27
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        secondary = factory
        primary = url
    }

    /**
     * Kind 12 is the serializer-cache role. The converter in `primary` builds serializers on cache
     * misses in `get`, and the concurrent map in `secondary` holds the cached entries.
     */
    constructor(converter: lambdas.Invokable) {
        kind = 12
        primary = converter
        secondary = ConcurrentHashMap<Any, Any>()
    }

    companion object {
        @JvmStatic
        fun applyHeaders(request: network.HttpRequest, info: settings.SettingsRequest) {
            putHeader(request, "X-CRASHLYTICS-GOOGLE-APP-ID", info.googleAppId)
            putHeader(request, "X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            putHeader(request, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.0.2")
            putHeader(request, "Accept", "application/json")
            putHeader(request, "X-CRASHLYTICS-DEVICE-MODEL", info.deviceModel)
            putHeader(request, "X-CRASHLYTICS-OS-BUILD-VERSION", info.osBuildVersion)
            putHeader(request, "X-CRASHLYTICS-OS-DISPLAY-VERSION", info.osDisplayVersion)
            putHeader(request, "X-CRASHLYTICS-INSTALLATION-ID", (info.installIdProvider as InstallIdProvider).fetch().id)
        }

        @JvmStatic
        fun putHeader(request: network.HttpRequest, key: String, value: String?) {
            // Null values are dropped. The cast requires `request.headers` to really be a
            // `HashMap`.
            if (value != null) {
                (request.headers as HashMap<String, String>).put(key, value)
            }
        }

        @JvmStatic
        fun bindView(view: View): TaggedDelegate {
            // `id` always holds the ID of the child view checked most recently, so the error
            // message names the first missing view. For example, if the checkbox is found but the
            // second child is not, `id` is already 2131362202 and that resource name is reported.
            var id = 2131362084
            val box = support.Utils.findChildView(view, 2131362084) as MaterialCheckBox?
            if (box != null) {
                id = 2131362202
                if (support.Utils.findChildView(view, 2131362202) != null) {
                    // The result is a kind 7 binding whose root is `ConstraintLayout`, matching
                    // the non-6 branch of `getRoot`. The second child is checked for presence but
                    // not kept.
                    return TaggedDelegate(view as ConstraintLayout, 7, box)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(source: ImageDecoder.Source, width: Int, height: Int, hints: load.Options): imaging.DrawableResource {
            // The listener receives the requested width, height and options for the decoder. Any
            // result other than `AnimatedImageDrawable`, such as a single-frame image, is turned
            // into an `IOException`.
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, decode.DecodeListener(width, height, hints))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return imaging.DrawableResource(2, drawable)
        }

        @JvmStatic
        fun createBuildParams(info: settings.SettingsRequest): HashMap<String, String> {
            // Build fields are always present. The instance ID is added only when
            // `TextUtils.isEmpty` reports it as non-empty, so a null or "" ID leaves the key out
            // entirely.
            val map = HashMap<String, String>()
            map.put("build_version", info.buildVersion)
            map.put("display_version", info.displayVersion)
            map.put("source", info.source.toString())
            val instanceId = info.instanceId
            if (!TextUtils.isEmpty(instanceId)) {
                map.put("instance", instanceId)
            }
            return map
        }
    }

    /**
     * A null string goes to the writer's `d` branch instead of the `v`, `a`, `s` sequence used for
     * real strings.
     */
    @Throws(IOException::class)
    override fun value(s: String?): TaggedDelegate {
        val writer = primary as JsonWriter
        if (s == null) {
            writer.d()
        } else {
            writer.v()
            writer.a()
            writer.s(s)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(flag: Boolean): TaggedDelegate {
        val writer = primary as JsonWriter
        writer.v()
        writer.a()
        val s = if (flag) "true" else "false"
        writer.G.write(s)
        return this
    }

    /**
     * `H` is used as a stack whose depth is held in `I`. When the depth equals the array length
     * the array doubles first, so a full 32-slot stack grows to 64 before 3 is pushed at index 32
     * and `I` becomes 33.
     */
    @Throws(IOException::class)
    override fun beginObject(): TaggedDelegate {
        val writer = primary as JsonWriter
        writer.v()
        writer.a()
        val size = writer.I
        val stack = writer.H
        if (size == stack.size) {
            writer.H = Arrays.copyOf(stack, size * 2)
        }
        writer.H[writer.I++] = 3
        writer.G.write(123)
        return this
    }

    /**
     * Holding the stream's own monitor while changing `markLimit` keeps the change from
     * interleaving with other code that synchronizes on the same stream.
     */
    override fun onObtainBounds() {
        val stream = primary as imaging.BufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * `endObject` passes the same marker 3 that `beginObject` pushed, together with 5 and the
     * closing brace, to `b`.
     */
    @Throws(IOException::class)
    override fun endObject(): TaggedDelegate {
        (primary as JsonWriter).b(3, 5, '}')
        return this
    }

    /**
     * A null ID is bound as SQL NULL. Under standard SQL, `work_spec_id=NULL` never matches a row,
     * so a null argument yields an empty list rather than an error.
     */
    fun queryWorkTags(workSpecId: String?): ArrayList<String?> {
        val query = room.SqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        // The call to `b()` is made on the database before the query runs through `n`, and this
        // order is kept here.
        val database = primary as WorkDatabase
        database.b()
        val cursor: Cursor = database.n(query, null)
        val list: ArrayList<String?>
        try {
            // The list is presized to the row count. A NULL tag column is stored as a null entry,
            // not skipped.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
        } finally {
            // Closing the cursor and releasing the pooled query both happen in `finally`, so they
            // also run when reading rows throws.
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * This is valid only when `primary` was set to a `Type`; otherwise the cast fails.
     */
    override fun responseType(): Type {
        return primary as Type
    }

    fun parseSettings(response: http.HttpResponse): JSONObject? {
        val code = response.code
        val message = "Settings response code was: $code"
        val logger = logging.Logger.DEFAULT
        logger.debug(message)
        var obj: JSONObject? = null
        val url = primary as String
        // Only codes 200 to 203 count as success. For example, 204 or 304 is logged as a failed
        // request, and the method returns null without reading the body.
        if (code != 200 && code != 201 && code != 202 && code != 203) {
            val failure = "Settings request failed; (status: $code) from $url"
            // Level 6 matches Android's `Log.ERROR`, which is the level of the `Log.e` call this
            // check guards.
            if (logger.isLoggable(6)) {
                Log.e("FirebaseCrashlytics", failure, null)
            }
        } else {
            val body = response.body
            try {
                // A body that is not valid JSON is logged together with the URL and the raw body,
                // and `obj` stays null. Callers therefore receive null for both an HTTP failure
                // and a parse failure.
                obj = JSONObject(body)
            } catch (e: Exception) {
                logger.error("Failed to parse settings JSON from $url", e)
                logger.error("Settings response $body", null)
            }
        }
        return obj
    }

    /**
     * Three checks run in this order: a null name, a name still pending in `L`, and a closed
     * writer with zero depth in `I`. Calling `name` twice without writing a value in between
     * throws on the second call.
     */
    override fun name(s: String?): TaggedDelegate {
        val writer = primary as JsonWriter
        if (s == null) {
            throw NullPointerException("name == null")
        }
        if (writer.L != null) {
            throw IllegalStateException()
        }
        if (writer.I == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        writer.L = s
        return this
    }

    override fun then(o: Any?): tasks.Task {
        // The flag may be null because the cast is to a nullable `Boolean`. The continuation of
        // kind 3 runs on the report controller's worker, and the task it returns is handed back to
        // the caller.
        val flag = o as Boolean?
        return (secondary as reports.ReportController).worker.submit(TaskContinuation(this, 3, flag))
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 29 keeps only the text after the last hyphen. For example, "alpha-beta" becomes
            // "beta(" plus the description plus ")". A label without a hyphen is used whole.
            29 -> {
                val style = format.Style.DEFAULT
                val buffer = StringBuffer()
                var label = primary as String
                var index = label.lastIndexOf('-')
                if (index != -1) {
                    index++
                    label = label.substring(index)
                }
                buffer.append(label).append("(").append((secondary as format.Describable).describe(style)).append(")").toString()
            }
            else -> super.toString()
        }
    }

    fun resolveSampling(samplingContext: SamplingContext): TaggedHolder {
        // A non-null `J` on the transaction context is returned first, before any random number is
        // drawn.
        val transactionContext = samplingContext.context as z1_2
        val decision = transactionContext.J
        if (decision != null) {
            return decision
        }
        val options = primary as SentryOptions
        options.getProfilesSampler()
        val profilesSampleRate: Double? = options.getProfilesSampleRate()
        val fallback = false
        val random: Random = secondary as SecureRandom
        // The profile is sampled when the draw does not exceed the rate. With a rate of 0.25, a
        // draw of 0.1 gives true and a draw of 0.3 gives false; a null rate gives false. This draw
        // is made even when the parent decision below is returned.
        val profileSampled: Boolean? = profilesSampleRate != null && !(profilesSampleRate < random.nextDouble())
        options.getTracesSampler()
        // A non-null `S` on the context takes priority over the configured traces rate.
        val parentDecision = transactionContext.S
        if (parentDecision != null) {
            return parentDecision
        }
        var tracesSampleRate: Double? = options.getTracesSampleRate()
        val enableTracing = options.getEnableTracing()
        // When no traces rate is set but tracing is enabled, the rate falls back to 1.0. Because
        // `nextDouble` is below 1.0, that rate samples every transaction before the backpressure
        // division.
        val tracingDefault: Double? = if (java.lang.Boolean.TRUE == enableTracing) 1.0 else null
        if (tracesSampleRate == null) {
            tracesSampleRate = tracingDefault
        }
        // The rate is halved once for each step that `a()` reports from the backpressure monitor.
        // For example, a rate of 0.5 with `a()` at 2 gives 0.5 / 4 = 0.125.
        val pow = Math.pow(2.0, options.getBackpressureMonitor().a().toDouble())
        val sampleRate: Double? = if (tracesSampleRate == null) null else tracesSampleRate / pow
        if (sampleRate != null) {
            return TaggedHolder(java.lang.Boolean.valueOf(!(sampleRate < random.nextDouble()) || fallback), sampleRate, profileSampled, profilesSampleRate)
        }
        val notSampled: Boolean = false
        // With no rate from any source, both the trace and the profile are reported as not
        // sampled, and neither rate is recorded.
        return TaggedHolder(notSampled, null, notSampled, null)
    }

    @Throws(IOException::class)
    override fun value(number: Double): TaggedDelegate {
        val writer = primary as JsonWriter
        writer.v()
        // The finiteness check runs after `v()` but before `a()`, so rejected values still go
        // through `v()` before the exception is thrown.
        if (number.isNaN() || number.isInfinite()) {
            throw IllegalArgumentException("Numeric values must be finite, but was $number")
        }
        writer.a()
        writer.G.append(number.toString())
        return this
    }

    @Throws(IOException::class)
    override fun value(number: Long): TaggedDelegate {
        val writer = primary as JsonWriter
        writer.v()
        writer.a()
        // A `Long` cannot be NaN or infinite, so this overload has no check.
        writer.G.write(number.toString())
        return this
    }

    @Throws(IOException::class)
    override fun value(logger: ILogger, obj: Any?): TaggedDelegate {
        (secondary as ObjectSerializer).serialize(this, logger, obj)
        return this
    }

    @Throws(IOException::class)
    override fun value(flag: Boolean?): TaggedDelegate {
        val writer = primary as JsonWriter
        if (flag == null) {
            writer.d()
        } else {
            writer.v()
            writer.a()
            val s = if (flag) "true" else "false"
            writer.G.write(s)
        }
        return this
    }

    /**
     * NaN and the infinities are detected from their string forms, so `Double` and `Float` both
     * work. For example, `Double.POSITIVE_INFINITY` prints as "Infinity" and is rejected.
     */
    @Throws(IOException::class)
    override fun value(number: Number?): TaggedDelegate {
        val writer = primary as JsonWriter
        if (number == null) {
            writer.d()
        } else {
            writer.v()
            val s = number.toString()
            if (s == "-Infinity" || s == "Infinity" || s == "NaN") {
                throw IllegalArgumentException("Numeric values must be finite, but was $number")
            }
            writer.a()
            writer.G.append(s)
        }
        return this
    }

    override fun onSubscribe(disposable: disposables.Disposable) {
        (primary as reactive.SingleObserver).onSubscribe(disposable)
    }

    override fun adapt(call: calls.Call): Any {
        // Without an executor the call is returned unchanged; with one, it is wrapped in an
        // `ExecutorCall` bound to that executor.
        val executor = secondary as Executor?
        return if (executor != null) calls.ExecutorCall(executor, call) else call
    }

    override fun apply(o: Any?): Any? {
        var data: ExamData? = null
        when (kind) {
            // The input is whether the user has already confirmed. In SWITCH_EXAM mode the target
            // is the chosen exam, but only if it differs from the current exam and exactly one
            // version exists. Otherwise, in SELECT_VERSION mode, the target is the selected
            // version, again only if it differs from the current exam.
            17 -> {
                val booleanValue = o as Boolean
                val viewModel = primary as SwitchViewModel
                val state = viewModel.state() as SwitchState
                val versionSource = viewModel.state() as SwitchState
                val modeSource = viewModel.state() as SwitchState
                val switchExam = SwitchMode.SWITCH_EXAM
                // `mode` and `versionState` are read from one state snapshot here, while the later
                // checks call `state()` again.
                val mode = modeSource.mode
                val versionState = versionSource.versionState
                l1@ run {
                    if (mode == switchExam) {
                        val choice = state.choice
                        val chosen = choice.exam
                        if (chosen != null && chosen != (viewModel.state() as SwitchState).currentExam && versionState.versions.size == 1) {
                            data = choice.exam
                            return@l1
                        }
                    }
                    val latest = viewModel.state() as SwitchState
                    val selectVersion = SwitchMode.SELECT_VERSION
                    if (latest.mode == selectVersion) {
                        val selectedVersion = versionState.selectedVersion
                        if (selectedVersion != null && selectedVersion != (viewModel.state() as SwitchState).currentExam) {
                            data = versionState.selectedVersion
                        }
                    }
                }
                val observable: reactive.Observable<*>
                // With no target the result is empty. If confirmation is required and has not been
                // given, a confirmation event is emitted instead of switching.
                if (data != null) {
                    if ((viewModel.state() as SwitchState).confirmationRequired && !booleanValue) {
                        observable = reactive.Observable.just(examswitch.SwitchEvents.confirmation)
                    } else {
                        // The one-second timer runs on the view model's scheduler. It is paired
                        // with the switch request, and the two are combined by the zipper, which
                        // receives the view model and the target exam.
                        val iterable = collect.ArrayOps.listOf(arrayOf(
                            reactive.Observable.timer(1L, TimeUnit.SECONDS, viewModel.scheduler).mapValue(examswitch.TimerMappers.ignoreTick),
                            (secondary as repository.ExamSwitcher).switchExam(data!!, true, booleanValue).toObservable()
                        ))
                        val zipper = TaggedFunction(viewModel, 19, data)
                        val bufferSize = reactive.Flowables.BUFFER_SIZE
                        observable = ops.CombinedObservable(iterable, zipper, bufferSize, 2).mapWith(examswitch.SwitchEvents.resultMapper).recoverWith(examswitch.SwitchEvents.errorMapper)
                    }
                } else {
                    observable = ops.EmptyObservable.INSTANCE
                }
                return observable
            }
            // The stored quizzes are replaced with an empty collection and the response metadata
            // is applied before anything is persisted. The array written under the "Quizzes" key
            // is therefore taken from the repository after that replacement.
            26 -> {
                val response = o as ResetQuizProgressResponse
                val emptyQuizzes = EmptyCollection.INSTANCE
                val examRepository = primary as repository.ExamRepository
                examRepository.replaceQuizzes(emptyQuizzes)
                val metadata = response.metadata
                examRepository.updateMetadata(metadata)
                val quizArray = (examRepository.quizzes as Collection<Quiz>).toTypedArray()
                val key = secondary as CompositeKey
                val quizzesKey = repository.ExamRepository.storageKey(key, "Quizzes")
                val storage = examRepository.storage
                storage.putArray(quizzesKey, quizArray)
                storage.putObject(metadata, repository.ExamRepository.storageKey(key, "UserExamMetadata"))
                // Both relays are notified only after storage has been written, so observers see
                // the persisted state.
                examRepository.quizzesRelay.emit(null)
                examRepository.metadataRelay.post(null)
                return core.UnitResult.INSTANCE
            }
            else -> {
                // A blank email produces one error string and a malformed email produces another.
                // Each error targets the EMAIL field and uses the same text for both its display
                // and accessible forms.
                val input = o as signup.EmailInput
                val viewModel = primary as signup.SignUpViewModel
                val email = input.email
                val blank = strings.Blanks.isBlank(email)
                val emailField = signup.InputField.EMAIL
                val resources: Resources = viewModel.resources
                val observable: reactive.Observable<*>
                if (blank) {
                    val string = resources.getString(2132017395)
                    val text = AccessibleText(string, string)
                    observable = reactive.Observable.just(signup.InputError(emailField, text))
                } else if (!checks.Guards.isEmail(email)) {
                    val string = resources.getString(2132018041)
                    val text = AccessibleText(string, string)
                    observable = reactive.Observable.just(signup.InputError(emailField, text))
                } else {
                    // A random UUID is created for each sign-up attempt and passed together with
                    // the email in the create-user request.
                    val generatedId = UUID.randomUUID().toString()
                    val examRepository = viewModel.repository
                    val remote = examRepository.remote
                    val request = CreateUserRequest(email, generatedId, email)
                    // The chain runs in this order: create the user, run the credential step, save
                    // the session on the repository's I/O scheduler, toggle progress, handle user
                    // creation, and then run the listener callback.
                    val created = remote.service.createUser(request).chain(auth.CredentialStep(email, '\u0000'))
                    val saver = repository.SessionSaver(examRepository, 0)
                    val scheduled = support.Utils.withScheduler(singles.MappedSingle(created, saver, 2), examRepository.ioScheduler)
                    val progress = signup.ProgressToggle(viewModel)
                    val mapped = singles.MappedSingle(scheduled, progress, 2)
                    val userCreated = signup.UserCreated(viewModel)
                    val chained = singles.ChainedSingle(mapped, userCreated, 0)
                    val listener = secondary as SignUpListener
                    val callback = J1_2(28, viewModel, listener, false)
                    val signUpObservable = singles.ChainedSingle(chained, callback, 0).toObservable()
                    val progressEnd = signup.ProgressToggle(viewModel)
                    // Progress is toggled again when the event observable finishes, and failures
                    // are turned into events by `FailureMapper` instead of ending the stream with
                    // an error.
                    observable = EventObservable(signUpObservable, progressEnd, 2).recoverWith(signup.FailureMapper.INSTANCE)
                }
                return observable
            }
        }
    }

    override fun onSuccess(o: Any?) {
        val mapped: Any?
        try {
            // A mapper that returns null counts as an error. Fatal throwables are rethrown by
            // `throwIfFatal`; other throwables are passed to `onError`, and the `return` stops
            // `onSuccess` from also being sent downstream.
            mapped = (secondary as functions.Transform).apply(o)
            Objects.requireNonNull(mapped, "The mapper function returned a null value.")
        } catch (e: Throwable) {
            checks.Guards.throwIfFatal(e)
            onError(e)
            return
        }
        (primary as reactive.SingleObserver).onSuccess(mapped)
    }

    override fun onError(e: Throwable) {
        (primary as reactive.SingleObserver).onError(e)
    }

    /**
     * `kind` selects the handler: 4 handles launch, 8 handles subscription purchases, 10 handles
     * the question-of-the-day service, and any other value handles selection-sheet results.
     */
    override fun accept(o: Any?) {
        when (kind) {
            4 -> {
                val booleanValue = o as Boolean
                (primary as launch.LaunchViewModel).onLaunchHandled()
                val handler = secondary as launch.LaunchHandler
                if (booleanValue) {
                    val navigator = (handler.activity as LaunchActivity).navController
                    navigator.popBackStack()
                } else {
                    val dialog = handler.dialogHost.dialog
                    dialog?.dismissAllowingStateLoss()
                }
                return
            }
            8 -> {
                val subscription = o as Subscription
                val handler = primary as billing.PurchaseHandler
                val data = handler.examSource.currentExam()
                // A missing current exam is logged as "Unknown". The purchase is processed after
                // the analytics event regardless of which exam is current.
                val examName: String = data?.name ?: "Unknown"
                val productId = subscription.productId()
                analytics.AnalyticsEvents.logSubscription(productId, examName)
                val purchase = secondary as Purchase
                handler.purchaseProcessor.process(purchase)
                return
            }
            10 -> {
                val checker = primary as qotd.QuestionOfDayChecker
                val date: LocalDate = helpers.Clock.today()
                val examRepository = checker.repository
                var found: Question? = null
                // The first question whose date is today is used. Questions with no date never
                // match.
                for (candidate in examRepository.questions as Iterable<Question>) {
                    val scheduled = candidate.date
                    if (scheduled?.toLocalDate() == date) {
                        found = candidate
                        break
                    }
                }
                val question = found
                val quizzes = examRepository.quizzes as Iterable<Quiz>
                val list = ArrayList<Quiz>()
                for (item in quizzes) {
                    if (item.type == quiztypes.QuizType.QOTD) {
                        list.add(item)
                    }
                }
                val iterator = list.iterator()
                var latest: Quiz? = null
                // This is a linear scan for the QOTD quiz with the latest creation time. Because
                // the comparison is strict, a tie keeps the earlier quiz. For example, quizzes
                // created at 09:00 and 10:00 yield the 10:00 one.
                if (iterator.hasNext()) {
                    latest = iterator.next()
                    if (iterator.hasNext()) {
                        var time: LocalDateTime = latest.dates.createdAt
                        do {
                            val next = iterator.next()
                            val nextTime: LocalDateTime = next.dates.createdAt
                            if (time < nextTime) {
                                latest = next
                                time = nextTime
                            }
                        } while (iterator.hasNext())
                    }
                }
                val quiz = latest
                val answered: Boolean
                if (quiz != null) {
                    val answer = collect.ListOps.lastOrNull(quiz.answers) as Answer?
                    answered = answer?.questionId == question?.id
                } else {
                    answered = false
                }
                val notifier = checker.notifier
                val service = secondary as Service
                // With no question a fixed notice is shown. An unanswered question shows its HTML
                // body converted and trimmed. An answered question shows nothing.
                if (question == null) {
                    val string = service.resources.getString(2132018278)
                    notifier.show(notifications.NotificationType.QOTD, string)
                } else if (!answered) {
                    val spanned: Spanned = compat.Html.fromHtml(question.body, 0)
                    val sequence = strings.Trimming.trim(spanned)
                    notifier.show(notifications.NotificationType.QOTD, sequence)
                }
                // The service leaves the foreground and stops itself whichever notification path
                // was taken.
                service.stopForeground(1)
                service.stopSelf()
                return
            }
            else -> {
                val selection = o as selections.Selection
                val primarySelected = selection is selections.PrimarySelection
                val sheet = primary as selections.SelectionSheet
                // A primary selection first clicks the tertiary view in the screen's button
                // holder, and the selection is then applied to the sheet for every selection type.
                if (primarySelected) {
                    val owner = sheet.bindingOwner
                    val binding = owner.binding as ScreenBinding
                    ((binding.host.buttonHolder as TaggedHolder).tertiary as TextView).performClick()
                }
                selections.SelectionSheet.applySelection(sheet, selection, secondary as SelectionTarget)
                return
            }
        }
    }

    override fun get(type: reflect.TypeRef): KSerializer<*> {
        val map = secondary as ConcurrentHashMap<Class<*>, Any>
        val key = support.Utils.javaClassOf(type)
        // Entries are keyed by Java class. When two threads miss at the same time, both invoke the
        // converter, and `putIfAbsent` makes each caller return the entry that was stored first.
        var entry = map.get(key)
        if (entry == null) {
            entry = serialization.CacheEntry((primary as lambdas.Invokable).invoke(type) as KSerializer<*>)
            val existing = map.putIfAbsent(key, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return (entry as serialization.CacheEntry).serializer
    }

    override fun onLoadFailed(e: Exception) {
        val generator = secondary as generators.SourceGenerator
        val loadData = primary as modelload.LoadData
        val current = generator.loadData
        // The identity check ignores a callback from a load that is no longer the generator's
        // current one, so a stale fetch cannot report a failure.
        if (current != null && current === loadData) {
            val sameGenerator = secondary as generators.SourceGenerator
            val sameLoadData = primary as modelload.LoadData
            val callback = sameGenerator.callback
            val originalKey = sameGenerator.originalKey
            val fetcher = sameLoadData.fetcher
            callback.onDataFetcherFailed(originalKey, e, fetcher, fetcher.getDataSource())
        }
    }

    override fun onDataReady(data: Any?) {
        val generator = secondary as generators.SourceGenerator
        val loadData = primary as modelload.LoadData
        val current = generator.loadData
        // This uses the same stale-load check as `onLoadFailed`.
        if (current != null && current === loadData) {
            val sameGenerator = secondary as generators.SourceGenerator
            val sameLoadData = primary as modelload.LoadData
            val strategy = sameGenerator.helper.diskCacheStrategy
            // Non-null data from a cacheable source is stored and the work is rescheduled. Null or
            // non-cacheable data goes straight to the callback together with the original key.
            if (data != null && strategy.isDataCacheable(sameLoadData.fetcher.getDataSource())) {
                sameGenerator.dataToCache = data
                sameGenerator.callback.reschedule()
            } else {
                val callback = sameGenerator.callback
                val sourceKey = sameLoadData.sourceKey
                val fetcher = sameLoadData.fetcher
                callback.onDataFetcherReady(sourceKey, data, fetcher, fetcher.getDataSource(), sameGenerator.originalKey)
            }
        }
    }

    override fun onApplyInsets(view: View, snapshot: InsetsSnapshot): InsetsSnapshot {
        val relativePadding = secondary as material.RelativePadding
        val start = relativePadding.start
        val callback = primary as compat.InsetsCallback
        val source: InsetsSource = snapshot.source
        val systemInsets = source.getInsets(7)
        val gestureInsets = source.getInsets(32)
        val top = systemInsets.top
        val behavior = callback.behavior as BottomSheetBehavior<*>
        // The top system inset is stored on the behavior before any padding or margin is computed.
        behavior.w = top
        val rtl = material.ViewChecks.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val fitBottom = behavior.o
        // When bottom fitting is on, the bottom padding becomes the snapshot's bottom inset plus
        // the view's initial bottom padding.
        if (fitBottom) {
            behavior.v = snapshot.bottomInset()
            paddingBottom = behavior.v + relativePadding.bottom
        }
        val end = relativePadding.end
        val fitLeft = behavior.p
        val leftInset = systemInsets.left
        if (fitLeft) {
            // Horizontal padding swaps the relative start and end values in RTL. For example, with
            // a start of 16, an end of 8 and a left inset of 24, LTR gives a left padding of 40,
            // while RTL gives 32.
            paddingLeft = (if (rtl) end else start) + leftInset
        }
        val fitRight = behavior.q
        val rightInset = systemInsets.right
        if (fitRight) {
            paddingRight = (if (!rtl) end else start) + rightInset
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val marginLeft = behavior.s
        // `changed` ends up as 1 if any enabled margin actually differs from its inset, so layout
        // params are reassigned, which triggers a new layout, only when a margin moved.
        var changed = 1
        var pending: Int
        if (marginLeft && layoutParams.leftMargin != leftInset) {
            layoutParams.leftMargin = leftInset
            pending = 1
        } else {
            pending = 0
        }
        if (behavior.t && layoutParams.rightMargin != rightInset) {
            layoutParams.rightMargin = rightInset
            pending = 1
        }
        if (behavior.u) {
            val topMargin = layoutParams.topMargin
            val topInset = systemInsets.top
            if (topMargin != topInset) {
                layoutParams.topMargin = topInset
            } else {
                changed = pending
            }
        } else {
            changed = pending
        }
        if (changed != 0) {
            view.layoutParams = layoutParams
        }
        // Top padding is kept as it is. Only the left, right and bottom sides are affected by
        // insets.
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val updateGestureInsets = callback.updateGestureInsets
        if (updateGestureInsets) {
            behavior.m = gestureInsets.bottom
        }
        // `Q()` runs when either the bottom inset or the gesture inset was updated on the
        // behavior. The snapshot is returned unchanged for further listeners.
        if (fitBottom || updateGestureInsets) {
            behavior.Q()
        }
        return snapshot
    }

    override fun getRoot(): View {
        return when (kind) {
            // Kind 6 roots are `LinearLayout`. Every other kind, including 7 from `bindView`, is
            // cast to `ConstraintLayout`.
            6 -> primary as LinearLayout
            else -> primary as ConstraintLayout
        }
    }

    override fun onDecodeComplete(bitmap: Bitmap?, bitmapPool: pool.BitmapPool) {
        val exception = (secondary as streams.ExceptionCatchingStream).exception
        // If the catching stream recorded a failure, the decoded bitmap goes back into the pool
        // for reuse before the stored exception is rethrown.
        if (exception != null) {
            if (bitmap != null) {
                bitmapPool.put(bitmap)
            }
            throw exception
        }
    }

    override fun i(source: com.google.android.gms.internal.measurement.o_2): com.google.firebase.messaging.s_2 {
        // The same messaging instance is returned after `z` is called with the stored key and the
        // source.
        val key = secondary as String
        val messaging = primary as com.google.firebase.messaging.s_2
        messaging.z(key, source)
        return messaging
    }
}
