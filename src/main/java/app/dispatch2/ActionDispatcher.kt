/*
 * Gathers many unrelated callbacks into one class that switches on the integer idx. The secondary
 * constructors fix idx and build the matching target: a fling spec, a settings file, a spring, a
 * pointer map, a request vector or a canvas state. Other idx values get their target from the
 * caller. apply, accept and onApplyWindowInsets branch on idx. The plain methods each assume one
 * target type and cast it without checking idx, so calling one on an instance built for another
 * job throws ClassCastException. All state lives in target, and some jobs change it between calls,
 * such as the pointer map read and rewritten by buildCueMap.
 */
package app.dispatch2

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.login.LoginFragment
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import analytics.AnalyticsEventListener
import animation.FloatSpec
import animation.FloatSpring
import animation.SpecProvider
import app.account2.ApiClient
import app.chooseplan.billing.ChoosePlanController
import app.core.model.ExamType
import app.createaccount.CreateAccountViewState
import app.createaccount.InputField
import app.databinding.CreateAccountBinding
import app.databinding.LevelUpBinding
import app.databinding.LoginBinding
import app.databinding.DraleLorOnboardingBinding
import app.databinding.QuizBinding
import app.home.StudyPresenter
import app.belvevan.AppSchedulers
import app.belvevan.GoToSelectExamVersion
import app.belvevan.GoToSelectSubscription
import app.belvevan.BelveVanAction
import app.belvevan.BelveVanActions
import app.belvevan.BelveVanBinder
import app.belvevan.ResultMapper
import app.levelup.LastPageState
import app.levelup.LevelUpConfigFragment
import app.levelup.LevelUpViewModel
import app.levelup.State as LevelUpState
import app.dralelor.DraleLorOnboardingFragment
import app.dralelor.DraleLorOnboardingViewModel
import app.dralelor.DraleLorOnboardingViewState
import app.dralelor.State
import audio.AudioTrackRenderer
import audio.DispatchTask
import bundle.BundleUtils
import collection.LongMap
import coroutines.CancellableWaiter
import data.ContentRepository
import data.FetchMode
import data.WrappedSource
import drawing.CanvasState
import errors.ErrorContext
import events.DefaultEventLogger
import fileutil.StreamUtils
import fling.FlingDefaults
import fling.ScrollDefaults
import geometry.PackedOffset
import geometry.PackedSize
import host.CompositeHost
import input.PointerChange
import input.PointerSample
import input.PointerSnapshot
import input.PositionCalculator
import logging.MediaLog
import math.Packing
import media.SinkListener
import node.RootPositionCalculator
import physics.FlingSpec
import pointer.PointerBatch
import request.Request
import results.EventResult
import rx.Mapper
import rx.Receiver
import sheetdialog.EdgeCallback
import sheetdialog.SheetDialog
import sheets.InfoSheet
import single.ErrorSingle
import storage.FileStore
import tasks.TaskCallback
import tasks.TaskHandle
import unit.ScreenDensity
import vector.ObjectVector
import viewinsets.InsetsListener
import viewinsets.InsetsState
import viewinsets.ViewHelper

// Each instance does one job, chosen by [idx]; [target] holds the object that job works on.
class ActionDispatcher(val idx: Int, var target: Any?) : DispatchTarget, Mapper<Any?, Any?>, TaskCallback<Any?, Any?>,
    InsetsListener, SinkListener, Receiver<Any?>, AnalyticsEventListener, SpecProvider {

    /**
     * Builds the fling spec used as target for idx 17; the spec takes the shared scroll friction
     * before its coefficient is set.
     */
    constructor(density: ScreenDensity) : this(17, null) {
        val friction = ScrollDefaults.friction
        val spec = FlingSpec(0)
        spec.friction = friction
        val scale = density.scale()
        FlingDefaults.decayRate
        // The coefficient is the display scale times fixed factors, so it grows linearly: a scale
        // of 2 gives twice the coefficient of a scale of 1.
        spec.coefficient = scale * 386.0878f * 160.0f * 0.84f
        target = spec
    }

    /**
     * The idx 12 target is a fixed-name file inside the store's root directory, which
     * readCachedSettings reads; the root is cast to File, so a store whose root has another type
     * throws here.
     */
    constructor(store: FileStore) : this(12, File(store.root as File, "com.crashlytics.settings.json"))

    /**
     * Chooses the first target from idx: 25 gives an empty LongMap for buildCueMap, 28 a request
     * vector sized 16 for cancelRequests and resumeAll, 22 no target, and every idx not listed a
     * fresh CanvasState for getState.
     */
    constructor(idx: Int) : this(
        idx,
        when (idx) {
            9 -> io.sentry.hints.i_2(8)
            22 -> null
            25 -> LongMap(null)
            28 -> ObjectVector(arrayOfNulls<Request>(16))
            else -> CanvasState()
        }
    )

    /**
     * Spring target for idx 21, handed back by get.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(21, FloatSpring(dampingRatio, stiffness, 0.01f))

    /**
     * The index is ignored: every call returns the one spring built by the two-float constructor.
     */
    override fun get(index: Int): FloatSpec {
        return target as FloatSpring
    }

    fun getState(): CanvasState {
        return target as CanvasState
    }

    /**
     * Cancels every pending request with the same exception. The continuations are copied out
     * first because the check below expects cancelling to take each request out of the vector,
     * which would shift entries under a direct loop. If any request stays behind, the check throws
     * IllegalStateException.
     */
    fun cancelRequests(e: CancellationException) {
        val vector = target as ObjectVector<*>
        val size = vector.size
        val continuations = arrayOfNulls<CancellableWaiter>(size)
        for (i in 0 until size) {
            continuations[i] = (vector.content[i] as Request).continuation
        }
        for (i in 0 until size) {
            continuations[i]!!.cancel(e)
        }
        check(vector.isEmpty()) { "uncancelled requests present" }
    }

    /**
     * Resumes each waiting request with success, in vector order, and then empties the vector
     * itself. This differs from cancelRequests, which relies on cancellation to remove them. An
     * empty vector stays empty.
     */
    fun resumeAll() {
        val vector = target as ObjectVector<*>
        for (i in 0 until vector.size) {
            (vector.content[i] as Request).continuation.resumeWith(Result.success(Unit))
        }
        vector.clear()
    }

    /**
     * Runs the stored Callable on the calling thread and returns its value; the task handle is not
     * read, and anything the callable throws reaches the caller.
     */
    @Throws(Exception::class)
    override fun then(task: TaskHandle<Any?>): Any? {
        return (target as Callable<*>).call()
    }

    /**
     * Mapper job chosen by idx. 11 turns an error into a failing source, and 13 reports whether
     * the pager is on its last page. Any other idx starts a content load that runs on the
     * background scheduler and delivers mapped results on the main scheduler.
     */
    override fun apply(o: Any?): Any? {
        return when (idx) {
            11 -> {
                val e = o as Throwable
                val host = target as CompositeHost
                // The host maps the throwable in its error context; a null result is rejected by
                // requireNonNull with a NullPointerException instead of being wrapped.
                val error = CompositeHost.mapError(host, host.source as ErrorContext, e)
                Objects.requireNonNull(error, "throwable is null")
                WrappedSource(2, ErrorSingle(error))
            }
            13 -> {
                val fragment = target as LevelUpConfigFragment
                val binding = fragment.binding!! as LevelUpBinding
                // Last page means the current index equals itemCount - 1. With 4 pages, item 3
                // gives true and items 0 to 2 give false; with no pages the target is -1, so the
                // result is false.
                val isLastPage = binding.pager.currentItem == fragment.adapter().itemCount - 1
                LastPageState(isLastPage)
            }
            else -> (target as ContentRepository).load(FetchMode.DEFAULT).toObservable()
                .map(ResultMapper.INSTANCE).subscribeOn(AppSchedulers.background).observeOn(AppSchedulers.main)
        }
    }

    override fun accept(o: Any?) {
        when (idx) {
            2 -> (target as ChoosePlanController).showChoosePlan(o as ChoosePlanParams)
            8 -> {
                val mode = o as ExamType
                if (mode == ExamType.MOCK_EXAM) {
                    (target as StudyPresenter).analytics
                }
            }
            // 10 (the reauth broadcast) moved to SessionActionDispatcher.kt
            14 -> (target as LevelUpViewModel).accept(o as LevelUpState)
            // Dismisses the sheet whatever value arrives; the value is not read.
            16 -> (target as InfoSheet).dismiss()
            19 -> {
                val state = o as DraleLorOnboardingViewState
                val fragment = target as DraleLorOnboardingFragment
                // The page list is refreshed first, and the pager is then moved only when its
                // index differs, so an unchanged index leaves the pager untouched.
                fragment.adapter().submitItems(state.pages)
                val binding = fragment.binding!! as DraleLorOnboardingBinding
                val pager = binding.pager
                val pageIndex = state.pageIndex
                if (pager.currentItem != pageIndex) {
                    pager.currentItem = pageIndex
                }
                com.bumptech.glide.c_2.W(binding.pageNumber, state.pageLabel)
                val showBack = state.showBack
                // Close and back never show together: showBack true shows back and hides close,
                // false does the reverse.
                binding.close.visibility = if (!showBack) View.VISIBLE else View.GONE
                binding.back.visibility = if (showBack) View.VISIBLE else View.GONE
                val button = binding.actionButton
                button.isEnabled = state.buttonEnabled
                button.setText(state.buttonText)
            }
            20 -> (target as DraleLorOnboardingViewModel).accept(o as State)
            // Renders the create-account state: the loading flag drives the submit button's
            // loading state, and one enabled flag governs both the email field and the button.
            23 -> {
                val state = o as CreateAccountViewState
                val binding = (target as CreateAccountFragment).binding!! as CreateAccountBinding
                val button = binding.submitButton
                button.setLoading(state.isLoading)
                val field = binding.emailField
                val enabled = state.isEnabled
                field.isEnabled = enabled
                button.isEnabled = enabled
                val error = state.error
                val box = binding.inlineError
                if (error != null) {
                    // The field is marked only when the error belongs to the email input, while
                    // the message shows in the inline box either way; without an error the mark is
                    // cleared and the box hidden.
                    field.setShowError(error.field == InputField.EMAIL)
                    box.setText(error.message)
                    box.visibility = View.VISIBLE
                } else {
                    field.setShowError(false)
                    box.visibility = View.GONE
                }
            }
            // Switches the quiz layout to a fixed state id regardless of the received value.
            24 -> ((target as TakeQuizFragment).binding!! as QuizBinding).layout.showState(2131362778)
            // Turns each launch action into a navigation step on the binder's LaunchActivity;
            // SHOW_DIALOG opens a dialog with one configured button instead, and NONE does
            // nothing.
            26 -> {
                val action = o as BelveVanAction
                val binder = target as BelveVanBinder
                when (action) {
                    BelveVanActions.NAVIGATE -> {
                        binder.analytics
                        (binder.navigator as LaunchActivity).navController.navigate(2131361887, null, null)
                    }
                    is GoToSelectExamVersion -> {
                        binder.analytics
                        val activity = binder.navigator as LaunchActivity
                        // Exam name and guid reach the destination as bundle arguments under these
                        // keys.
                        val bundle = BundleUtils.bundleOf(
                            Pair("examName", action.examName),
                            Pair("examGuid", action.examGuid)
                        )
                        activity.navController.navigate(2131361888, bundle, null)
                    }
                    is GoToSelectSubscription -> {
                        binder.analytics
                        val activity = binder.navigator as LaunchActivity
                        // The plan params wrap the action's exam data and go into the bundle under
                        // the key Params.
                        val params = ChoosePlanParams(action.examData, null, true, false)
                        val bundle = BundleUtils.bundleOf(Pair("Params", params))
                        activity.navController.navigate(2131361886, bundle, null)
                    }
                    BelveVanActions.RESET -> {
                        binder.analytics
                        // The store is cleared before navigating, and the activity's tracker is
                        // reset after navigation.
                        binder.store.clear()
                        val activity = binder.navigator as LaunchActivity
                        activity.navController.navigate(2131361885, null, null)
                        activity.tracker().reset()
                    }
                    BelveVanActions.SHOW_DIALOG -> {
                        val message = binder.context.getString(2132017211)
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362961, 2132018285, 2132083109, 2131099780, null)
                        )
                        binder.dialogs.show(2132017212, message, configs, true)
                    }
                    BelveVanActions.NONE -> Unit
                }
            }
            else -> {
                // Catch-all branch: every idx not matched above treats target as a LoginFragment
                // and passes its password field on, so an instance built for another job fails the
                // cast here.
                val field = ((target as LoginFragment).binding!! as LoginBinding).password
                io.sentry.config.a_2.B(field)
            }
        }
    }

    /**
     * Both branches return the insets unchanged; only their side effects differ.
     */
    override fun onApplyWindowInsets(v: View, insets: InsetsState): InsetsState {
        when (idx) {
            7 -> {
                val layout = target as AppBarLayout
                ViewHelper.registry
                // Insets are kept only when the app bar fits system windows; otherwise null is
                // stored.
                val newInsets: InsetsState? = if (layout.fitsSystemWindows) insets else null
                // Work happens only when the value changes, so repeated identical insets cause no
                // relayout. Drawing is turned on only when d0 is set and the top inset is
                // positive.
                if (!Objects.equals(layout.M, newInsets)) {
                    layout.M = newInsets
                    layout.setWillNotDraw(!(layout.d0 != null && layout.topInset > 0))
                    layout.requestLayout()
                }
                return insets
            }
            else -> {
                // For any other idx, the sheet dialog's edge callback is rebuilt from the new
                // insets. The old one is removed from the behavior and the new one is attached to
                // the window. The contains check keeps it from being added twice.
                val dialog = target as SheetDialog
                val oldCallback = dialog.edgeCallback
                if (oldCallback != null) {
                    dialog.behavior.W.remove(oldCallback)
                }
                val newCallback = EdgeCallback(dialog.sheetView, insets)
                dialog.edgeCallback = newCallback
                newCallback.attachWindow(dialog.window)
                val behavior = dialog.behavior
                val callback = dialog.edgeCallback
                val callbacks = behavior.W
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback)
                }
                return insets
            }
        }
    }

    /**
     * Forwards each analytics bundle to the logger under fixed origin and event name strings.
     */
    override fun logEvent(bundle: Bundle) {
        (target as DefaultEventLogger).log("clx", "_ae", bundle)
    }

    /**
     * Returns the parsed settings, or null when the file is missing or when reading or parsing
     * throws; failures are logged, not rethrown.
     */
    fun readCachedSettings(): JSONObject? {
        // Debug and verbose messages are written only when the tag's level allows them, while the
        // error log is unconditional.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var settings: JSONObject? = null
        var stream: FileInputStream? = null
        try {
            val file = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                stream = FileInputStream(file)
                settings = JSONObject(StreamUtils.readFully(stream))
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including when the file is missing and no stream was opened.
            StreamUtils.closeQuietly(stream, "Error while closing settings cache file.")
        }
        return settings
    }

    /**
     * The error is always logged first. It is posted to the renderer's event dispatcher only when
     * a handler is present; otherwise logging is all that happens.
     */
    fun onAudioSinkError(e: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (target as AudioTrackRenderer).eventDispatcher
        val handler = dispatcher.H as Handler?
        if (handler != null) {
            handler.post(DispatchTask(dispatcher, e, 1))
        }
    }

    /**
     * Pairs each sample in the batch with the previous state of the same pointer id, using the
     * LongMap target as memory between batches.
     */
    fun buildCueMap(batch: PointerBatch, calculator: PositionCalculator): EventResult {
        val samples = batch.entries as List<*>
        val changes = LongMap(samples.size)
        val count = samples.size
        for (i in 0 until count) {
            val sample = samples[i] as PointerSample
            val previousByPointer = target as LongMap
            val previous = previousByPointer.get(sample.id) as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer not seen before gets its own time and position as its previous values and
            // is treated as previously up.
            if (previous == null) {
                previousUptime = sample.uptime
                previousPosition = sample.position
                previousDown = false
            } else {
                // Stored positions are in screen space, so the previous one is converted to local
                // coordinates by the calculator.
                previousPosition = (calculator as RootPositionCalculator).screenToLocal(previous.screenPosition)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            changes.put(
                sample.id,
                PointerChange(
                    sample.id, sample.uptime, sample.position, sample.down, sample.pressure,
                    previousUptime, previousPosition, previousDown, sample.type, sample.historical,
                    sample.scrollDelta, sample.originalPosition
                )
            )
            // Only pointers that are still down are remembered for the next batch.
            if (sample.down) {
                // Example: pointer 5 goes down at uptime 100, so its change has previous uptime
                // 100 and previousDown false, and a snapshot is stored. At uptime 116 the change
                // reports previous uptime 100 and previousDown true. Once the pointer reports up,
                // its entry is removed.
                previousByPointer.put(sample.id, PointerSnapshot(sample.uptime, sample.screenPosition, sample.down))
            } else {
                previousByPointer.remove(sample.id)
            }
        }
        return EventResult(changes, 16, batch)
    }

    /**
     * Clips the host's transform to the rectangle with the given clip op; no rounding is applied
     * here.
     */
    fun drawRoundedRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (target as CompositeHost).transform().clipRect(left, top, right, bottom, clipOp)
    }

    /**
     * Scales about the pivot rather than the origin by translating to it, scaling and translating
     * back, which keeps the pivot fixed. For example, pivot (50, 20) with scale 2 maps (60, 20) to
     * (70, 20).
     */
    fun rotateAround(scaleX: Float, scaleY: Float, pivot: Long) {
        val transform = (target as CompositeHost).transform()
        transform.translate(PackedOffset.x(pivot), PackedOffset.y(pivot))
        transform.scale(scaleX, scaleY)
        transform.translate(-PackedOffset.x(pivot), -PackedOffset.y(pivot))
    }

    /**
     * Shrinks the host size by the four edge amounts and moves the origin to the top-left inset.
     * For example, a 100 by 50 host with left 10, top 5, right 20 and bottom 5 becomes 70 by 40
     * and is translated by (10, 5).
     */
    fun resizeClip(left: Float, top: Float, right: Float, bottom: Float) {
        val host = target as CompositeHost
        val transform = host.transform()
        val newSize = Packing.size(
            PackedSize.width(host.size()) - (right + left),
            PackedSize.height(host.size()) - (bottom + top)
        )
        // Checked before setSize, so insets larger than the host throw IllegalArgumentException
        // and leave both size and transform unchanged.
        require(PackedSize.width(newSize) >= 0.0f && PackedSize.height(newSize) >= 0.0f) {
            "Width and height must be greater than or equal to zero"
        }
        host.setSize(newSize)
        transform.translate(left, top)
    }

    fun translate(dx: Float, dy: Float) {
        (target as CompositeHost).transform().translate(dx, dy)
    }
}
