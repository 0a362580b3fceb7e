/*
 * Routes many unrelated callbacks through one class: each instance stores an integer kind and a
 * target object, and every method casts target to the type its role expects before acting on it.
 * handleAction, reduce and the scroll helpers branch on kind, while the other methods assume one
 * target type whatever the kind is. A caller must pair each method with an instance built for that
 * role, or the cast throws ClassCastException. Roles cover launch, onboarding, quiz and
 * verification navigation, text selection and key shortcuts, list and pager scroll math, Parcel
 * writes, identify-storage migration, and a file cache. The companion's cacheFileName names both
 * the temp files saveStream writes and the final files findCachedFile looks for.
 */
package app.dispatch3

import accountdata.AccountDataSource
import app.screens.AnalyticsTracker
import analyticscore.AnalyticsCore
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import animcache.CacheDirectorySource
import bundles.BundleFactory
import collection.ItemVector
import com.bumptech.glide.d_2
import com.google.android.gms.internal.play_billing.C_2
import com.cyriro.android.api.UtmParams
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.widget.PPLoadingButton
import common.RepositoryCall
import common.SelectionAdjustment
import compat.Api28Factory
import databinding.LaunchBinding
import databinding.OnboardingBinding
import databinding.VerificationBinding
import events.RefreshRequest
import examsearch.ExamSearchViewModel
import zaldenix.ChoosePlanSelected
import zaldenix.ZaldeNixAction
import zaldenix.ZaldeNixActionHandler
import zaldenix.ZaldeNixEvent
import zaldenix.ZaldeNixRenderer
import zaldenix.ZaldeNixState
import functions.ActionConsumer
import functions.MapFunction
import functions.Reducer
import functions.ResultConsumer
import identifystorage.FileIdentifyStorage
import keyboard.ShowSoftInputTask
import keys.KeyFactory
import keys.KeyMatcher
import launchaction.CompleteLaunch
import launchaction.LaunchAction
import launchaction.LaunchActionHandler
import launchaction.NoAction
import launchaction.OpenChoosePlan
import launchaction.OpenExamDetails
import launchaction.OpenLegacyPurchase
import launchaction.OpenMagicEmail
import launchaction.OpenWelcome
import launchaction.ShowError
import lazylist.ListItemInfo
import lazylist.ListScrollState
import legacy.LegacyFactory
import mapping.Mapper
import mappers.ResultMapper
import menuaction.MenuActionHandler
import onboarding.OnboardingButtonsState
import onboarding.OnboardingEvent
import onboarding.OnboardingState
import onboarding.PageSelected
import onboarding.TapEventChanged
import pager.PageItemInfo
import pager.PageScrollState
import quizlaunch.CloseQuiz
import quizlaunch.OpenQuiz
import quizlaunch.OpenQuizReview
import quizlaunch.QuizAction
import quizlaunch.QuizActionHandler
import quizlaunch.QuizIdle
import reactive.CallableSingle
import settings.AccountSettingsViewModel
import settings.Messages
import storagemigration.IdentifyStorageMigration
import textinput.KeyBindings
import textinput.KeyMapping
import textselection.SelectionManager
import textunit.TextUnitBits
import textunit.TextUnitTypes
import app.account2.UtmCampaign
import tracking.UtmSource
import uicore.CallbackAdapter
import uicore.EmptyConstraints
import uicore.IndexTracker
import uicore.TrackedNode
import verification.BillingFlowChanged
import verification.VerificationFragment
import verification.VerificationState
import verification.VerificationUiState
import viewstate.ViewStateListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Optional
import java.util.concurrent.atomic.AtomicInteger

// One instance plays one of several roles, picked by [kind]; [target] is the object that role acts on.
class ActionDispatcher : MapFunction, ActionConsumer, Mapper, ResultConsumer, KeyMapping, Reducer {

    /**
     * Selects the branch taken in handleAction, reduce and the scroll helpers; it is fixed at
     * construction.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object the current role acts on, and its runtime type must match the cast used by
     * whichever method is called. It can be null: for kind 12, and when the two-argument
     * constructor is given null, focusEditor and hideKeyboard then return early.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds kind 13, whose target is the overlay of the given ViewGroup rather than the group
     * itself.
     */
    constructor(root: ViewGroup) {
        kind = 13
        target = root.overlay
    }

    /**
     * Kinds 11, 12 and 27 get a prepared target: a 16-slot ItemVector, nothing, or a factory
     * chosen by SDK level. Every other kind gets a fresh AtomicInteger(0), which is the counter
     * kind 24 later reads through a nested dispatcher.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> target = ItemVector(arrayOfNulls<TrackedNode>(16))
            12 -> Unit
            // SDK 28 and above gets Api28Factory, and lower levels get LegacyFactory; both are
            // given 5.
            27 -> target = if (Build.VERSION.SDK_INT >= 28) {
                Api28Factory(5)
            } else {
                LegacyFactory(5)
            }
            else -> {
                target = AtomicInteger(0)
                if (TextUtils.isEmpty("Datastore")) {
                    throw IllegalArgumentException("resourceName cannot be empty or null!")
                }
            }
        }
    }

    /**
     * Returns false without touching the selection when the text is empty or no layout result
     * exists yet. Otherwise it updates the selection at pos through
     * SelectionManager.updateSelection and returns true.
     */
    fun trySelectAt(pos: Long, adjustment: SelectionAdjustment): Boolean {
        val fm = target as SelectionManager
        if (fm.textValue().content.text.length == 0) return false
        val layout = fm.layoutState
        if (layout == null || layout.layoutResult() == null) return false
        SelectionManager.updateSelection(fm, fm.textValue(), pos, false, false, adjustment, false)
        return true
    }

    /**
     * Applies the same guards as trySelectAt, then starts a drag by setting up state before the
     * selection update reads it. The drag start position is stored, previousOffset is reset to -1,
     * handles are shown, and the update passes true where trySelectAt passes false.
     */
    fun startSelectionAt(pos: Long, adjustment: SelectionAdjustment): Boolean {
        val fm = target as SelectionManager
        if (fm.textValue().content.text.length == 0) return false
        val layout = fm.layoutState
        if (layout == null || layout.layoutResult() == null) return false
        val feedback = fm.hapticFeedback
        // Haptic feedback is optional, so a missing feedback object skips the vibration and the
        // drag still starts.
        feedback?.perform()
        fm.dragStartPosition = pos
        fm.previousOffset = -1
        fm.setHandlesVisible(true)
        SelectionManager.updateSelection(fm, fm.textValue(), fm.dragStartPosition, true, false, adjustment, false)
        return true
    }

    /**
     * Wraps the delegate Mapper's result so that a null result becomes Optional.empty() instead of
     * null.
     */
    override fun findOptional(p0: Any?): Any {
        return Optional.ofNullable((target as Mapper).findOptional(p0))
    }

    /**
     * Every kind other than 4 is treated as the verification reducer.
     */
    override fun reduce(p0: Any?, p1: Any?): Any {
        when (kind) {
            // The intro's reducer (kind 4) stands in onboarding.ActionMapper.
            4 -> return onboarding.ActionMapper(4).apply(p0 as OnboardingEvent, p1 as OnboardingState)
            else -> {
                // Builds a new VerificationState that keeps the old params and takes only
                // billingFlowState from the event, so the previous state object is never mutated.
                val reducer = p0 as BillingFlowChanged
                val state = p1 as VerificationState
                return VerificationState(state.params, reducer.billingFlowState)
            }
        }
    }

    /**
     * Shows the soft keyboard for the best candidate view. If target is itself an editor or is in
     * edit mode, it is focused and used. Otherwise the view already focused in the window is used,
     * and failing that the window's content view.
     */
    fun focusEditor(): Unit {
        val view: View = (target as View?) ?: return
        val focused = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else {
            view.rootView.findFocus()
        }
        // This local target shadows the field, so from here on it refers to the chosen view, not
        // the dispatcher's target.
        val target: View? = focused ?: view.rootView.findViewById(android.R.id.content)
        // The show request is posted only while the view's window has focus, so a call made before
        // the window is focused does nothing.
        if (target != null && target.hasWindowFocus()) {
            target.post(ShowSoftInputTask(target, 0))
        }
    }

    /**
     * Builds a repository call from the data source, runs it as a single-value stream with a
     * fallback, and flat-maps each result through ResultMapper(27, adapter). Int.MAX_VALUE is
     * passed as flatMap's second argument.
     */
    override fun apply(p0: Any?): Any {
        val adapter = target as AccountDataSource
        val userRepo = adapter.repository
        val call = RepositoryCall(3, userRepo)
        return CallableSingle(1, call).toStream().withFallback(qb.u_2.G)
            .flatMap(ResultMapper(27, adapter), Int.MAX_VALUE)
    }

    // The cancel-deletion result (its receiver is AccountDeleteDependencies) now stands in CancelDeletionResultConsumer.
    override fun accept(p0: Any?, p1: Any?) =
        app.common2.CancelDeletionResultConsumer(target as app.common2.AccountDeleteDependencies).accept(p0, p1 as Throwable?)

    /**
     * Consumes one action or state object and turns it into UI work, which differs by kind. The
     * payload p0 must match the type each branch casts it to.
     */
    override fun handleAction(p0: Any?) {
        when (kind) {
            // Launch actions are told apart by class or by singleton equality. Every navigating
            // branch except the magic-link one first calls prepareNavigation on the handler.
            2 -> {
                val action = p0 as LaunchAction
                val handler = target as LaunchActionHandler
                // A magic link is logged to analytics and then handed to the activity, which
                // handles it without a navigation-graph destination.
                if (action is OpenMagicEmail) {
                    AnalyticsTracker.logEvent("Magic Email")
                    (handler.navigator as LaunchActivity).handleMagicLink(action.link)
                } else if (action == OpenWelcome) {
                    LaunchActionHandler.prepareNavigation(handler)
                    (handler.navigator as LaunchActivity).navController.navigate(2131361899, null, null)
                } else if (action is OpenExamDetails) {
                    LaunchActionHandler.prepareNavigation(handler)
                    val activity = handler.navigator as LaunchActivity
                    // The exam name and guid travel to the destination as named bundle arguments.
                    val args = BundleFactory.bundleOf(
                        "examName" to action.examName,
                        "examGuid" to action.examGuid
                    )
                    activity.navController.navigate(2131361900, args, null)
                } else if (action is OpenChoosePlan) {
                    LaunchActionHandler.prepareNavigation(handler)
                    val activity = handler.navigator as LaunchActivity
                    val args = BundleFactory.bundleOf("Params" to action.params)
                    activity.navController.navigate(2131361898, args, null)
                } else if (action is OpenLegacyPurchase) {
                    LaunchActionHandler.prepareNavigation(handler)
                    val activity = handler.navigator as LaunchActivity
                    val args = BundleFactory.bundleOf("params" to action.params)
                    activity.navController.navigate(2131361897, args, null)
                } else if (action == CompleteLaunch) {
                    LaunchActionHandler.prepareNavigation(handler)
                    handler.sessionFlags.reset()
                    val activity = handler.navigator as LaunchActivity
                    activity.navController.navigate(2131361896, null, null)
                    activity.launchState().markComplete()
                } else if (action is ShowError) {
                    // The error text is a formatted string resource that takes the action's detail
                    // as its argument. The input field is cleared before the message is shown, and
                    // binding!! throws if the fragment's binding is gone.
                    val message = handler.resources.getString(2132018127, action.detail)
                    val binding = handler.hostFragment.binding!!
                    (binding as LaunchBinding).inputField.setText("")
                    Messages.showText(handler.messageHost, message)
                } else {
                    action == NoAction
                }
            }
            3 -> {
                // Mirrors the two enabled flags onto the two onboarding buttons, with no other
                // state involved.
                val event = p0 as OnboardingButtonsState
                val fragment = target as OnboardingFragment
                val view = fragment.binding!! as OnboardingBinding
                view.primaryButton.setEnabled(event.primaryEnabled)
                view.secondaryButton.setEnabled(event.secondaryEnabled)
            }
            7 -> {
                val uri = Uri.parse("https://www.studyhub.example/exam-search")
                // Adds UTM source and campaign values to the fixed URI, then hands the tagged
                // string to the view model's URL opener.
                val tagged = C_2.i(uri, UtmParams(UtmSource.APP_SETTINGS, UtmCampaign.EXAM_SEARCH_ONBOARDING))
                (target as ExamSearchViewModel).urlOpener.open(tagged.toString())
            }
            9 -> {
                val action = p0 as ZaldeNixAction
                val fragment = target as ZaldeNixActionHandler
                // Any open dialog is dismissed first, so at most one dialog from this handler is
                // on screen after each action.
                fragment.dialogController.dismiss()
                val dialogs = fragment.dialogController
                val resources = fragment.resources
                if (action == ZaldeNixEvent.SHOW_INFO) {
                    val str = resources.getString(2132017242)
                    dialogs.show(2132017243, str, arrayOf<SimpleDialogFragment.ButtonConfig>(), false)
                } else if (action == ZaldeNixEvent.SHOW_ERROR) {
                    val str = resources.getString(2132017211)
                    dialogs.show(
                        2132017212, str,
                        arrayOf(
                            SimpleDialogFragment.ButtonConfig(
                                2131362961, 2132018285, 2132083109, 2131099780, null
                            )
                        ),
                        true
                    )
                } else if (action is ChoosePlanSelected) {
                    val activity = fragment.navigator as LaunchActivity
                    // Builds plan-selection params from the chosen exam data; the other
                    // constructor arguments are fixed for this entry point.
                    val params = ChoosePlanParams(
                        action.examData, null, true, false, 10
                    )
                    val args = BundleFactory.bundleOf("Params" to params)
                    activity.navController.navigate(2131361915, args, null)
                } else if (action == ZaldeNixEvent.COMPLETE) {
                    // Applies the same completion order as the launch branch: reset flags,
                    // navigate, then mark the launch complete.
                    fragment.sessionFlags.reset()
                    val activity = fragment.navigator as LaunchActivity
                    activity.navController.navigate(2131361914, null, null)
                    activity.launchState().markComplete()
                } else {
                    action == ZaldeNixEvent.NONE
                }
            }
            10 -> {
                (target as ZaldeNixRenderer).render(p0 as ZaldeNixState)
            }
            16 -> {
                // Only the one matching menu item id triggers the click action, and any other id
                // is ignored.
                if ((p0 as Number).toInt() == 2131362087) {
                    (target as MenuActionHandler).clickAction.perform()
                }
            }
            19 -> {
                val state = p0 as VerificationUiState
                val fragment = target as VerificationFragment
                val button: PPLoadingButton = (fragment.binding!! as VerificationBinding).retryButton
                // While loading, the retry button shows its spinner and is disabled, so a second
                // retry cannot be started until loading ends.
                val loading = state.isLoading
                button.setLoading(loading)
                button.setEnabled(!loading)
            }
            24 -> {
                // The target here is another dispatcher, whose own target must be the
                // AtomicInteger made by the one-argument constructor. getAndIncrement returns the
                // old value, so only the first call sees 0.
                val activity = target as ActionDispatcher
                if ((activity.target as AtomicInteger).getAndIncrement() == 0) {
                    SystemClock.uptimeMillis()
                }
            }
            else -> {
                // Any kind without its own branch lands here and is treated as a quiz action.
                val state = p0 as QuizAction
                val handler = target as QuizActionHandler
                if (state is OpenQuiz) {
                    val launchActivity = handler.navigator as LaunchActivity
                    val args = BundleFactory.bundleOf("Params" to state.params)
                    launchActivity.navController.navigate(2131361909, args, null)
                } else if (state is OpenQuizReview) {
                    val launchActivity = handler.navigator as LaunchActivity
                    val args = BundleFactory.bundleOf("Params" to state.params)
                    launchActivity.navController.navigate(2131361910, args, null)
                } else if (state is CloseQuiz) {
                    (handler.navigator as LaunchActivity).navController.popBackStack()
                    handler.eventSink.post(RefreshRequest(true))
                } else {
                    state == QuizIdle
                }
            }
        }
    }

    /**
     * The GONE visibility is set only on a view attached to a parent. The listener is told state 0
     * either way.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = 8
        }
        val callback = target as ViewStateListener
        callback.onStateChanged(0)
    }

    fun hideKeyboard() {
        // With a null target this returns at once; otherwise the input method manager hides the
        // keyboard for the view's window token.
        val view = target as View? ?: return
        view.context.getSystemService("input_method")
            .let { imm -> imm as InputMethodManager }
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Modifier combinations are checked in a fixed order: Ctrl+Shift, then Ctrl, then Shift, then
     * Alt. So Ctrl+Shift+Left yields 35 and never reaches the Ctrl-only table's 4.
     */
    override fun resolveKeyCommand(event: KeyEvent): Int {
        val result: Int = if (event.isShiftPressed && event.isCtrlPressed) {
            val key = KeyFactory.fromKeyCode(event.keyCode)
            if (KeyMatcher.matches(key, KeyBindings.directionLeft)) {
                35
            } else if (KeyMatcher.matches(key, KeyBindings.directionRight)) {
                36
            } else if (KeyMatcher.matches(key, KeyBindings.directionUp)) {
                38
            } else if (KeyMatcher.matches(key, KeyBindings.directionDown)) {
                37
            } else {
                0
            }
        } else if (event.isCtrlPressed) {
            val key = KeyFactory.fromKeyCode(event.keyCode)
            if (KeyMatcher.matches(key, KeyBindings.directionLeft)) {
                4
            } else if (KeyMatcher.matches(key, KeyBindings.directionRight)) {
                3
            } else if (KeyMatcher.matches(key, KeyBindings.directionUp)) {
                6
            } else if (KeyMatcher.matches(key, KeyBindings.directionDown)) {
                5
            } else if (KeyMatcher.matches(key, KeyBindings.letterH)) {
                20
            } else if (KeyMatcher.matches(key, KeyBindings.delete)) {
                23
            } else if (KeyMatcher.matches(key, KeyBindings.backspace)) {
                22
            } else if (KeyMatcher.matches(key, KeyBindings.backslash)) {
                43
            } else {
                0
            }
        } else if (event.isShiftPressed) {
            val key = KeyFactory.fromKeyCode(event.keyCode)
            if (KeyMatcher.matches(key, KeyBindings.moveHome)) {
                41
            } else if (KeyMatcher.matches(key, KeyBindings.moveEnd)) {
                42
            } else {
                0
            }
        } else if (event.isAltPressed) {
            val key = KeyFactory.fromKeyCode(event.keyCode)
            if (KeyMatcher.matches(key, KeyBindings.backspace)) {
                24
            } else if (KeyMatcher.matches(key, KeyBindings.delete)) {
                25
            } else {
                0
            }
        } else {
            0
        }
        // A 0 result falls back to the target KeyMapping, so keys not matched here are left to the
        // wrapped mapping.
        return if (result == 0) {
            (target as KeyMapping).resolveKeyCommand(event)
        } else {
            result
        }
    }

    companion object {
        /**
         * Builds a cache file name from a key. Characters that are not word characters are
         * stripped, oversized keys are hashed, the result is given a fixed prefix, and a temp
         * marker plus the type's extension is appended.
         */
        @JvmStatic
        fun cacheFileName(
            cacheKey: String,
            fileType: CacheFileType,
            isTemp: Boolean
        ): String {
            // A temp name puts ".temp" before the type's extension, so a partial download never
            // matches the final name that findCachedFile looks for.
            val extension = if (isTemp) {
                ".temp${fileType.extension}"
            } else {
                fileType.extension
            }
            // Every run of non-word characters is removed, so "a-b/c.d" becomes "abcd". Two keys
            // that differ only in punctuation therefore map to the same file.
            val filteredKey = cacheKey.replace(Regex("\\W+"), "")
            // The limit leaves room for the extension: a 5-character extension gives 237, and its
            // temp form adds 5 more characters and gives 232.
            val maxLength = 242 - extension.length
            // Keys too long for a file name are replaced by their MD5 hex digest.
            var result = if (filteredKey.length > maxLength) {
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    val digestBytes = digest.digest(filteredKey.toByteArray())
                    val sb = StringBuilder()
                    for (index in digestBytes.indices) {
                        // Each of the 16 digest bytes, negative ones included, is printed as two
                        // lowercase hex digits, giving a fixed 32-character key.
                        sb.append(
                            String.format("%02x", digestBytes[index])
                        )
                    }
                    sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5, the key is cut to maxLength characters instead, so two long
                    // keys that share that prefix collide.
                    filteredKey.substring(0, maxLength)
                }
            } else {
                filteredKey
            }
            return "lottie_cache_$result$extension"
        }
    }

    /**
     * Converts a target item index and pixel offset into a scroll distance from the current
     * position, based on the average item size.
     */
    fun calculateOffset(page: Int, offset: Int): Float {
        return when (kind) {
            8 -> {
                val avgSize = computeAverageSize()
                val state = target as ListScrollState
                // For lists the offset is clamped to at most one average item in either direction.
                // For example, avg 100, first visible 3, page 5, offset -150 and current offset 30
                // give 2*100-100-30 = 70.
                val indexInList = page - state.firstVisibleIndex()
                val clamped = kotlin.math.min(
                    kotlin.math.abs(offset), avgSize
                )
                val relativeOffset = (avgSize * indexInList).toFloat() +
                        if (offset < 0) clamped * -1 else clamped
                val currentOffset =
                    (state.scrollPosition.offsetState as ParcelableSnapshotMutableIntState).intValue
                relativeOffset - currentOffset
            }
            else -> {
                val state = target as PageScrollState
                // For pagers the distance is whole pages from the current page plus the raw
                // offset. For example, page 5, current page 3, size 100 and offset 20 give 220.
                val page2 = page - (state.scrollPosition.pageState as ParcelableSnapshotMutableIntState).intValue
                val avgSize = computeAverageSize()
                page2.toFloat() * avgSize + offset
            }
        }
    }

    /**
     * For lists this is the integer mean of the visible item sizes plus the spacing: sizes 90 and
     * 110 with spacing 8 give 108. For pagers it is the page size plus the page spacing.
     */
    fun computeAverageSize(): Int {
        return when (kind) {
            8 -> {
                val layoutInfo = (target as ListScrollState).layoutInfo()
                val items = layoutInfo.visibleItems
                var totalSize = 0
                for (index in 0 until items.size) {
                    totalSize += (items[index] as ListItemInfo).size
                }
                totalSize / items.size + layoutInfo.spacing
            }
            else -> {
                val state = target as PageScrollState
                val totalSize = state.pageSize()
                state.pageSpacing() + totalSize
            }
        }
    }

    /**
     * Despite its name, this returns the first visible index or page, not a count.
     */
    fun getItemCount(): Int {
        return when (kind) {
            8 -> (target as ListScrollState).firstVisibleIndex()
            else -> (target as PageScrollState).firstVisiblePage
        }
    }

    fun getCurrentValue(): Int {
        return when (kind) {
            8 -> ((target as ListScrollState).scrollPosition.offsetState as ParcelableSnapshotMutableIntState).intValue
            else -> (target as PageScrollState).firstVisibleOffset
        }
    }

    fun getViewportSize(): Int {
        return when (kind) {
            8 -> (target as ListScrollState).layoutInfo().viewportExtent
            else -> (target as PageScrollState).viewportExtent()
        }
    }

    /**
     * Returns the offset, not the size, of the visible item or page whose index equals targetId.
     * It returns 0 when that index is not currently visible.
     */
    fun findSizeForId(targetId: Int): Int {
        return when (kind) {
            8 -> {
                val featureList = (target as ListScrollState).layoutInfo().visibleItems
                var itemSize: ListItemInfo? = null
                for (idx in 0 until featureList.size) {
                    val feature = featureList[idx] as ListItemInfo
                    if (feature.index == targetId) {
                        itemSize = feature
                        break
                    }
                }
                itemSize?.offset ?: 0
            }
            else -> {
                val sizeList = (target as PageScrollState).layoutInfo().visiblePages
                var itemSize: PageItemInfo? = null
                for (idx in 0 until sizeList.size) {
                    val size = sizeList[idx] as PageItemInfo
                    if (size.index == targetId) {
                        itemSize = size
                        break
                    }
                }
                itemSize?.offset ?: 0
            }
        }
    }

    /**
     * For lists an empty visible range yields 0, while the pager branch calls first() and throws
     * NoSuchElementException when no page is visible.
     */
    fun getFirstValue(): Int {
        return when (kind) {
            8 -> {
                val firstFeature = (target as ListScrollState).layoutInfo().visibleItems.firstOrNull() as ListItemInfo?
                firstFeature?.index ?: 0
            }
            else -> {
                val firstSize = (target as PageScrollState).layoutInfo().visiblePages.first() as PageItemInfo
                firstSize.index
            }
        }
    }

    /**
     * Jumps to a new position without animating. For lists, width and height go to the scroll
     * position, the pending anchor and placement cache are cleared, and a remeasure is requested
     * if one is available.
     */
    fun resetSize(width: Int, height: Int) {
        when (kind) {
            8 -> {
                val state = target as ListScrollState
                val position = state.scrollPosition
                position.update(width, height)
                // Clearing the cached entries and constraints makes the next measure place items
                // from scratch instead of reusing positions from before the jump.
                position.pendingAnchor = null
                val cacheManager = state.placementCache
                (cacheManager.entries as LinkedHashMap<*, *>).clear()
                cacheManager.constraints = EmptyConstraints.DEFAULT
                val job = state.remeasurement
                job?.j()
            }
            else -> {
                val state = target as PageScrollState
                // For pagers, height divided by pageStride() becomes the offset fraction: height
                // 50 with stride 200 gives 0.25. Width is written into both the page state and the
                // page tracker.
                val scaleX = height.toFloat() / state.pageStride()
                val animState = state.scrollPosition
                (animState.pageState as ParcelableSnapshotMutableIntState).intValue = width
                (animState.pageTracker as IndexTracker).update(width)
                val abs = Math.abs(scaleX)
                // The zero check turns a negative zero fraction into positive 0.0 before it is
                // stored.
                val value = if (abs == 0.0f) 0.0f else scaleX
                (animState.offsetFractionState as ParcelableSnapshotMutableFloatState).floatValue = value
                animState.pendingAnchor = null
                val delegate = state.remeasurementState.value
                delegate?.j()
            }
        }
    }

    fun noOp() = Unit

    fun writeByte2(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    /**
     * Writes one flag byte for the unit's type: 0 for type 0L, 1 and 2 for the two other known
     * type constants, and 0 otherwise. The float value follows only when the type is not 0L, so a
     * reader must check the flag before reading it.
     */
    fun writeTextUnit(unit: Long) {
        val type = TextUnitBits.typeOf(unit)
        var flag = 0
        if (!TextUnitTypes.isSame(type, 0L)) {
            if (TextUnitTypes.isSame(type, 4294967296L)) {
                flag = 1
            } else if (TextUnitTypes.isSame(type, 8589934592L)) {
                flag = 2
            }
        }
        writeByte2(flag.toByte())
        if (!TextUnitTypes.isSame(TextUnitBits.typeOf(unit), 0L)) {
            writeFloat2(TextUnitBits.valueOf(unit))
        }
    }

    /**
     * For each of the two identify storages that is file-based, builds a new FileIdentifyStorage
     * with the same storage key and the configuration's context and instance name. It then runs a
     * migration that takes the new and the existing storage, first for the regular one and then
     * for the intercept one.
     */
    suspend fun runStorageIdentify() {
        val state = target as AnalyticsCore
        val config = state.configuration
        // A storage that is not a FileIdentifyStorage becomes null here, and its migration is
        // skipped.
        val storage = state.identifyStorage() as? FileIdentifyStorage
        val extraParam = state.logger

        if (storage != null) {
            val fetcher = FileIdentifyStorage(
                config.context, config.instanceName, extraParam,
                storage.storageKey, state.diagnostics
            )
            val wrapped = IdentifyStorageMigration(fetcher, storage, extraParam)
            wrapped.migrate()
        }
        val current = target as AnalyticsCore
        val storageFetcher = current.identifyInterceptStorage as? FileIdentifyStorage
        if (storageFetcher != null) {
            val fetcher = FileIdentifyStorage(
                config.context, config.instanceName, extraParam,
                storageFetcher.storageKey, current.diagnostics
            )
            val wrapped = IdentifyStorageMigration(fetcher, storageFetcher, extraParam)
            wrapped.migrate()
        }
    }

    /**
     * Called on every cache access. A plain file that occupies the directory's name is deleted so
     * the directory can be created. The results of delete and mkdirs are not checked.
     */
    fun getCacheDirectory(): File {
        val source = target as CacheDirectorySource
        val cacheDir = File(
            source.context.cacheDir, "lottie_network_cache"
        )
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * Copies the stream into a temp-named cache file in 1 KB chunks and returns that file. Both
     * streams are closed by use, even when a read or write throws. The returned file keeps its
     * temp name, so findCachedFile will not find it under that name.
     */
    @Throws(IOException::class)
    fun saveStream(
        key: String, stream: InputStream, fileType: CacheFileType
    ): File {
        val fileName = cacheFileName(key, fileType, true)
        val cacheFile = File(getCacheDirectory(), fileName)
        stream.use {
            FileOutputStream(cacheFile).use { fos ->
                val buf = ByteArray(1024)
                while (true) {
                    val len = stream.read(buf)
                    if (len == -1) break
                    fos.write(buf, 0, len)
                }
                fos.flush()
            }
        }
        return cacheFile
    }

    /**
     * Looks for the final, non-temp name of the key in the order JSON, ZIP, GZIP and returns the
     * first that exists. It returns null when none exists, and it resolves the cache directory
     * again for each probe.
     */
    fun findCachedFile(key: String): File? {
        val jsonFile = File(
            getCacheDirectory(),
            cacheFileName(key, CacheFileType.JSON, false)
        )
        return if (jsonFile.exists()) {
            jsonFile
        } else {
            val zipFile = File(
                getCacheDirectory(),
                cacheFileName(key, CacheFileType.ZIP, false)
            )
            if (zipFile.exists()) {
                zipFile
            } else {
                val gzipFile = File(
                    getCacheDirectory(),
                    cacheFileName(key, CacheFileType.GZIP, false)
                )
                if (gzipFile.exists()) {
                    gzipFile
                } else {
                    null
                }
            }
        }
    }
}
