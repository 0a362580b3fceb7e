/*
 * Implements one Function1 whose behaviour is chosen by the integer kind, and casts its single
 * captured value to whatever type that branch needs. The branches cover several areas: scroll
 * deltas for list, staggered and pager states, alignment-line collection, draw and focus
 * callbacks, effect disposers, semantics setters, a date-picker callback, future and coroutine
 * completion handlers, data-store cleanup, analytics screen tracking and log attributes, and a
 * typeface fallback. Both p1 and captured are cast without checks, so a kind paired with the wrong
 * captured type or argument throws ClassCastException. The lambda keeps no mutable state of its
 * own; branches act only on the captured object or on static objects they reference.
 */
package app.quiz.ui

import android.app.Activity
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import app.activity.ActivityHost
import app.analytics.AnalyticsPlugin
import app.analytics.core.AnalyticsClient
import app.analytics.core.AnalyticsDefaults
import app.analytics.log.ConsoleLogger
import app.analytics.screen.ScreenTrackingPlugin
import app.base.ComposeHostView
import app.base.GlobalChangeSignal
import app.base.ViewRegistration
import app.chart.LabeledEntry
import app.collection.KeyedMap
import app.coroutine.channel.SignalChannel
import app.effect.EffectDisposer
import app.effect.ListenerRegistration
import app.effect.ObserverRegistration
import app.exam.ExamDatePicker
import app.focus.FocusChange
import app.graphics.DrawCanvas
import app.graphics.TransformMatrix
import app.input.FocusListener
import app.lazy.list.ListMeasureResult
import app.lazy.list.ListScrollState
import app.lazy.staggered.ItemAnimation
import app.lazy.staggered.StaggeredItem
import app.lazy.staggered.StaggeredMeasureResult
import app.lazy.staggered.StaggeredScrollState
import app.lifecycle.LifecycleRegistration
import app.node.AlignmentLines
import app.node.AlignmentOwner
import app.node.NodeBlock
import app.node.NodeCallbacks
import app.node.NodeCoordinator
import app.node.NodeOwners
import app.pager.MeasuredPage
import app.pager.PagerMeasureResult
import app.pager.PagerScrollHandle
import app.pager.PagerState
import app.runtime.EffectScope
import app.scroll.ScrollRange
import app.semantics.SemanticRole
import app.semantics.SemanticsKeys
import app.semantics.SemanticsProps
import app.semantics.SemanticsReceiver
import app.storage.FileDataStore
import app.storage.FinalState
import app.text.StyledText
import app.text.font.TypefaceRequest
import app.text.font.TypefaceResolver
import app.text.format.NameFormatter
import app.work.JobFuture
import app.work.PendingTask
import com.segment.analytics.kotlin.core.ScreenEvent
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * One lambda class shared by many call sites; [kind] selects the behaviour and
 * [captured] holds the value the lambda closes over.
 */
class SwitchLambda(val kind: Int, val captured: Any?) : Function1<Any?, Any?> {

    /**
     * Builds a kind 10 lambda that captures the registration, so invoking it produces an
     * EffectDisposer of kind 3.
     */
    constructor(registration: LifecycleRegistration, host: ActivityHost) : this(10, registration)

    /**
     * Every branch ends in a value because the when is the return expression. Branches with
     * nothing to report return Unit, and the scroll branches return the amount of scroll consumed.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // The argument is a map entry whose value must be a SlotHandle.
                val (key, value) = p1 as Map.Entry<*, *>
                value as SlotHandle
                val j = (captured as SubcomposeSlots).slotKeys.indexOf(key)
                val z: Boolean
                // A key counts as active only when indexOf finds it below activeCount. For
                // example, with slotKeys [a, b, c] and activeCount 2, key c (index 2) and an
                // unknown key (index -1) both get disposed, and the branch returns true. Keys a
                // and b return false and are left alone.
                if (j >= 0 && j < captured.activeCount) {
                    z = false
                } else {
                    value.dispose()
                    z = true
                }
                z
            }
            1 -> {
                val opCode = p1 as MeasuredLayout
                val insns: Array<MeasuredLayout?> = captured as Array<MeasuredLayout?>
                // Stores the argument in slot 0 of the captured array, which must have at least
                // one element.
                insns[0] = opCode
                Unit
            }
            2 -> {
                // The incoming delta is negated here and negated back on return, so the state
                // works in the opposite sign to the caller.
                var f = -(p1 as Number).toFloat()
                val state: ListScrollState = captured as ListScrollState
                // Scrolling toward a blocked edge consumes nothing, so -f comes back as zero.
                if (f < 0.0f && !state.canScrollForward() || f > 0.0f && !state.canScrollBackward()) {
                    f = 0.0f
                } else {
                    // Each drag must begin with at most half a pixel left over from earlier calls;
                    // anything larger throws IllegalStateException with this message.
                    check(abs(state.pendingScroll) <= 0.5f) { "entered drag with non-zero pending scroll: ${state.pendingScroll}" }
                    state.pendingScroll += f
                    // Deltas of half a pixel or less only build up in pendingScroll. For example,
                    // p1 = 0.3 leaves pending at -0.3, returns 0.3, and triggers no measuring.
                    if (abs(state.pendingScroll) > 0.5f) {
                        val result = state.measureResultState.value as ListMeasureResult
                        val newPendingScroll = state.pendingScroll
                        val newOffsetForward = newPendingScroll.roundToInt()
                        val pivotIndex = state.lookaheadResult
                        // The delta is first tried on the current measure result. The lookahead
                        // result is tried next, but only when the first attempt succeeded.
                        val canConsumeDelta = result.tryApplyScroll(newOffsetForward, !state.hasLookaheadPass)
                        val spanningDelta = if (canConsumeDelta && pivotIndex != null) {
                            pivotIndex.tryApplyScroll(newOffsetForward, true)
                        } else {
                            canConsumeDelta
                        }
                        if (spanningDelta) {
                            // On success the shifted result is applied in place and the
                            // invalidator is written so that readers of it are notified. Prefetch
                            // gets the part of the pending delta that was used up.
                            state.applyMeasureResult(result, state.hasLookaheadPass, true)
                            val f = Unit
                            state.measurementInvalidator.value = f
                            state.notifyPrefetch(newPendingScroll - state.pendingScroll, result)
                        } else {
                            // Otherwise a full remeasure is requested when one is available, and
                            // prefetch is told against the state's current result.
                            val f = state.remeasurement
                            if (f != null) {
                                f.j()
                            }
                            state.notifyPrefetch(newPendingScroll - state.pendingScroll, state.currentResult())
                        }
                    }
                    // Any remainder beyond half a pixel is treated as not consumed. For example,
                    // p1 = 10 gives f = -10; if -3 is still pending afterwards, f becomes -7, the
                    // branch returns 7, and pending is reset to 0.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        f -= state.pendingScroll
                        state.pendingScroll = 0.0f
                    }
                }
                -f
            }
            3 -> {
                val owner = p1 as AlignmentOwner
                // Owners that are not placed add nothing.
                if (owner.isPlaced()) {
                    // Dirty lines are refreshed by laying out children first, so the values copied
                    // below are current.
                    if (owner.alignmentLines().dirty) {
                        owner.layoutChildren()
                    }
                    // Each line the owner reports is recorded against the owner's inner
                    // coordinator.
                    val entries = owner.alignmentLines().lineValues.entries.iterator()
                    val lines: AlignmentLines = captured as AlignmentLines
                    while (entries.hasNext()) {
                        val entry = entries.next()
                        AlignmentLines.addLine(lines, entry.key as AlignmentKey, (entry.value as Number).toInt(), owner.innerCoordinator())
                    }
                    // Walks up the parent chain, adding each line already recorded at every
                    // coordinator between the owner and the captured lines' owner. The walk stops
                    // at that owner's inner coordinator, and !! throws if the chain ends before
                    // reaching it.
                    var coordinator = owner.innerCoordinator().parent!!
                    while (coordinator != lines.owner.innerCoordinator()) {
                        for (line in lines.linesOf(coordinator).keys) {
                            line as AlignmentKey
                            AlignmentLines.addLine(lines, line, lines.positionOf(coordinator, line), coordinator)
                        }
                        coordinator = coordinator.parent!!
                    }
                }
                Unit
            }
            4 -> {
                // Forwards the focus change and always reports it handled by returning true.
                val change = p1 as FocusChange
                (captured as FocusListener).onFocusChange(change)
                true
            }
            5 -> {
                val drawScope = p1 as DrawCanvas
                val host = captured as NodeCoordinator
                // Drawing only runs for attached nodes. It runs inside observeReads, so state read
                // while drawing is tracked for this coordinator with the onCommitAffectingLayer
                // callback. The owner must be a ComposeHostView or the cast throws.
                if (host.layoutNode.isAttached()) {
                    (NodeOwners.requireOwner(host.layoutNode) as ComposeHostView).getSnapshotObserver()
                        .observeReads(host, NodeCallbacks.onCommitAffectingLayer, NodeBlock(host, 2, drawScope))
                    host.drawSkipped = false
                } else {
                    // Detached nodes are marked as skipped instead of drawn.
                    host.drawSkipped = true
                }
                Unit
            }
            6 -> {
                // Kinds 6, 7, 8 and 10 each wrap their registration in an EffectDisposer. The
                // number passed differs per registration type: 0 for observer, 1 for listener, 2
                // for view, 3 for lifecycle.
                p1 as EffectScope
                val obj = captured as ObserverRegistration
                EffectDisposer(0, obj)
            }

            7 -> {
                p1 as EffectScope
                val lazyListState = captured as ListenerRegistration
                EffectDisposer(1, lazyListState)
            }

            8 -> {
                p1 as EffectScope
                val lazyListState = captured as ViewRegistration
                EffectDisposer(2, lazyListState)
            }

            9 -> {
                // Only the call that switches the flag from false to true sends a signal. Later
                // calls send nothing until the flag is false again. The trySend result is ignored,
                // and Unit is returned either way.
                val hasExtraItems = GlobalChangeSignal.pending.compareAndSet(false, true)
                val result = Unit
                if (hasExtraItems) {
                    (captured as SignalChannel).trySend(result)
                }
                result
            }

            10 -> {
                p1 as EffectScope
                val registration = captured as LifecycleRegistration
                EffectDisposer(3, registration)
            }

            11 -> {
                // Uses the same negated sign convention and the same half-pixel accumulation as
                // kind 2, but applied to a staggered layout.
                var f = -(p1 as Number).toFloat()
                val state: StaggeredScrollState = captured as StaggeredScrollState
                // A blocked direction consumes nothing.
                if (f < 0.0f && !state.canScrollForward() || f > 0.0f && !state.canScrollBackward()) {
                    f = 0.0f
                } else {
                    check(abs(state.pendingScroll) <= 0.5f) { "entered drag with non-zero pending scroll: ${state.pendingScroll}" }
                    state.pendingScroll += f
                    if (abs(state.pendingScroll) > 0.5f) {
                        val resultState = state.measureResultState
                        val result = resultState.value as StaggeredMeasureResult
                        val pendingScroll = state.pendingScroll
                        val delta = pendingScroll.roundToInt()
                        // Shift the current layout in place when every visible item stays on the same side of the viewport edges.
                        var applied = false
                        // The in-place shift needs a result that is not flagged for remeasure and
                        // has at least one visible item, one lane and one first-item offset.
                        if (!result.remeasureNeeded) {
                            val items = result.visibleItems
                            if (!items.isEmpty() && result.lanes.size != 0) {
                                val offsets = result.firstItemOffsets
                                if (offsets.size != 0) {
                                    val size = items.size
                                    var fits = true
                                    for (index in 0 until size) {
                                        val item = items[index] as StaggeredItem
                                        // Fixed items, and items whose offset would cross zero,
                                        // force a remeasure.
                                        if (item.nonScrollable || (item.offset() <= 0) != (item.offset() + delta <= 0)) {
                                            fits = false
                                            break
                                        }
                                        val itemOffset = item.offset()
                                        val viewportStart = result.viewportStart
                                        val itemSize = item.size
                                        // An item touching the start edge forces a remeasure if
                                        // the delta would carry it fully past that edge. For
                                        // example, with viewportStart 0, an item at -20 of size 50
                                        // and delta -40: its end at 30 is at most 40, so it fails.
                                        // With delta -10 it passes.
                                        if (itemOffset <= viewportStart &&
                                            (if (delta < 0) item.offset() + itemSize - viewportStart <= -delta else viewportStart - item.offset() <= delta)
                                        ) {
                                            fits = false
                                            break
                                        }
                                        val itemEnd = item.offset() + itemSize
                                        val viewportEnd = result.viewportEnd
                                        // Applies the same test at the end edge of the viewport.
                                        if (itemEnd >= viewportEnd &&
                                            (if (delta < 0) item.offset() + itemSize - viewportEnd <= -delta else viewportEnd - item.offset() <= delta)
                                        ) {
                                            fits = false
                                            break
                                        }
                                    }
                                    // All items passed, so the offsets and positions are shifted
                                    // by delta instead of measuring again.
                                    if (fits) {
                                        val length = offsets.size
                                        for (i2 in 0 until length) {
                                            // Lane start offsets move opposite to the item
                                            // positions below.
                                            offsets[i2] -= delta
                                        }
                                        val itemCount = items.size
                                        for (i2 in 0 until itemCount) {
                                            val item = items[i2] as StaggeredItem
                                            if (!item.nonScrollable) {
                                                val position = item.position
                                                val vertical = item.isVertical
                                                // The position packs x in the high 32 bits and y in the low 32 bits.
                                                item.position = io.sentry.config.a_2.d(
                                                    if (vertical) (position shr 32).toInt() else (position shr 32).toInt() + delta,
                                                    if (vertical) (position and 0xffffffffL).toInt() + delta else (position and 0xffffffffL).toInt()
                                                )
                                                val placeableCount = item.placeables.size
                                                for (i3 in 0 until placeableCount) {
                                                    val animations = item.animator.animations as KeyedMap
                                                    if (animations.count != 0) {
                                                        animations.lookup(item.key) as ItemAnimation?
                                                    }
                                                }
                                            }
                                        }
                                        // Records the shift as consumed. Moving forward means
                                        // there is now content behind, so backward scrolling
                                        // becomes possible.
                                        result.consumedScroll = delta
                                        if (!result.canScrollBackward && delta > 0) {
                                            result.canScrollBackward = true
                                        }
                                        // Publishes the modified result and writes the
                                        // invalidator, as kind 2 does on success.
                                        state.applyMeasureResult(result, true)
                                        val f = Unit
                                        state.measurementInvalidator.value = f
                                        state.notifyPrefetch(pendingScroll - state.pendingScroll, result)
                                        applied = true
                                    }
                                }
                            }
                        }
                        // Falls back to remeasuring, then re-reads resultState, since the
                        // remeasure may have replaced the value.
                        if (!applied) {
                            val remeasurement = state.remeasurement
                            if (remeasurement != null) {
                                remeasurement.j()
                            }
                            state.notifyPrefetch(pendingScroll - state.pendingScroll, resultState.value as StaggeredMeasureResult)
                        }
                    }
                    // Same remainder handling as kind 2: pending beyond half a pixel is subtracted
                    // from the consumed amount and cleared.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        f -= state.pendingScroll
                        state.pendingScroll = 0.0f
                    }
                }
                -f
            }
            12 -> {
                // Unlike kinds 2 and 11, the pager delta is used with its own sign.
                val delta: Float = (p1 as Number).toFloat()
                val lazyDynState: PagerState = captured as PagerState
                val position = lazyDynState.position
                val currentPage = (position.currentPageState as ParcelableSnapshotMutableIntState).intValue.toFloat()
                val pageOffset = position.pageOffsetState as ParcelableSnapshotMutableFloatState
                val absolutePage = pageOffset.floatValue + currentPage
                val owner = position.pagerState as PagerState
                // Converts the page position to pixels. For example, page 2 with offset 0.25 and
                // 400 px per page plus spacing gives 900.
                val currentScroll = (absolutePage * owner.pageSizeWithSpacing()).roundToInt().toFloat()
                // Carries in the sub-pixel amount left over from the previous call.
                val requested = currentScroll + delta + lazyDynState.accumulatedScroll
                val coerced = io.sentry.config.a_2.n(requested, 0.0f, lazyDynState.maxScroll)
                // Set when the value returned by the call bounded by 0 and maxScroll differs from
                // requested. It decides whether the caller is told the consumed amount or its own
                // delta.
                val outOfBounds = requested != coerced
                // Consumed includes the carried fraction. For example, with currentScroll 900,
                // delta 30, carry 0.4 and nothing bounded, consumed is 30.4.
                val consumed = coerced - currentScroll
                lazyDynState.lastScrollDelta = consumed
                // The direction is updated only for non-zero movement, so a zero delta keeps the
                // last direction.
                if (abs(consumed) != 0.0f) {
                    lazyDynState.scrollDirectionState.value = consumed > 0.0f
                }
                val rounded = consumed.roundToInt()
                val result = lazyDynState.measureResultState.value as PagerMeasureResult
                // Pages move by the negated rounded amount; in the example, -30.
                val scrollDelta = -rounded
                val mainAxisAvailableSize: Int = result.pageSize + result.pageSpacing
                // Shift the current pages in place when the scroll stays within the laid out range.
                if (!result.remeasureNeeded) {
                    val pages = result.visiblePages
                    if (!pages.isEmpty() && result.firstVisiblePage != null) {
                        val checkOffset = result.firstVisibleOffset - scrollDelta
                        // The first visible page must keep its offset within one
                        // page-plus-spacing, or the visible set would change.
                        if (checkOffset >= 0 && checkOffset < mainAxisAvailableSize) {
                            // Converts the pixel shift into a page fraction. A zero page size
                            // gives 0 rather than dividing by zero.
                            val originalPosition: Float = if (mainAxisAvailableSize != 0) {
                                scrollDelta.toFloat() / mainAxisAvailableSize
                            } else {
                                0.0f
                            }
                            val oldPlanningPosition = result.offsetFraction - originalPosition
                            // The shifted offset fraction must stay strictly between -0.5 and 0.5,
                            // so the current page does not change.
                            if (result.currentPage != null && !(oldPlanningPosition >= 0.5f) && !(oldPlanningPosition <= -0.5f)) {
                                val firstItem = pages.first() as MeasuredPage
                                val lastItem = pages.last() as MeasuredPage
                                val endLimit = result.endLimit
                                val startLimit = result.startLimit
                                // The smaller of the start and end margins must exceed the shift,
                                // so both ends of the visible range stay filled.
                                val fits = if (scrollDelta < 0) {
                                    min(firstItem.offset + mainAxisAvailableSize - startLimit, lastItem.offset + mainAxisAvailableSize - endLimit) > -scrollDelta
                                } else {
                                    min(startLimit - firstItem.offset, endLimit - lastItem.offset) > scrollDelta
                                }
                                if (fits) {
                                    // Updates the fraction, the first offset and every page offset
                                    // by the same pixel amount.
                                    result.offsetFraction -= originalPosition
                                    result.firstVisibleOffset -= scrollDelta
                                    val size = pages.size
                                    for (index in 0 until size) {
                                        val page = pages[index] as MeasuredPage
                                        page.offset += scrollDelta
                                        val offsets = page.placeableOffsets
                                        val length = offsets.size
                                        for (i6 in 0 until length) {
                                            val vertical = page.isVertical
                                            // Placeable offsets are stored as x, y pairs. Odd
                                            // indices are shifted for vertical pagers and even
                                            // indices for horizontal ones.
                                            if (vertical && i6 % 2 == 1 || !vertical && i6 % 2 == 0) {
                                                offsets[i6] += scrollDelta
                                            }
                                        }
                                    }
                                    if (!result.canScrollBackward && scrollDelta > 0) {
                                        result.canScrollBackward = true
                                    }
                                    lazyDynState.applyMeasureResult(result, true)
                                    val invalidation = Unit
                                    lazyDynState.measurementInvalidator.value = invalidation
                                    // Keeps the rounding remainder for the next call; in the
                                    // example, 30.4 - 30 leaves 0.4.
                                    lazyDynState.accumulatedScroll = consumed - rounded
                                    // An unbounded scroll reports the caller's full delta as
                                    // consumed; a bounded one reports only what moved.
                                    return if (outOfBounds) consumed else delta
                                }
                            }
                        }
                    }
                }
                // The slow path moves the page offset by whole pixels expressed as a page
                // fraction, guarding against a zero page size.
                val dx: Float = if (owner.pageSizeWithSpacing() == 0) {
                    0.0f
                } else {
                    rounded.toFloat() / owner.pageSizeWithSpacing()
                }
                // After changing pageOffset, a remeasure is requested when one is available.
                pageOffset.floatValue = pageOffset.floatValue + dx
                val remeasurement = lazyDynState.remeasurementState.value as androidx.compose.ui.node.a_2?
                if (remeasurement != null) {
                    remeasurement.j()
                }
                lazyDynState.accumulatedScroll = consumed - rounded
                // Returns by the same rule as the fast path.
                if (outOfBounds) consumed else delta
            }

            13 -> {
                val distancePx: Float = (p1 as Number).toFloat()
                (captured as PagerScrollHandle).scrollState.offset.update(distancePx)
                Unit
            }

            14 -> {
                val semanticsPropertyReceiver: SemanticsReceiver = p1 as SemanticsReceiver
                val scrollNestest: LabeledEntry = captured as LabeledEntry
                // Uses the entry's label text as the semantics description.
                SemanticsProps.setDescription(semanticsPropertyReceiver, scrollNestest.entry.label.toString())
                Unit
            }

            15 -> {
                val scrollNestest = p1 as SemanticsReceiver
                SemanticsKeys.text.assign(scrollNestest, (captured as StyledText))
                Unit
            }

            16 -> {
                SemanticsProps.setRole(p1 as SemanticsReceiver, (captured as SemanticRole).id)
                Unit
            }

            17 -> {
                // The argument is a time in epoch milliseconds.
                val v: Long = p1 as Long
                val dialog = captured as ExamDatePicker
                dialog.pickerDialog?.dismissAllowingStateLoss()
                // Integer division drops the milliseconds, truncating toward zero.
                val instant = Instant.ofEpochSecond(v / 1000)
                // Reading the instant in UTC keeps the calendar date from shifting with the
                // device's time zone. The dialog is dismissed before the callback receives the
                // local date-time.
                val zoneId = ZoneOffset.UTC
                val ldt = instant.atZone(zoneId).toLocalDateTime()
                dialog.callback.onDateSelected(ldt)
                Unit
            }

            19 -> {
                val focusState: FloatArray = (p1 as TransformMatrix).values
                val focusTargetNode = captured as NodeCoordinates
                // Passes the matrix's value array to the root's transformFrom together with this
                // node. Nothing is returned, so any result has to come through that array.
                Coordinates.findRoot(focusTargetNode).transformFrom(focusTargetNode, focusState)
                Unit
            }

            20 -> {
                var f = (p1 as Number).toFloat()
                val state: ScrollRange = captured as ScrollRange
                // Bounds the offset to the range 0 to maxOffset and returns the part of the delta
                // that was actually applied.
                val total = state.offset.floatValue + f
                val maxOffset = state.maxOffset
                val limit: Float = maxOffset.floatValue
                val offset = state.offset
                // For example, with offset 80, max 100 and delta 50, the total 130 is over the
                // limit, so 20 is applied and returned. With delta -100, the total is -20, so -80
                // is applied and the offset ends at 0.
                if (total > limit) {
                    f = maxOffset.floatValue - offset.floatValue
                } else if (total < 0.0f) {
                    f = -offset.floatValue
                }
                offset.floatValue = offset.floatValue + f
                f
            }

            21 -> {
                // Acts as a completion handler: null means normal completion, and anything else is
                // a failure or a cancellation.
                val th: Throwable? = p1 as Throwable?
                val job: JobFuture = captured as JobFuture
                // Normal completion requires the future to be done already; otherwise require
                // throws IllegalArgumentException.
                if (th == null) {
                    require(job.future.isDone)
                } else if (th is CancellationException) {
                    job.future.cancel(true)
                } else {
                    val future = job.future
                    // Other failures are unwrapped by one level: the cause is stored when present,
                    // otherwise the throwable itself.
                    val cause: Throwable? = th.cause
                    future.setException(cause ?: th)
                }
                Unit
            }

            22 -> {
                // The throwable is ignored. The task is cancelled with false on every completion,
                // including a null one.
                p1 as Throwable?
                (captured as PendingTask).cancel(false)
                Unit
            }

            23 -> {
                // Both ends of the IntRange are inclusive. For example, 2..4 on "abcdef" gives
                // "cde". A range outside the text throws.
                val it: IntRange = p1 as IntRange
                (captured as CharSequence).substring(it)
            }

            24 -> {
                val error: Throwable? = p1 as Throwable?
                if (error != null) {
                    // On failure, a FinalState holding the error is published to the store's state
                    // flow before cleanup.
                    val stateFlow = (captured as FileDataStore).stateFlow
                    val finalState = FinalState(error)
                    stateFlow.updateState(null, finalState)
                }
                val lock = FileDataStore.activeFilesLock
                val store = captured as FileDataStore
                // The path is removed from the shared activeFiles set whether or not there was an
                // error. The lock serialises this with other users of the set.
                synchronized(lock) {
                    FileDataStore.activeFiles.remove(store.file().absolutePath)
                }
                Unit
            }

            25 -> {
                val plugin = p1 as AnalyticsPlugin
                // Only screen-tracking plugins are handled; every other plugin is ignored.
                if (plugin is ScreenTrackingPlugin) {
                    val activity = captured as Activity?
                    val packageManager: PackageManager? = if (activity != null) {
                        activity.packageManager
                    } else {
                        null
                    }
                    val logger = plugin.logger
                    try {
                        val activityInfo: PackageItemInfo? = if (packageManager != null) {
                            packageManager.getActivityInfo(activity!!.componentName, 128)
                        } else {
                            null
                        }
                        val label = if (activityInfo != null) activityInfo.loadLabel(packageManager!!) else null
                        // Uses the activity's manifest label, falling back to the formatted class
                        // name when the label text is empty.
                        val screenName: String? = if (activity != null) {
                            var name = label.toString()
                            if (name.isEmpty()) {
                                name = NameFormatter.toScreenTitle(activity.javaClass.simpleName)
                            }
                            name
                        } else {
                            null
                        }
                        // Blank names send no screen event. Otherwise the event has an empty
                        // category and the default empty properties.
                        if (screenName != null && !screenName.isBlank()) {
                            plugin.analytics().process(ScreenEvent(screenName, "", AnalyticsDefaults.emptyProperties), null)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // Failures are logged rather than rethrown, using the exception message or
                        // a fallback that names the activity.
                        val message = e.message ?: "Unable to activity screen NameNotFoundException, $activity"
                        (logger as ConsoleLogger).error(message)
                    } catch (e: Exception) {
                        val message = e.message ?: "Unable to activity screen, $activity"
                        (logger as ConsoleLogger).error(message)
                    }
                }
                Unit
            }

            26 -> {
                // The throwable is ignored. The continuation is resumed successfully with Unit in
                // every case.
                p1 as Throwable?
                val result = Unit
                (captured as Continuation<Unit>).resumeWith(Result.success(result))
                result
            }

            27 -> {
                // Fills a log attribute map with the captured error's text and a fixed message.
                val persistentMap: MutableMap<String, String> = p1 as MutableMap<String, String>
                persistentMap.put("error", (captured as Throwable).toString())
                persistentMap.put("message", "Exception in Analytics Scope")
                Unit
            }

            28 -> {
                val persistentMap: MutableMap<String, String> = p1 as MutableMap<String, String>
                // Records the configured hosts and flush settings.
                persistentMap.put("message", "configured")
                val client = captured as AnalyticsClient
                persistentMap.put("apihost", client.configuration.apiHost)
                val config = client.configuration
                persistentMap.put("cdnhost", config.cdnHost)
                // For example, flushAt 20, interval 30 and two policies produce "at:20 int:30
                // pol:2".
                persistentMap.put("flush", "at:${config.flushAt} int:${config.flushInterval} pol:${(config.flushPolicies as Collection<*>).size}")
                Unit
            }

            else -> {
                // Every kind without a branch above, including negative ones, ends here. It
                // resolves a copy of the request that keeps the weight, style, synthesis and
                // resource key, and returns the resolved value.
                val measurable = p1 as TypefaceRequest
                val inputValues = measurable.fontWeight
                val intrinsicMeasureScope = measurable.fontSynthesis
                val width = measurable.resourceKey
                val height = measurable.fontStyle
                // Same request without a font family.
                val request = TypefaceRequest(null, inputValues, height, intrinsicMeasureScope, width)
                (captured as TypefaceResolver).resolve(request).value
            }
        }
    }

}
