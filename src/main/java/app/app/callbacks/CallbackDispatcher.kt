/*
 * Routes many unrelated callback interfaces through one class. Each instance holds an integer kind
 * and a target object, and each interface method casts the target to the type it needs and
 * forwards the call. Only handleResult, createLoader and test branch on kind. The other methods
 * assume the instance was built around the matching target, and a mismatch ends in a
 * ClassCastException. Several methods work together on one instance: o posts a delayed task that b
 * cancels, createLoader hands this to the loaders it builds, buildStackFrames asks isInApp, and
 * checkSessionOnStart and onResumed lead into startSession.
 */
package app.callbacks

import actionbar.ToolbarBar
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Q0_2
import androidx.appcompat.widget.k1_2
import androidx.appcompat.widget.q0_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import bitmapcache.BitmapCache
import bitmapcache.CachedBitmap
import bitmapcache.WeakBitmapCache
import bitmaps.BitmapSizes
import coil.memory.MemoryCache
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.common.internal.Preconditions
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import compat.DeferredTask
import compat.InsetsListener
import compat.InsetsSnapshot
import compat.ViewHelpers
import crashes.CrashController
import crashes.TaskUtils
import crashes.UncaughtExceptionTask
import crashsettings.SettingsProvider
import disposables.Subscription
import disposal.DisposalHelper
import zaldenix.ExamSelectionDialog
import zaldenix.ExamSelectionFragment
import zaldenix.ExamSelectionState
import zaldenix.ExamSelectionStep
import zaldenix.ExamSelectionViewModel
import examupdate.ExamUpdateChecker
import flows.SignalFlow
import functions.Condition
import functions.Mapper
import functions.Receiver
import functions.TriMapper
import hints.HintState
import io.sentry.DataCategory
import io.sentry.I0_2
import io.sentry.J0_2
import io.sentry.SentryOptions
import io.sentry.clientreport.ClientReportKey
import io.sentry.clientreport.DiscardReason
import io.sentry.l0_2
import io.sentry.protocol.SentryStackFrame
import layouts.ChildLayoutParams
import loaders.AssetFetcherSource
import loaders.AssetLoader
import loaders.ContentLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.UriFetcherSource
import measurement.EventSink
import measurement.MeasurementHost
import measurement.MeasurementService
import measurement.ServiceOwner
import measurement.SessionTracker
import menus.CascadingPopup
import menus.MenuEntry
import menus.MenuModel
import menus.PopupInfo
import paging.HintSlot
import paging.LoadKind
import profiles.InstallResultListener
import rx.EventStream
import rx.StreamObserver
import walkthrough.WalkthroughHost
import welcome.WelcomeHost
import java.io.Serializable
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong

class CallbackDispatcher : StreamObserver,
    LoaderFactory,
    AssetFetcherSource,
    UriFetcherSource,
    Mapper,
    Receiver,
    BitmapCache,
    Condition,
    q0_2,
    k1_2,
    J0_2,
    EventSink,
    TriMapper,
    Q0_2,
    InsetsListener,
    InstallResultListener {
    /**
     * Picks the branch in handleResult, createLoader and test; the owner constructor always stores
     * 19 here.
     */
    val kind: Int
    /**
     * The object every method casts and forwards to, so its runtime type must suit whichever
     * method is called.
     */
    val target: Any

    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * checkNotNull rejects a null owner before it is stored, so an instance of kind 19 never holds
     * a null target.
     */
    constructor(owner: ServiceOwner) {
        kind = 19
        Preconditions.checkNotNull(owner)
        target = owner
    }

    /**
     * Builds its own target from kind: 15 gives a counter table, 18 gives a HintState that
     * receives this instance, and any other kind gives an l0_2 chosen by the two d_2 flags.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> {
                // One zeroed counter per discard reason and data category
                val map = ConcurrentHashMap<ClientReportKey, AtomicLong>()
                // Every DiscardReason is paired with every DataCategory, so the table has reasons
                // times categories keys; for example, 5 reasons and 10 categories give 50
                // counters.
                for (reason in DiscardReason.values()) {
                    for (category in DataCategory.values()) {
                        map.put(ClientReportKey(reason.reason, category.category), AtomicLong(0L))
                    }
                }
                // The map itself is read-only, but each AtomicLong stays mutable, so counts can
                // change while the set of keys stays fixed.
                target = Collections.unmodifiableMap(map)
            }
            18 -> target = HintState(this)
            else -> {
                if (!io.sentry.util.d_2.a && io.sentry.util.d_2.b) {
                    target = l0_2(7)
                } else {
                    target = l0_2(8)
                }
            }
        }
    }

    override fun setResource(resource: Subscription) {
        DisposalHelper.setOnce((target as RelayObserver).subscription, resource)
    }

    /**
     * Ignores the incoming value and decides only from the view model's current state.
     */
    override fun apply(value: Any): Any {
        val viewModel = target as ExamSelectionViewModel
        val state = viewModel.currentState() as ExamSelectionState
        val step = ExamSelectionStep.SWITCH_EXAM
        // Emits SELECT_VERSION only on the SWITCH_EXAM step with more than one version; for
        // example, 2 versions emits, while 1 version or any other step gives the empty stream.
        return if (state.step == step && (viewModel.currentState() as ExamSelectionState).selection.versions.size > 1) {
            EventStream.just(ExamSelectionStep.SELECT_VERSION)
        } else {
            EmptyEventStream.INSTANCE
        }
    }

    /**
     * Drops every pending message posted with menu as its token, which cancels the delayed submenu
     * task that o scheduled for that menu.
     */
    override fun b(menu: MenuModel, item: MenuEntry) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Kinds 4 and 17 navigate back, and kind 7 dismisses the dialog. Every other kind treats the
     * target as the application and the value as a Throwable to report.
     */
    override fun handleResult(value: Any) {
        when (kind) {
            4 -> ((target as WelcomeHost).activity as LaunchActivity).navController.navigateBack()
            7 -> (target as ExamSelectionDialog).dismisser.dismiss()
            17 -> ((target as WalkthroughHost).activity as LaunchActivity).navController.navigateBack()
            // RxJava's undeliverable errors now stand in app.callbacks.UndeliverableErrorReporter.
            else -> UndeliverableErrorReporter(target as ContainerApplication).accept(value as Throwable)
        }
    }

    override fun onStatusChanged(status: Int) {}

    /**
     * Always reports a miss, so entries that putBitmap writes are never read back through this
     * method.
     */
    override fun getCached(key: MemoryCache.Key): CachedBitmap? = null

    /**
     * Measures the bitmap's byte size first, so the weak cache receives the size together with the
     * entry.
     */
    override fun putBitmap(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<*, *>) {
        val size = BitmapSizes.byteCount(bitmap)
        (target as WeakBitmapCache).put(key, bitmap, extras, size)
    }

    // Stores new insets and toggles drawing of the status bar background
    override fun applyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val layout = target as CoordinatorLayout
        // Skips all work, including requestLayout, when the insets equal the stored ones, so
        // repeated dispatches of the same insets do nothing.
        if (!Objects.equals(layout.T, insets)) {
            layout.T = insets
            val drawsBackground = insets.topInset() > 0
            layout.U = drawsBackground
            // The layout is marked as not drawing only when there is no top inset and no
            // background; for example, a top inset of 24 keeps drawing on.
            layout.setWillNotDraw(!drawsBackground && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (index in 0 until childCount) {
                    val child = layout.getChildAt(index)
                    val viewMap = ViewHelpers.viewMap
                    if (child.fitsSystemWindows && (child.layoutParams as ChildLayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        // Returns the same insets it was given, so this listener does not consume them.
        return insets
    }

    /**
     * An empty or null appId never schedules anything. It logs an error when the host exists and
     * otherwise returns silently.
     */
    override fun logEvent(appId: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(appId)
        val service = target as MeasurementService
        if (empty) {
            val host = service.host
            if (host != null) {
                val logger = host.logger
                MeasurementHost.checkInitialized(logger)
                logger.error.logValue(name, "AppId not known when logging event")
                return
            }
        } else {
            // For a non-empty appId, the event is handed to the service scheduler as a
            // DeferredTask of kind 7 that holds this instance.
            service.scheduler().execute(DeferredTask(this, appId, name, params, 7))
        }
    }

    override fun onInstallResult(result: Int, cause: Serializable?) {
        // Codes with no name here, such as 9, produce an empty message.
        val message = when (result) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with the cause attached; every other code goes to
        // debug level. The code reaches the receiver in either case.
        if (result != 6 && result != 7 && result != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, cause as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(result)
    }

    override fun openUri(uri: Uri): DataFetcher<*> =
        com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)

    override fun openAsset(assets: AssetManager, assetFileName: String): DataFetcher<*> =
        com.bumptech.glide.load.data.k(assets, assetFileName, 0)

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun setValue(value: Any?) {
        (target as RelayObserver).lazySet(value)
    }

    /**
     * Kind 1 builds an AssetLoader over the target AssetManager. Every other kind builds a
     * ContentLoader, which needs the target to be a ContentResolver for openUri.
     */
    override fun createLoader(registry: LoaderRegistry): Loader {
        return when (kind) {
            1 -> AssetLoader(target as AssetManager, 0, this)
            else -> ContentLoader(this)
        }
    }

    // Opens the submenu that follows the hovered one after a short delay
    override fun o(menu: MenuModel, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler = popup.handler
        // Clears every pending callback on the handler, not just this menu's, so a submenu open
        // queued by an earlier hover is dropped.
        handler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus
        val size = showing.size
        var index = 0
        // Searches the showing popups by identity for menu; index ends as -1 when the menu is
        // absent.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showing[index] as PopupInfo).menu) {
                break
            }
            index++
        }
        // A menu that is not showing schedules nothing, and the handler stays cleared.
        if (index == -1) {
            return
        }
        // The task gets the popup after the hovered menu, or null when that menu is the last one
        // showing; for example, a menu at index 0 of 2 gives showing[1].
        index++
        val next = if (index < showing.size) showing[index] as PopupInfo else null
        val task = DeferredTask(this, next, item, menu, 8)
        val time = SystemClock.uptimeMillis() + 200L
        // Posted with menu as its token 200 ms ahead of uptime, so b can cancel it by that token
        // before it runs.
        popup.handler.postAtTime(task, menu, time)
    }

    override fun onComplete() {}

    /**
     * Disposes upstream before forwarding, so the downstream observer receives the error after
     * upstream has been disposed.
     */
    override fun onError(e: Throwable) {
        val observer = target as RelayObserver
        DisposalHelper.dispose(observer.upstream)
        (observer.downstream as StreamObserver).onError(e)
    }

    /**
     * Forwards the click as a menu selection with feature id 0 and returns whether the window
     * callback handled it.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as ToolbarBar).windowCallback.onMenuItemSelected(0, item)
    }

    // True when a newer version of the selected exam exists than the highest one seen
    override fun shouldUpdateExamVersion(bundle: Any, examData: Any, unused: Any): Any {
        var shouldUpdate = false
        val appBundle = bundle as AppBundle
        val data = examData as SelectedExamData.ExamData
        val key = data.compositeKey
        // Among the bundle's exams whose GUID matches regardless of case, picks the one with the
        // highest major version; on a tie, the first one found wins.
        val latest = appBundle.exams
            .filter { it.compositeKey.guid.equals(key.guid, ignoreCase = true) }
            .maxByOrNull { it.compositeKey.version.major }
        var version: ExamVersion? = null
        // When no exam in the bundle matches, the result stays false.
        if (latest != null) {
            val examPreferences = (target as ExamUpdateChecker).examPreferences
            val examGuid = key.guid
            val currentKey = examPreferences.currentExamKey()
            if (currentKey != null) {
                // Falls back to the current key's version text when nothing is stored for this
                // GUID, then splits the text on dots into three integers.
                val stored = examPreferences.preferences.getString(
                    examGuid + "-HighestExamVersionSeen",
                    currentKey.version.toString()
                )!!
                val parts = stored.split('.')
                version = ExamVersion(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
            }
            val latestKey = latest.compositeKey
            // For example, with a differing key, a stored 2.1.0 and a latest major of 3 give true,
            // and a latest major of 2 gives false, since only majors are compared. With no current
            // exam key, any differing key gives true.
            if (key != latestKey) {
                if (version != null) {
                    if (version.major < latestKey.version.major) {
                        shouldUpdate = true
                    }
                } else {
                    shouldUpdate = true
                }
            }
        }
        return shouldUpdate
    }

    /* Converts stack trace elements into at most 100 frames, in reverse order */
    fun buildStackFrames(elements: Array<StackTraceElement?>?, includeSentryFrames: Boolean): ArrayList<SentryStackFrame>? {
        // Null or empty input returns null, but input whose frames are all filtered out returns an
        // empty list.
        if (elements == null || elements.size == 0) return null
        val hashMap = ArrayList<SentryStackFrame>()
        for (i in elements) {
            if (i == null) continue
            val stackTraceElement = i
            val element = stackTraceElement.className
            // Frames from io.sentry. classes are dropped unless includeSentryFrames is set.
            // Classes in the samples and mobile subpackages are always kept.
            if (includeSentryFrames || !element.startsWith("io.sentry.") || element.startsWith("io.sentry.samples.") || element.startsWith("io.sentry.mobile.")) {
                hashMap.add(SentryStackFrame().apply {
                    setInApp(this@CallbackDispatcher.isInApp(element))
                    setModule(element)
                    setFunction(stackTraceElement.methodName)
                    setFilename(stackTraceElement.fileName)
                    // StackTraceElement uses a negative line number when the line is unknown, and
                    // in that case lineno stays unset.
                    if (stackTraceElement.lineNumber >= 0) setLineno(stackTraceElement.lineNumber)
                    setNative(stackTraceElement.isNativeMethod)
                })
                // The size is checked after each add, so the list stops at exactly 100 frames and
                // later elements are ignored.
                if (hashMap.size >= 100) break
            }
        }
        // Element 0 of a stack trace is the innermost call, so the reversed list runs from the
        // outermost call to the innermost.
        hashMap.reverse()
        return hashMap
    }

    override fun r(): I0_2 {
        return (target as J0_2).r()
    }

    fun hintsFor(loadKind: LoadKind): SignalFlow {
        val state = target as HintState
        // Only ordinals 1 and 2 have hint slots; ordinal 0 and any other ordinal throw.
        return when (loadKind.ordinal) {
            1 -> (state.prepend as HintSlot).flow
            2 -> (state.append as HintSlot).flow
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    // Included prefixes win over excluded ones; null when neither matches
    fun isInApp(className: String?): Boolean? {
        // A null or empty class name counts as in-app.
        if (className != null && !className.isEmpty()) {
            val options = target as SentryOptions
            // Include prefixes are checked first, so a class that matches both lists counts as
            // in-app.
            for (prefix in options.inAppIncludes) {
                if (className.startsWith(prefix)) {
                    return true
                }
            }
            for (prefix in options.inAppExcludes) {
                if (className.startsWith(prefix)) {
                    return false
                }
            }
            return null
        }
        return true
    }

    /**
     * Ignores its argument and reports whether the fragment chosen by kind is active: kinds 3 and
     * 6 pick their fragments, and every other kind picks an UpdatePasswordFragment.
     */
    override fun test(it: Any): Boolean {
        return when (kind) {
            3 -> (target as StudyRemindersFragment).isActive
            6 -> (target as ExamSelectionFragment).isActive
            else -> (target as UpdatePasswordFragment).isActive
        }
    }

    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, error: Throwable) {
        val controller = target as CrashController
        // Locking the controller serializes concurrent crashes, so each one waits for the previous
        // one to be handled.
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + error + "\" from thread " + thread.name
            // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled
            // for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val timestamp = System.currentTimeMillis()
            val task = controller.backgroundWorker.submit(
                UncaughtExceptionTask(controller, timestamp, error, thread, settingsProvider)
            )
            try {
                // Blocks the crashing thread until the background task ends. Failures are logged
                // and never rethrown, so the caller continues either way.
                TaskUtils.awaitResult(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    // Starts a new session if the previous one expired while the app is in the foreground
    fun checkSessionOnStart() {
        val tracker = target as SessionTracker
        tracker.checkWorkerThread()
        val config = tracker.persistedConfig()
        val host = tracker.host as MeasurementHost
        // An expired session is always flagged for renewal, but it only starts here when the
        // process reports importance 100, the foreground level; otherwise the flag stays set for a
        // later call such as onResumed.
        if (config.isSessionExpired(host.clock.currentTimeMillis())) {
            tracker.persistedConfig().startNewSession.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                tracker.logger().debug.log("Detected application was in foreground")
                startSession(host.clock.currentTimeMillis())
            }
        }
    }

    fun onResumed(timeMillis: Long, immediate: Boolean) {
        val tracker = target as SessionTracker
        tracker.checkWorkerThread()
        tracker.checkReady()
        // Expiry is checked before lastActivityTime is overwritten below, and an expired session
        // also resets the host identity.
        if (tracker.persistedConfig().isSessionExpired(timeMillis)) {
            tracker.persistedConfig().startNewSession.set(true)
            (tracker.host as MeasurementHost).identity().reset()
        }
        tracker.persistedConfig().lastActivityTime.set(timeMillis)
        // Starts a session whenever the flag is set, whether by this call or by an earlier one
        // such as checkSessionOnStart.
        if (tracker.persistedConfig().startNewSession.get()) {
            startSession(timeMillis)
        }
    }

    /**
     * Returns true only when the app id is empty and the logger accepts level 3; an empty id with
     * that level off still gives false.
     */
    fun isAppIdMissing(): Boolean {
        val host = target as MeasurementHost
        if (TextUtils.isEmpty(host.appId)) {
            val logger = host.logger
            MeasurementHost.checkInitialized(logger)
            if (logger.isLoggable(3)) {
                return true
            }
        }
        return false
    }

    fun startSession(timeMillis: Long) {
        val tracker = target as SessionTracker
        tracker.checkWorkerThread()
        val host = tracker.host as MeasurementHost
        // A disabled host returns before any state changes, so the new-session flag keeps its
        // value.
        if (!host.isEnabled()) {
            return
        }
        tracker.persistedConfig().lastActivityTime.set(timeMillis)
        val elapsedRealtime = host.clock.elapsedRealtime()
        val logger = tracker.logger()
        logger.debug.logValue(elapsedRealtime, "Session started, time")
        // The session id is the start time in seconds
        val sessionId = timeMillis / 1000L
        // Integer division truncates, so 5,250 ms gives id 5. The id is set as the _sid user
        // property before the flag is cleared.
        tracker.events().setUserProperty(timeMillis, sessionId, "auto", "_sid")
        tracker.persistedConfig().sessionId.set(sessionId)
        tracker.persistedConfig().startNewSession.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        // Logs the session-start event _s carrying the id; _ssr follows only when a first referrer
        // is stored and non-empty.
        tracker.events().logEvent(timeMillis, bundle, "auto", "_s")
        val referrer = tracker.persistedConfig().firstReferrer.get()
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            tracker.events().logEvent(timeMillis, referrerBundle, "auto", "_ssr")
        }
    }
}
