/*
 * Packs many unrelated one-argument callbacks into one class. switchId picks a branch, and
 * capturedA and capturedB carry the two values that branch was built with. The branches fall into
 * groups: waiter removal on cancellation (0, 1, 10); shutdown and future completion from a
 * completion cause (2, 16); read recording (3); placement and constraint setup (4, 6, 11, 15, 17,
 * 18); effect bodies that return a result object (5, 7, 12, 13); navigation options and back-stack
 * entries (8, 9); sheet options (14); and API calls carrying the user's session token (19 onward).
 * SuspendMutex builds switchId 0 as its cancellation handler.
 */
package app.coroutine.sync

import adapter.StateSetter
import anchoring.VerticalLinks
import bridge.ConsumerAdapter
import cache.DiskCache
import collection.ValueSet
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.api.request.FetchQuestionsByExamRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.IsLevelUpEnabledRequest
import com.cyriro.android.api.request.OnboardingCompletedRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import common.IndexedDisposable
import constraints.ConstrainBlock
import constraints.ConstraintMeasurer
import constraints.Dimension
import constraints.DimensionKind
import constraints.ReferenceAnchors
import effect.IndexedEffect
import entries.BackStackEntries
import frames.FrameInfo
import futures.FutureCompleter
import graphics.GraphicsLayerNode
import graphics.LayerModifierNode
import graphs.GraphExtensions
import lambda.IndexedLambda
import layout.LayoutItem
import layout.PlaceableItem
import layout.PlacingScope
import linking.HorizontalLinks
import model.SheetModel
import navhost.ControllerEffectResult
import navhost.TransitionState
import navigation.AnimSpec
import navigation.BackStackEntry
import navigation.Destination
import navigation.DestinationGraph
import navigation.DestinationNavigator
import navigation.NavOptionsSpec
import navigation.NavigationController
import navigation.NavigationOptions
import observer.SubscriptionObserver
import options.SheetOptions
import popup.PopupEffectResult
import popup.PopupView
import popup.PositionProvider
import repository.ApiRepository
import repository.ResponseMappers
import stream.Stream
import ui.NodeModifier
import ui.ZIndexNode
import util.Extensions

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

// Shared single-argument callback; switchId selects which behaviour runs.
class RequestCallable(
    val capturedA: Any?,
    val switchId: Int,
    val capturedB: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The opt-in is needed because the future-completion branch calls Deferred.getCompleted, which
     * is an experimental coroutines API.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(value: Any?): Any? {
        // Each branch casts value, capturedA and capturedB to the types it expects. A switchId
        // paired with the wrong captured values therefore fails with a cast exception only when
        // invoked, not when the object is built.
        return when (switchId) {
            0 -> {
                // This is the cancellation handler for SuspendMutex.lock. capturedB is the Ref
                // holding the Awaiter that lock registered, so removing it stops resumeAll from
                // resuming a cancelled waiter.
                val clock = capturedA as SuspendMutex
                val awaiterRef = capturedB as Ref.ObjectRef<*>
                // Removal holds the same lock as resumeAll and lock, so it cannot interleave with
                // the list swap. If the awaiter was already resumed and cleared, remove finds
                // nothing and has no effect.
                synchronized(clock.lockObject) {
                    // An unset element throws, as a lateinit read would. lock sets the element
                    // before it registers this handler.
                    val awaiter = awaiterRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property awaiter has not been initialized")
                    clock.waiters.remove(awaiter as Awaiter<*>)
                }
                Unit
            }
            1 -> {
                // Same removal for a WaitList: the cancelled continuation in capturedB is dropped
                // while holding the list's own lock.
                val waitList = capturedA as WaitList
                val continuation = capturedB as CancellableContinuation<*>
                synchronized(waitList.lock) {
                    waitList.waiters.remove(continuation)
                }
                Unit
            }
            2 -> {
                // This is a completion handler. value is the cause the work ended with, and
                // capturedB is a cause fixed when the callback was built; either may be null.
                val throwable = value as Throwable?
                val runner = capturedA as ComposeRunner
                val runnerCause = capturedB as Throwable?
                synchronized(runner.stateLock) {
                    // closeCause becomes capturedB with value attached as a suppressed exception,
                    // unless value is null or a CancellationException. If capturedB is null,
                    // closeCause becomes null and value is dropped. Example: capturedB =
                    // IOException and value = IllegalStateException give an IOException carrying
                    // one suppressed exception.
                    runner.closeCause = runnerCause?.apply {
                        if (throwable != null && throwable !is CancellationException) {
                            addSuppressed(throwable)
                        }
                    }
                    // The state changes inside the same lock, so code synchronizing on stateLock
                    // sees closeCause and ShutDown together.
                    runner.state.value = RunnerState.ShutDown
                }
                Unit
            }
            // Reports the read value to the recorder. The value is also added to the ValueSet when
            // one was captured; a null capturedB skips the add.
            3 -> {
                (capturedA as ReadRecorder).recordRead(value)
                (capturedB as ValueSet?)?.add(value)
                Unit
            }
            4 -> {
                // value is the receiver of combine and the captured modifier is its argument, and
                // the combined modifier is passed to capturedA.
                val combined = (value as NodeModifier).combine(capturedB as NodeModifier)
                (capturedA as androidx.compose.ui.node.a_2).X(combined)
                Unit
            }
            5 -> {
                value as EffectScope
                // The provider is set before updatePosition, so the position is computed with the
                // new provider. A fresh result object is returned as the effect's result.
                val popup = capturedA as PopupView
                popup.setPositionProvider(capturedB as PositionProvider)
                popup.updatePosition()
                PopupEffectResult()
            }
            6 -> {
                val measurer = capturedA as ConstraintMeasurer
                val measurables = capturedB as List<*>
                // capturedB is the measurables list in placement order. frameCache belongs to the
                // measurer and persists between invocations, so the fill below runs only while the
                // cache is empty.
                val frameCache = measurer.frameCache
                // Frames are copied from the solved widgets once per layout pass
                if (frameCache.isEmpty()) {
                    for (widget in measurer.state.children) {
                        val companion = widget.companion
                        // Children whose companion is not a LayoutItem have no measurable to key
                        // on, so they get no cache entry.
                        if (companion !is LayoutItem) {
                            continue
                        }
                        val frame = widget.frame
                        val owner = frame.widget
                        // A frame without an owning widget is cached as it is, keeping whatever
                        // left and top it already held.
                        if (owner != null) {
                            frame.left = owner.left()
                            frame.top = owner.top()
                            owner.left()
                            owner.top()
                            frame.copyAttributes(owner.frame)
                        }
                        frameCache[companion] = FrameInfo(frame)
                    }
                }
                // Measurables are placed in list order. The first one without a cached frame ends
                // the loop, so the measurables after it are not placed at all.
                for (index in 0 until measurables.size) {
                    val measurable = measurables[index] as LayoutItem
                    val frame = frameCache[measurable] ?: break
                    val placeables = measurer.placeables
                    // Only when all nine transform values are NaN is the placeable placed at its
                    // plain offset, without a layer. Example: a frame where only alpha = 0.5 is
                    // set fails this test and takes the layer path.
                    if (frame.rotationX.isNaN() && frame.rotationY.isNaN() && frame.rotationZ.isNaN()
                        && frame.translationX.isNaN() && frame.translationY.isNaN() && frame.translationZ.isNaN()
                        && frame.scaleX.isNaN() && frame.scaleY.isNaN() && frame.alpha.isNaN()
                    ) {
                        val left = frameCache[measurable]!!.left
                        val top = frameCache[measurable]!!.top
                        val placeable = placeables[measurable]
                        // A measurable that has a frame but no placeable is skipped, and the loop
                        // moves on to the next one.
                        if (placeable != null) {
                            PlacingScope.placeAtOffset(placeable, io.sentry.config.a_2.d(left, top), 0.0f)
                        }
                    } else {
                        // If any transform value is set, placement goes through a layer whose
                        // block is built from this frame.
                        val layerBlock = IndexedLambda(14, frame)
                        val left = frameCache[measurable]!!.left
                        val top = frameCache[measurable]!!.top
                        // Example: translationZ = 4 gives zIndex 4, while NaN gives 0, so an unset
                        // value never reaches placement.
                        val zIndex = if (frame.translationZ.isNaN()) 0.0f else frame.translationZ
                        val placeable = placeables[measurable]
                        if (placeable != null) {
                            PlacingScope.placeWithLayer(placeable, left, top, zIndex, layerBlock)
                        }
                    }
                }
                Unit
            }
            7 -> {
                value as EffectScope
                // The observer subscribed to the stream wraps a consumer, which wraps a setter
                // over capturedB's state holder. The returned effect object holds that same
                // observer.
                val setter = StateSetter(capturedB as StateHolder, 3)
                val stream = capturedA as Stream
                val consumer = ConsumerAdapter(setter, 0)
                val observer = SubscriptionObserver(consumer)
                stream.subscribe(observer)
                IndexedEffect(12, observer)
            }
            8 -> {
                // Fills the navigation options: enter and exit animations end as 0 and pop
                // animations as -1, and all four are copied into the options builder.
                val builder = value as NavOptionsSpec
                val anim = AnimSpec()
                anim.enter = -1
                anim.exit = -1
                anim.popEnter = -1
                anim.popExit = -1
                anim.enter = 0
                anim.exit = 0
                val enter = anim.enter
                val options = builder.builder
                options.enterAnim = enter
                options.exitAnim = anim.exit
                options.popEnterAnim = anim.popEnter
                options.popExitAnim = anim.popExit
                val destination = capturedA as Destination
                // Only graph destinations get pop-up settings. The loop walks capturedA's
                // hierarchy and stops with no change as soon as an ancestor equals the parent of
                // the controller's current destination.
                if (destination is DestinationGraph) {
                    val iterator = Extensions.hierarchy(destination).iterator()
                    do {
                        val controller = capturedB as NavigationController
                        // If the hierarchy runs out without a match, the options pop up to the
                        // graph's start destination, not inclusive, with state saved. Example: for
                        // a hierarchy of two graphs where neither is the current destination's
                        // parent, this path is taken on the third check.
                        if (!iterator.hasNext()) {
                            builder.popUpToId = GraphExtensions.findStartDestination(controller.graph()).id
                            builder.inclusive = false
                            builder.inclusive = false
                            builder.saveState = true
                            break
                        }
                        val ancestor = iterator.next()
                        val current = controller.currentDestination()
                    } while (ancestor != current?.parent)
                }
                Unit
            }
            9 -> {
                // Maps a back-stack entry. It returns the entry itself when the navigator keeps
                // the same destination and a new entry when it redirects. It returns null when the
                // destination is not a Destination or the navigator returns null.
                val entry = value as BackStackEntry
                var result: BackStackEntry? = null
                val destination = entry.destination as? Destination
                if (destination != null) {
                    val arguments = entry.arguments()
                    val options = capturedB as NavigationOptions?
                    val navigator = capturedA as DestinationNavigator
                    val target = navigator.navigate(destination, arguments, options)
                    if (target != null) {
                        if (target == destination) {
                            result = entry
                        } else {
                            val state = navigator.state()
                            // The new entry merges the target's default arguments into the old
                            // entry's arguments. It takes the context, lifecycle state and view
                            // model from the controller of the navigator's state.
                            val targetArguments = target.addDefaultArguments(entry.arguments())
                            val controller = state.controller
                            result = BackStackEntries.create(
                                controller.context,
                                target,
                                targetArguments,
                                controller.hostLifecycleState(),
                                controller.viewModel
                            )
                        }
                    }
                }
                result
            }
            10 -> {
                // Detaches the wait list while holding the cache's monitor, so the detach
                // serializes with any other code that synchronizes on the same cache object.
                val cache = capturedA as DiskCache
                val waitList = capturedB as WaitList
                synchronized(cache) {
                    waitList.detach()
                }
                Unit
            }
            11 -> {
                // zIndex is read from the node on every invocation, so a change to the node takes
                // effect on the next placement. capturedA is placed at the origin.
                val zIndex = (capturedB as ZIndexNode).zIndex
                PlacingScope.place(capturedA as PlaceableItem, 0, 0, zIndex)
                Unit
            }
            12 -> {
                // Effect body: the controller gets capturedB as its lifecycle owner, and a fresh
                // result object is returned.
                value as EffectScope
                (capturedA as NavigationController).setLifecycleOwner(capturedB as androidx.lifecycle.z_2)
                ControllerEffectResult()
            }
            13 -> {
                value as EffectScope
                // This effect body only builds a disposable holding both captured values; the
                // branch runs nothing else.
                val observedState = capturedA as ObservedState
                val transitionState = capturedB as TransitionState
                IndexedDisposable(observedState, 6, transitionState)
            }
            14 -> {
                // Copies the model's fields into the options and installs capturedB as the result
                // callback. expanded is always set to false, whatever the model holds.
                val options = value as SheetOptions
                val model = capturedA as SheetModel
                options.primary = model.primary
                options.secondary = model.secondary
                options.items = model.items
                options.expanded = false
                options.selection = model.selection
                options.label = model.label
                options.description = model.description
                // The cast is unchecked, so a callback with other parameter types fails only when
                // it is later called.
                @Suppress("UNCHECKED_CAST")
                options.onResult = capturedB as Function1<Any?, Any?>
                Unit
            }
            15 -> {
                val scope = value as ConstrainBlock
                // Constraint setup: the dimension fills, and start and top are tied to the parent;
                // where the end goes depends on whether a block was captured.
                scope.setDimension(Dimension(DimensionKind.FILL))
                val parent = scope.parent
                VerticalLinks.link(scope.start, parent.start)
                HorizontalLinks.link(scope.top, parent.top)
                val block = capturedA as Function3<*, *, *>?
                val end = scope.end
                // With a block present, the end anchors to capturedB's start, so capturedB must
                // then be a ReferenceAnchors. Without a block, capturedB is not read and the end
                // anchors to the parent's end.
                if (block != null) {
                    VerticalLinks.link(end, (capturedB as ReferenceAnchors).start)
                } else {
                    VerticalLinks.link(end, parent.end)
                }
                Unit
            }
            16 -> {
                // Forwards a Deferred's outcome to a future. A cancellation cancels the delegate,
                // any other cause fails it, and a null cause sets the completed value.
                val cause = value as Throwable?
                val completer = capturedA as FutureCompleter
                if (cause != null) {
                    if (cause is CancellationException) {
                        completer.attemptedSetting = true
                        val future = completer.future
                        // The completer's references are cleared only when the delegate accepts
                        // the outcome. If the future was already done, they are kept, though
                        // attemptedSetting is still set to true.
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    } else {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.setException(cause)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    }
                } else {
                    // getCompleted throws unless the Deferred has already completed, so this path
                    // relies on a null cause arriving only after completion.
                    val result = (capturedB as Deferred<*>).getCompleted()
                    completer.attemptedSetting = true
                    val future = completer.future
                    if (future != null && future.delegate.set(result)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                }
                Unit
            }
            17 -> {
                val scope = value as PlacingScope
                val layerBlock = (capturedB as LayerModifierNode).layerBlock
                // The layer block is read from the node on each call, so placement at the origin
                // uses whatever block the node holds at that moment.
                PlacingScope.placeWithLayerDefault(scope, capturedA as PlaceableItem, 0, 0, layerBlock, 4)
                Unit
            }
            18 -> {
                val scope = value as PlacingScope
                val layerBlock = (capturedB as GraphicsLayerNode).layerBlock
                // Same placement as the previous branch, but the layer block comes from a
                // GraphicsLayerNode.
                PlacingScope.placeWithLayerDefault(scope, capturedA as PlaceableItem, 0, 0, layerBlock, 4)
                Unit
            }
            19 -> {
                // From here on, value is the user whose sessionToken goes with each service call.
                // The captured values supply the repository and the request, and the service's
                // return value is returned.
                val parseUser = value as ParseUser
                val key = capturedA as CompositeKey
                // Unlike the other API branches, this one builds its request from a captured key,
                // and it takes the repository from capturedB.
                val req = FetchQuestionsByExamRequest(key)
                (capturedB as ApiRepository).service.fetchQuestionsByExam(parseUser.sessionToken, req)
            }
            20 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as FetchLevelUpQuizQuestionsRequest
                service.fetchLevelUpQuizQuestions(parseUser.sessionToken, req)
            }
            21 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as FetchDraleLorQuestionsRequest
                service.fetchDraleLorQuestions(parseUser.sessionToken, req)
            }
            22 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as FetchQuizQuestionsRequest
                service.fetchQuizQuestions(parseUser.sessionToken, req)
            }
            23 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as FetchReferralInfoRequest
                // The response passes through the referral-info mapper before it is returned.
                service.fetchReferralInfo(parseUser.sessionToken, req)
                    .map(
                        ResponseMappers.REFERRAL_INFO
                    )
            }
            24 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as IsLevelUpEnabledRequest
                // The response passes through the level-up-enabled mapper before it is returned.
                service.isLevelUpEnabled(parseUser.sessionToken, req)
                    .map(
                        ResponseMappers.LEVEL_UP_ENABLED
                    )
            }
            25 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as OnboardingCompletedRequest
                service.onboardingCompleted(parseUser.sessionToken, req)
            }
            26 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as ResetLevelUpProgressRequest
                service.resetLevelUpProgress(parseUser.sessionToken, req)
            }
            27 -> {
                val parseUser = value as ParseUser
                val repository = capturedA as ApiRepository
                // This call and the password call also pass the user's id alongside the session
                // token.
                repository.service.putDeleteRequestedDate(
                    parseUser.sessionToken,
                    parseUser.userId,
                    capturedB as PutDeleteRequestedDateRequest
                )
            }
            28 -> {
                val parseUser = value as ParseUser
                val service = (capturedA as ApiRepository).service
                val req = capturedB as SubscribeWithGoogleReceiptRequest
                service.subscribeWithGoogleReceipt(parseUser.sessionToken, req)
            }
            else -> {
                // Every switchId not matched above, including negative ones, ends here and sends a
                // password update.
                val parseUser = value as ParseUser
                val repository = capturedA as ApiRepository
                repository.service.putPassword(
                    parseUser.sessionToken,
                    parseUser.userId,
                    capturedB as PutPasswordRequest
                )
            }
        }
    }
}
