/*
 * Holds unrelated static helpers on the companion of an abstract class whose subclasses apply two
 * floats to a path. The helpers cover platform shortcut reporting; scroll, bidi and cue-text
 * helpers; ASCII case and UTF-8 decoding; navigation and composition wiring; HTTP status mapping;
 * and tagged logging. Most helpers are independent pure functions. Shared state is limited to the
 * two lazily filled shortcut caches in volatile fields and the suppressLayoutSupported flag.
 * reportShortcutUsed relies on getShortcutListeners to build its listener list on first use.
 */
package app.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import apiresult.ApiResult
import apiresult.BadRequestResult
import apiresult.ErrorResult
import apiresult.PayloadTooLargeResult
import apiresult.RateLimitedResult
import apiresult.SuccessResult
import apiresult.TimeoutResult
import builders.GrowableList
import com.google.android.gms.internal.measurement.C0_2
import com.google.android.gms.internal.play_billing.zzdc
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.Subscription
import composable.ComposableBodies
import composable.ComposableBody
import composenavigation.ComposableDestination
import composenavigation.ComposableNavigator
import content.HolderContent
import cue.CueData
import factory.HolderFactory
import filters.Filter
import filters.FilterGroup
import gestures.ScrollOrientation
import holder.HolderRestorer
import holder.HolderSaver
import holder.SaveableHolder
import io.sentry.R0_2
import lazylist.ListScrollState
import lazylist.VisibleItem
import media.PlatformInfo
import navigation.DeepLink
import navigation.NamedArgument
import navigation.RouteArgument
import navigation.RouteGraphBuilder
import navnames.NavigatorNames
import org.json.JSONException
import org.json.JSONObject
import platform.ContextLocals
import platform.DensityLocals
import restart.RestartContent
import runtime.LocalProviders
import runtime.UiComposer
import runtime.UiComposerImpl
import saveable.SaveableLocals
import saveable.SaveableRegistry
import shape.PathBuilder
import textlayout.TextLayout
import textstyle.TextDirection
import transition.LayoutSuppression
import unit.ConstraintValues
import unit.DensityValue
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.ClassReference
import kotlin.math.roundToInt
import kotlin.reflect.KClass

/**
 * kind is fixed at construction and only selects how hashCode and toString behave.
 */
abstract class CommonUtils(@JvmField val kind: Int) {
    /**
     * Subclasses apply the two float arguments to the given path builder.
     */
    abstract fun applyToPath(path: PathBuilder, first: Float, second: Float)

    /**
     * When kind is 13 the hash comes from the simple class name, so every instance of one subclass
     * shares a hash; other kinds keep the identity hash.
     */
    override fun hashCode(): Int {
        if (kind != 13) return super.hashCode()
        return toString().hashCode()
    }

    override fun toString(): String {
        // For kind 13 the simple name is returned, and the !! throws for classes without a simple
        // name, such as anonymous ones.
        if (kind != 13) return super.toString()
        return this::class.simpleName!!
    }

    companion object {
        /**
         * Lazily filled by getShortcutSaver; volatile so a value set on one thread is seen by
         * others.
         */
        @JvmField
        @Volatile
        var shortcutSaver: ShortcutInfoSaver? = null

        /**
         * Lazily filled by getShortcutListeners and then reused for the life of the process.
         */
        @JvmField
        @Volatile
        var shortcutListeners: ArrayList<Any?>? = null

        /**
         * Cleared the first time the call is missing on an older platform, so later calls skip the
         * attempt entirely.
         */
        @JvmField
        var suppressLayoutSupported = true

        /**
         * From API 29 the call is made directly; below that it is tried once and a
         * NoSuchMethodError disables further tries through suppressLayoutSupported.
         */
        @JvmStatic
        fun setSuppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                LayoutSuppression.suppressLayout(viewGroup, suppress)
            } else if (suppressLayoutSupported) {
                try {
                    LayoutSuppression.suppressLayout(viewGroup, suppress)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutSupported = false
                }
            }
        }

        /**
         * -Float.MAX_VALUE acts as an unset marker and passes through unchanged, and an unknown
         * mode also yields it. For example, mode 1 with value 0.5 and containerSize 200 gives 100,
         * and mode 0 scales by contentSize instead.
         */
        @JvmStatic
        fun scaleByMode(value: Float, mode: Int, containerSize: Int, contentSize: Int): Float = if (value == -Float.MAX_VALUE) {
            -Float.MAX_VALUE
        } else {
            when (mode) {
                2 -> value
                1 -> containerSize * value
                0 -> contentSize * value
                else -> -Float.MAX_VALUE
            }
        }

        @JvmStatic
        fun computeBaseline(state: ListScrollState, step: Int): Int {
            // Searches the visible items for the one whose index equals the scroll position's
            // index; if none is visible its offset counts as 0.
            val lines = state.layoutInfo().visibleItems
            val lineCount = lines.size
            var resultLine: VisibleItem? = null
            for (i in 0 until lineCount) {
                val line = lines[i]
                if (line.index == state.scrollPosition.index()) {
                    resultLine = line
                    break
                }
            }
            val lineMetrics = resultLine

            val offset = lineMetrics?.offset ?: 0
            val bounds = state.scrollPosition
            // With step 0 the division is avoided, and boundsHeight equals the scroll offset.
            val boundsHeight = if (step == 0) bounds.offset().toFloat() else -offset.toFloat() / step.toFloat()
            // Algebraically this reduces to -(scrollOffset * step) for a nonzero step, for example
            // offset 30 and step 2 give -60. With step 0 it returns the matched item's offset.
            return -((bounds.offset() - boundsHeight) * step - offset).roundToInt()
        }

        /**
         * Throws IllegalStateException when the maximum size along the scroll axis is
         * Int.MAX_VALUE, that is, unbounded.
         */
        @JvmStatic
        fun checkScrollConstraints(constraints: Long, orientation: ScrollOrientation) {
            val scrollContent = orientation == ScrollOrientation.Vertical
            check(
                if (scrollContent) {
                    ConstraintValues.maxHeight(constraints) != Int.MAX_VALUE
                } else {
                    ConstraintValues.maxWidth(constraints) != Int.MAX_VALUE
                }
            ) {
                (if (scrollContent) {
                    "Vertically"
                } else {
                    "Horizontally"
                }) +
                    " scrollable component was measured with an infinity maximum " +
                    (if (scrollContent) {
                        "height"
                    } else {
                        "width"
                    }) +
                    " constraints, which is disallowed. One of the common reasons is nesting layouts like " +
                    (if (scrollContent) {
                        "LazyColumn and Column(Modifier.verticalScroll()). "
                    } else {
                        "LazyRow and Row(Modifier.horizontalScroll()). "
                    }) +
                    (if (scrollContent) {
                        "If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. "
                    } else {
                        "If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. "
                    }) +
                    "There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, " +
                    "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of " +
                    "infinite constraints in the hierarchy above the scrolling container."
            }
        }

        /**
         * Chooses between the bidi run direction at a position and the paragraph direction, based
         * on whether neighbouring characters share the line.
         */
        @JvmStatic
        fun resolveTextSelection(layoutResult: TextLayout, position: Int): TextDirection {
            // Empty text has no runs, so only the paragraph direction applies.
            if (layoutResult.input.text.length == 0) {
                return layoutResult.paragraphDirection(position)
            }
            val line = layoutResult.lineForOffset(position)

            // If the previous character is on the same line, the position sits inside a run and
            // takes that run's direction.
            if (position != 0 && line == layoutResult.lineForOffset(position - 1)) return layoutResult.bidiRunDirection(position)
            // A position at the start of a line that is also the text end or the line's last
            // character falls back to the paragraph direction; otherwise the following run
            // decides.
            if (position == layoutResult.input.text.raw.length || line != layoutResult.lineForOffset(position + 1)) return layoutResult.paragraphDirection(position)
            return layoutResult.bidiRunDirection(position)
        }

        /**
         * The id is first reported to the platform ShortcutManager, then the listener list is
         * loaded lazily through getShortcutListeners.
         */
        @JvmStatic
        fun reportShortcutUsed(context: Context, id: String) {
            context.getSystemService(ShortcutManager::class.java).reportShortcutUsed(id)
            val iterator = getShortcutListeners(context).iterator()
            // registered listeners cannot be notified in this build
            if (iterator.hasNext()) {
                C0_2.x(iterator.next())
                listOf(id)
                throw NullPointerException()
            }
        }

        /**
         * Throws IOException only if the path is missing, mkdirs fails, and no directory exists
         * afterwards. The last check accepts a directory that appeared between the two calls.
         */
        @JvmStatic
        fun ensureDirectory(location: File) {
            if (!location.exists() && !location.mkdirs() && !location.isDirectory) {
                throw IOException("Could not create directory at $location")
            }
        }

        /**
         * Index 0 of the stack is this method, so index 1 is its caller. The result reads like
         * ".(Main.kt:42) run()".
         */
        @JvmStatic
        fun callerLocation(): String {
            val stack = Throwable().stackTrace
            val stackTrace = stack[1]
            return ".(" + stackTrace.fileName + ":" + stackTrace.lineNumber + ") " + stackTrace.methodName + "()"
        }

        /**
         * Same lookup as callerLocation but without the method name, for example ".(Main.kt:42)".
         */
        @JvmStatic
        fun callerFileLocation(): String {
            val stack = Throwable().stackTrace
            val stackTrace = stack[1]
            return ".(" + stackTrace.fileName + ":" + stackTrace.lineNumber + ")"
        }

        /**
         * The tag gets a "TRuntime." prefix, and the message is formatted only when that tag is
         * loggable at the checked level, so disabled logging costs no formatting.
         */
        @JvmStatic
        fun logDebug(argument: Any?, tag: String, messageFormat: String) {
            val logTag = "TRuntime.$tag"
            if (Log.isLoggable(logTag, 3)) {
                Log.d(logTag, String.format(messageFormat, argument))
            }
        }

        // The subscription checks stand in SubscriptionUtils.
        @JvmStatic
        fun hasActiveSubscription(subscriptions: Collection<Subscription>, compositeKey: CompositeKey): Boolean = SubscriptionUtils.hasActiveSubscription(subscriptions, compositeKey)

        @JvmStatic
        fun hasAnySubscription(subscriptions: Collection<Subscription>): Boolean = SubscriptionUtils.hasAnySubscription(subscriptions)

        @JvmStatic
        fun hasSubscriptionForKey(subscriptions: Collection<Subscription>, compositeKey: CompositeKey): Boolean = SubscriptionUtils.hasSubscriptionForKey(subscriptions, compositeKey)

        @JvmStatic
        fun selectLatestSubscription(subscriptions: Collection<Subscription>, compositeKey: CompositeKey): Subscription? = SubscriptionUtils.selectLatestSubscription(subscriptions, compositeKey)

        /**
         * Uses the same "TRuntime." prefix as logDebug; the throwable may be null and is passed to
         * Log.e as is.
         */
        @JvmStatic
        fun logError(tag: String, message: String, throwable: Exception?) {
            val logTag = "TRuntime.$tag"
            if (Log.isLoggable(logTag, 6)) {
                Log.e(logTag, message, throwable)
            }
        }

        /**
         * Returns an immutable single-element list; a null element is allowed.
         */
        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> = listOf(element)

        /**
         * Returns the keys whose argument is present, does not allow null and has no default
         * value, and that pass the predicate. Order follows the map's iteration order.
         */
        @JvmStatic
        fun filterEnabledKeys(
            valuesMap: Map<String, RouteArgument?>,
            predicate: (String) -> Boolean,
        ): ArrayList<String> {
            val validEntries = valuesMap.filterValues { it != null && !it.allowsNull && !it.hasDefaultValue }
            val filteredKeys = ArrayList<String>()

            for (key in validEntries.keys) {
                if (predicate(key)) {
                    filteredKeys.add(key)
                }
            }
            return filteredKeys
        }

        @JvmStatic
        fun dimensionInDp(composer: UiComposer, resourceId: Int): Float {
            // Both locals are read from the current composition, so this must run during
            // composition with a UiComposerImpl; another composer type fails the cast.
            val contextLocal = ContextLocals.localContext
            val composerImpl = composer as UiComposerImpl
            val context = composerImpl.consume(contextLocal) as Context
            val density = composerImpl.consume(DensityLocals.localDensity) as DensityValue
            // getDimension returns pixels, so dividing by pixels per dp converts the value; for
            // example 48 px at 3 px per dp gives 16.
            return context.resources.getDimension(resourceId) / density.pixelsPerDp()
        }

        /**
         * Any lookup failure, such as a view without an id, yields "UNKNOWN".
         */
        @JvmStatic
        fun viewResourceName(view: View): String = try {
            view.context.resources.getResourceEntryName(view.id)
        } catch (_: Exception) {
            "UNKNOWN"
        }

        @JvmStatic
        fun resourceNameOrUnknown(context: Context, resourceId: Int): String = try {
            // -1 is treated as "no resource" and returns "UNKNOWN" without a lookup.
            if (resourceId != -1) {
                context.resources.getResourceEntryName(resourceId)
            } else {
                "UNKNOWN"
            }
        } catch (_: Exception) {
            C0_2.i(resourceId, "?")
        }

        /**
         * Unlike the helpers above, a lookup failure for an id other than -1 propagates to the
         * caller.
         */
        @JvmStatic
        fun layoutResourceName(layout: MotionLayout, resourceId: Int): String {
            if (resourceId == -1) {
                return "UNDEFINED"
            }
            return layout.context.resources.getResourceEntryName(resourceId)
        }

        /**
         * Freezes the builder and returns it, or the shared EMPTY instance when it holds no
         * elements.
         */
        @JvmStatic
        fun finishBuilder(builder: GrowableList): GrowableList {
            // A builder with a backing reference is rejected with IllegalStateException before
            // anything changes.
            if (builder.backing != null) {
                throw IllegalStateException()
            }
            builder.checkIsMutable()
            // checkIsMutable runs before the flag is set, so the flag change comes only after that
            // check has passed.
            builder.isReadOnly = true
            return if (builder.length > 0) builder else GrowableList.EMPTY
        }

        /**
         * asList wraps the vararg array without copying, so the group sees the array passed in.
         */
        @JvmStatic
        fun combineFilters(vararg filters: Filter): FilterGroup = FilterGroup(filters.asList())

        /**
         * Builds a composable destination from route, arguments and transitions, honouring
         * defaultsMask, and appends it to navData's destination list.
         */
        @JvmStatic
        fun addComposableDestination(
            navData: RouteGraphBuilder,
            route: String,
            arguments: List<NamedArgument>,
            enterTransition: ((Any?) -> Any?)?,
            exitTransition: ((Any?) -> Any?)?,
            popEnterTransition: ((Any?) -> Any?)?,
            popExitTransition: ((Any?) -> Any?)?,
            content: ComposableBody,
            defaultsMask: Int,
        ) {
            // each set bit of defaultsMask leaves that parameter at its default
            val argumentList = if ((defaultsMask and 2) != 0) emptyList() else arguments
            // Bits 8 and 0x10 clear the enter and exit transitions.
            val enter = if ((defaultsMask and 8) != 0) null else enterTransition
            val exit = if ((defaultsMask and 0x10) != 0) null else exitTransition
            // Bits 0x20 and 0x40 make the pop transitions reuse the already resolved enter and
            // exit. For example, mask 0x60 with enter A and exit B gives popEnter A and popExit B.
            val popEnter = if ((defaultsMask and 0x20) != 0) enter else popEnterTransition
            val popExit = if ((defaultsMask and 0x40) != 0) exit else popExitTransition

            // The navigator is looked up by its registered name, and the cast fails if that name
            // maps to another navigator type.
            val provider = navData.navigatorRegistry.getNavigator(NavigatorNames.nameFor(ComposableNavigator::class.java)) as ComposableNavigator
            val navDestination = ComposableDestination(provider, content)
            navDestination.setRoute(route)
            // Arguments are stored by name, so a later argument with a repeated name replaces the
            // earlier one.
            for (argument in argumentList) {
                navDestination.argumentMap[argument.name] = argument.argument
            }
            for (deepLink in emptyList<DeepLink>()) {
                navDestination.addDeepLink(deepLink)
            }

            navDestination.enterTransition = enter
            navDestination.exitTransition = exit
            navDestination.popEnterTransition = popEnter
            navDestination.popExitTransition = popExit

            // The destination takes effect only through this add, after all its fields are set.
            navData.destinations.add(navDestination)
        }

        /**
         * Matches only on API 34, for a NoSuchMethodError whose message names the
         * ResourceBusyException constructor; a null message gives false.
         */
        @JvmStatic
        fun isResourceBusyError(throwable: Throwable): Boolean {
            if (PlatformInfo.sdkInt != 34) return false
            return throwable is NoSuchMethodError && throwable.message?.contains("Landroid/media/ResourceBusyException;.<init>(") == true
        }

        /**
         * Same check as isResourceBusyError, but for the NotProvisionedException constructor.
         */
        @JvmStatic
        fun isNotProvisionedError(throwable: Throwable): Boolean {
            if (PlatformInfo.sdkInt != 34) return false
            return throwable is NoSuchMethodError && throwable.message?.contains("Landroid/media/NotProvisionedException;.<init>(") == true
        }

        /**
         * null returns defaultValue; otherwise only finite values from 0.0 to 1.0 inclusive pass,
         * so 1.0 is true and 1.01 or NaN is false.
         */
        @JvmStatic
        fun isValidFraction(fraction: Double?, defaultValue: Boolean): Boolean = if (fraction == null) defaultValue else !fraction.isNaN() && fraction >= 0.0 && fraction <= 1.0

        /**
         * Returns the same instance when there is no lowercase ASCII letter, and copies only from
         * the first letter found. Non-ASCII letters such as 'é' stay as they are.
         */
        @JvmStatic
        fun toUpperAscii(input: String): String {
            var i = 0
            while (true) {
                if (i >= input.length) {
                    return input
                }
                val charAt = input[i]
                if (charAt < 'a' || charAt > 'z') {
                    i++
                } else {
                    val charArray = input.toCharArray()
                    for (i2 in i until charArray.size) {
                        val charAt2 = charArray[i2]
                        if (charAt2 in 'a'..'z') {
                            // Flipping bit 32 switches ASCII case; 'a' (97) xor 32 gives 'A' (65).
                            charArray[i2] = (charAt2.code xor 32).toChar()
                        }
                    }
                    return String(charArray)
                }
            }
        }

        /**
         * Mirror of toUpperAscii that lowercases A to Z and returns the input unchanged when it
         * has none.
         */
        @JvmStatic
        fun toLowerAscii(input: String): String {
            var i = 0
            while (true) {
                if (i >= input.length) {
                    return input
                }
                val charAt = input[i]
                if (charAt < 'A' || charAt > 'Z') {
                    i++
                } else {
                    val charArray = input.toCharArray()
                    for (i2 in i until charArray.size) {
                        val charAt2 = charArray[i2]
                        if (charAt2 in 'A'..'Z') {
                            charArray[i2] = (charAt2.code xor 32).toChar()
                        }
                    }
                    return String(charArray)
                }
            }
        }

        /**
         * A restartable composable that provides a saveable holder, built over the current
         * registry, as the new registry local around fullContent.
         */
        @JvmStatic
        fun ComposeHelper(fullContent: ComposableBody, composer: UiComposer, changed: Int) {
            val composerImpl = composer as UiComposerImpl
            composerImpl.startRestartGroup(674185128)
            // When the caller has not already flagged fullContent, it is compared against the
            // previous composition and the result is folded into dirty.
            val dirty = if ((changed and 14) == 0) (if (composerImpl.changed(fullContent)) 4 else 2) or changed else changed
            // nothing to recompose when the content is unchanged
            if ((dirty and 11) == 2 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // The current registry is read before being replaced, so the holder wraps the
                // outer registry.
                val registryLocal = SaveableLocals.registryLocal
                val registry = composerImpl.consume(registryLocal) as SaveableRegistry
                val holder = io.sentry.config.a_2.M(
                    arrayOf<Any?>(registry),
                    R0_2(16, HolderSaver.INSTANCE, HolderRestorer(registry, 1), false),
                    null,
                    HolderFactory(10, registry),
                    composerImpl,
                    4,
                ) as SaveableHolder
                // Content runs with registryLocal bound to the holder, so saveable state inside
                // goes through it.
                LocalProviders.provide(
                    registryLocal.provides(holder),
                    ComposableBodies.create(composerImpl, 1863926504, HolderContent(holder, 5, fullContent)),
                    composerImpl,
                    56,
                )
            }
            // endRestartGroup returns null when nothing can trigger a recomposition; otherwise the
            // scope reruns this function with the same content and changed flags.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = RestartContent(changed, 1, fullContent)
            }
        }

        /**
         * isWhitespace alone misses non-breaking spaces and isSpaceChar alone misses tab and
         * newline, so either test counts.
         */
        @JvmStatic
        fun isWhitespaceOrSpace(ch: Char): Boolean = Character.isWhitespace(ch) || Character.isSpaceChar(ch)

        /**
         * Only ClassReference instances are accepted; qualifiedName is null for local and
         * anonymous classes.
         */
        @JvmStatic
        fun getJvmName(kClass: KClass<*>): String? = (kClass as ClassReference).qualifiedName

        /**
         * Maps an HTTP status to a result type; 400, 413 and 429 parse the body strictly and throw
         * JSONException on invalid JSON.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseResponse(status: Int, response: String?): ApiResult {
            if (status == 200) {
                return SuccessResult()
            }
            if (status == 400) {
                return BadRequestResult(JSONObject(response))
            }
            if (status == 413) {
                return PayloadTooLargeResult(JSONObject(response))
            }
            if (status == 429) {
                return RateLimitedResult(JSONObject(response))
            }
            if (status == 408) {
                return TimeoutResult()
            }
            // Any other status yields ErrorResult, with an empty object when the body is null or
            // empty.
            var responseJson = JSONObject()
            try {
                if (!response.isNullOrEmpty()) {
                    responseJson = JSONObject(response)
                }
            } catch (_: Exception) {
                // The failed parse leaves responseJson empty, so for example status 500 with body
                // "oops" gives {"error":"oops"}.
                responseJson.put("error", response)
            }
            return ErrorResult(responseJson)
        }

        /**
         * Writes one char at arr[i] from a two-byte UTF-8 sequence, for example C3 A9 gives 0xE9
         * 'é'.
         */
        @JvmStatic
        @Throws(zzdc::class)
        fun decodeUtf8TwoBytes(b: Byte, b2: Byte, arr: CharArray, i: Int) {
            // Signed lead bytes below -62 are C0 and C1, which would encode values that fit in one
            // byte, so they are rejected along with a bad continuation byte.
            if (!(b < -62 || isMalformedContinuation(b2))) {
                arr[i] = ((b.toInt() and 31 shl 6) or (b2.toInt() and 63)).toChar()
                return
            }
            throw zzdc.a()
        }

        @JvmStatic
        @Throws(zzdc::class)
        fun decodeUtf8ThreeBytes(b1: Byte, b2: Byte, b3: Byte, arr: CharArray, i: Int) {
            if (!isMalformedContinuation(b2)) {
                // Lead E0 needs a second byte of at least A0 so the value cannot fit in two bytes,
                // and lead ED needs one below A0 so surrogate code points are excluded.
                if (b1.toInt() == -32 && b2 < -96) {
                    throw zzdc.a()
                }
                if (b1.toInt() == -19 && b2 >= -96) {
                    throw zzdc.a()
                }
                if (!isMalformedContinuation(b3)) {
                    // For example E2 82 AC gives (2 shl 12) or (2 shl 6) or 0x2C = 0x20AC.
                    arr[i] = (((b1.toInt() and 15) shl 12) or ((b2.toInt() and 63) shl 6) or (b3.toInt() and 63)).toChar()
                    return
                }
            }
            throw zzdc.a()
        }

        /**
         * Decodes a four-byte sequence into a surrogate pair at arr[i] and arr[i + 1], so the
         * caller must leave room for two chars.
         */
        @JvmStatic
        @Throws(zzdc::class)
        fun decodeUtf8FourBytes(b1: Byte, b2: Byte, b3: Byte, b4: Byte, arr: CharArray, i: Int) {
            if (!isMalformedContinuation(b2)) {
                // The lead byte and second byte are folded into one value whose top two bits are
                // zero only for valid pairs; for example F0 needs a second byte of at least 90,
                // and F4 needs one of at most 8F.
                if (((b2 + 112 + (b1.toInt() shl 28)) shr 30) == 0) {
                    if (isMalformedContinuation(b3) || isMalformedContinuation(b4)) {
                        throw zzdc.a()
                    }
                    val codePoint = ((b2.toInt() and 63) shl 12) or ((b1.toInt() and 7) shl 18) or ((b3.toInt() and 63) shl 6) or (b4.toInt() and 63)
                    // split the code point into a high and a low surrogate
                    arr[i] = ((codePoint ushr 10) + 55232).toChar()
                    // For example U+1F600 gives a high surrogate of 0x7D + 0xD7C0 = 0xD83D and a
                    // low one of 0x200 + 0xDC00 = 0xDE00.
                    arr[i + 1] = ((codePoint and 1023) + 56320).toChar()
                    return
                }
            }
            throw zzdc.a()
        }

        /**
         * A non-negative signed byte is an ASCII byte, 00 to 7F, which UTF-8 encodes alone.
         */
        @JvmStatic
        fun isOneByte(b: Byte): Boolean = b >= 0

        /**
         * Continuation bytes 80 to BF are -128 to -65 when signed, so any larger value cannot be a
         * continuation.
         */
        @JvmStatic
        fun isMalformedContinuation(b: Byte): Boolean = b > -65

        /**
         * With ignoreCase, characters match if their uppercase forms match or the lowercase forms
         * of those match; for example 'i' and dotless 'ı' both uppercase to 'I'.
         */
        @JvmStatic
        fun charsEqual(ch1: Char, ch2: Char, ignoreCase: Boolean): Boolean {
            if (ch1 == ch2) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val uc1 = Character.toUpperCase(ch1)
            val uc2 = Character.toUpperCase(ch2)
            return uc1 == uc2 || Character.toLowerCase(uc1) == Character.toLowerCase(uc2)
        }

        /**
         * Clears the size on a cue by setting unset markers, then strips absolute and relative
         * size spans so the text's own sizing no longer applies.
         */
        @JvmStatic
        fun resetTextSize(span: CueData) {
            span.textSize = -Float.MAX_VALUE
            span.textSizeType = Int.MIN_VALUE

            val text = span.text
            if (text is Spanned) {
                // Read-only spanned text is copied into a SpannableString so spans can be removed;
                // text that is not Spanned at all is left alone.
                if (text !is Spannable) {
                    span.text = SpannableString.valueOf(text)
                }

                val spannable = span.text as Spannable

                for (elem in spannable.getSpans(0, spannable.length, Any::class.java)) {
                    if (elem is AbsoluteSizeSpan || elem is RelativeSizeSpan) {
                        spannable.removeSpan(elem)
                    }
                }
            }
        }

        /**
         * Compares ASCII letters case-insensitively and every other character exactly, with an
         * identity check and a length check first.
         */
        @JvmStatic
        fun equalsIgnoreCaseAscii(s1: String, s2: CharSequence): Boolean {
            val l = s2.length
            if (s2 === s1) {
                return true
            }
            if (l != s1.length) {
                return false
            }
            for (i in 0 until l) {
                val c1 = s2[i]
                val c2 = s1[i]
                if (c1 != c2) {
                    // only ASCII letters may differ, and only in case
                    val letter1 = ((c1.code or 32) - 97).toChar()
                    if (letter1 >= '\u001a' || letter1 != ((c2.code or 32) - 97).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Built once per process from activities in this package that declare the listener action
         * with a class name in their meta-data.
         */
        @JvmStatic
        fun getShortcutListeners(context: Context): List<Any?> {
            if (shortcutListeners == null) {
                val localShortcutListeners = ArrayList<Any?>()

                val pm = context.packageManager
                val intent = Intent("androidx.core.content.pm.SHORTCUT_LISTENER")
                intent.setPackage(context.packageName)

                val resolveInfoList =
                    pm.queryIntentActivities(intent, PackageManager.GET_META_DATA)

                // Entries without activity info, meta-data or the class-name key are skipped, and
                // any reflection failure skips only that entry.
                for (resolveInfo in resolveInfoList) {
                    val activityInfo = resolveInfo.activityInfo ?: continue
                    val metaData = activityInfo.metaData ?: continue
                    val className =
                        metaData.getString("androidx.core.content.pm.shortcut_listener_impl")
                            ?: continue
                    try {
                        C0_2.x(
                            Class.forName(
                                className, false,
                                CommonUtils::class.java.classLoader,
                            )
                                .getMethod("getInstance", Context::class.java)
                                .invoke(null, context)
                        )
                        localShortcutListeners.add(null)
                    } catch (e: Exception) {
                        continue
                    }
                }
                // Checked again so a list already published by another thread is kept instead of
                // being replaced.
                if (shortcutListeners == null) {
                    shortcutListeners = localShortcutListeners
                }
            }
            return shortcutListeners!!
        }

        /**
         * Loads the share-target saver by reflection when it is on the classpath; if that fails
         * the plain ShortcutInfoSaver is used, so the result is never null.
         */
        @JvmStatic
        fun getShortcutSaver(context: Context): ShortcutInfoSaver {
            if (shortcutSaver == null) {
                try {
                    // Any failure here, including a missing class, a missing method or a failed
                    // cast, is swallowed, and the fallback below takes over.
                    shortcutSaver = Class.forName(
                        "androidx.sharetarget.ShortcutInfoCompatSaverImpl", false,
                        CommonUtils::class.java.classLoader,
                    )
                        .getMethod("getInstance", Context::class.java)
                        .invoke(null, context) as ShortcutInfoSaver
                } catch (e: Exception) {
                }
                if (shortcutSaver == null) {
                    shortcutSaver = ShortcutInfoSaver()
                }
            }
            return shortcutSaver!!
        }

        /**
         * Accepts radixes 2 to 36 inclusive and otherwise throws IllegalArgumentException, for
         * example "radix 1 was not in valid range 2..36".
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
        }
    }
}
