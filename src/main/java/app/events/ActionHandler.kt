/*
 * Each ActionHandler pairs an integer kind with one captured target and implements a set of
 * single-method callback interfaces. Every override casts target to the type it needs, so a kind
 * and target that don't match fail with a ClassCastException only when the callback runs. Some
 * handlers build further handlers. The cleanup branch of execute passes ActionHandler(15, store)
 * as the cursor reader, which ends up in the else branch of apply. queryPurchases wraps its
 * emitter in ActionHandler(2, emitter), whose emitPurchases delivers the single result. The
 * database branches of execute each run inside one transaction on the store's database.
 */
package app.events

import activity.ResultCallback

import android.app.Application
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.core.widget.NestedScrollView

import billing.BillingLogs
import billing.BillingResult
import billing.BillingResults
import billing.QueryPurchasesTask

import app.di3.ViewBindings

import callbacks.ValueCallback

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.firebase.messaging.B_2
import com.google.firebase.messaging.D_2
import com.cyriro.android.R
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment

import app.quiz.Dispatcher
import common.ResultsTab

import compat.OnApplyWindowInsetsListener
import compat.WindowInsetsCompat

import components.ComponentContainer

import app.databinding.PairBinding

import disposables.DisposableHelper

import disposing.Disposable

import encoding.CueBundles

import exam.BillingRepository

import extractors.SeekTimestampConverter
import extractors.StreamMetadata

import idling.CountingResource

import io.intercom.android.sdk.activities.IntercomSheetActivity
import io.intercom.android.sdk.fcm.IntercomFcmMessengerService

import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicInteger

import listeners.CompletionListener

import media.Consumer
import media.Util

import metrics.ClientMetrics
import metrics.DropReason

import mp4.Track
import mp4.TrackProcessor

import operators.CreateEmitter

import options.DashboardOption

import playback.CueSink

import reactive.SingleObserver

import rx.Action
import rx.MapFunction

import scheduling.Uploader
import scheduling.WorkInitializer

import scrolling.ScrollListener

import sentinels.Sentinel

import sessions.PlanHeader
import sessions.PlanItem

import sheets.BaseBottomSheet

import snapshots.SnapshotState

import state.State

import store.EventStore
import store.StoreFunction

import subtitle.CuesWithTiming
import subtitle.Sample
import subtitle.SubtitleExtractor

import sync.CriticalSection

import tabs.Tab

import tasks.Continuation
import tasks.OnCompleteListener
import tasks.Task
import tasks.TaskImpl

import timeouts.TimeoutRunnable

import transition.MetricsCursorReader

import transport.TransportContext

/**
 * Callbacks that share one class: [kind] selects the behaviour and [target] holds the captured object.
 */
class ActionHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : SeekTimestampConverter, MapFunction, OnApplyWindowInsetsListener, Action, ValueCallback, CriticalSection,
    CompletionListener, StoreFunction, ScrollListener, Consumer, Continuation, OnCompleteListener, ResultCallback {

    /**
     * The default instance uses kind 27, which no shown when-branch tests, so every
     * kind-dispatched method on it takes its else branch and needs a target of that branch's type.
     */
    constructor() : this(27, Sentinel.DEFAULT)

    /**
     * For kind 25, the target is a State whose value must be a one-argument function, and the raw
     * result is passed to it. Any other kind hands the target and the result, cast to
     * ActivityResult, to IntercomSheetActivity.f.
     */
    override fun onActivityResult(result: Any?) {
        when (this.kind) {
            25 -> (((this.target as State).value) as (Any?) -> Unit).invoke(result)
            else -> IntercomSheetActivity.f(this.target as IntercomSheetActivity, result as ActivityResult)
        }
    }

    /**
     * Kind 9 returns the Track it receives. Kind 14 encodes a PlanItem as JSON, logs it and
     * returns its UTF-8 bytes. Every other kind reads a cursor into the target EventStore and
     * returns null.
     */
    override fun apply(t: Any?): Any? = when (this.kind) {
        9 -> {
            val s = t as Track
            this.target as TrackProcessor
            s
        }
        14 -> {
            val planItem = t as PlanItem
            this.target as Dispatcher
            val json = PlanHeader.Adapter.encode(planItem)
            Log.d("EventGDTLogger", "Session Event: $json")
            json.toByteArray(Charsets.UTF_8)
        }
        else -> {
            val cursor = t as Cursor
            val store = this.target as EventStore
            // Rows are read as (count, log source) in column order, matching the COUNT(*),
            // transport_name query in the kind 11 branch of execute. A row (3, name) records 3
            // events dropped for that name as MESSAGE_TOO_OLD. An empty cursor records nothing.
            while (cursor.moveToNext()) {
                val count = cursor.getInt(0)
                val logSource = cursor.getString(1)
                store.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, logSource)
            }
            null
        }
    }

    /**
     * Removes the target function from SnapshotState.applyObservers, despite the method's name. A
     * new collection is assigned under SnapshotState.lock, so this cannot interleave with other
     * code that holds that lock.
     */
    fun addListener() {
        val listener = target as Function2<*, *, *>
        synchronized(SnapshotState.lock) {
            SnapshotState.applyObservers = SnapshotState.applyObservers - listener
        }
    }

    /**
     * The value must be a CuesWithTiming for every kind. Kind 18 always keeps the encoded sample.
     * It writes the sample out only when no seek time is set or the cue ends at or after the seek
     * time. With a seek time of 5000000, a cue that starts at 4000000 and lasts 500000 ends at
     * 4500000, so it is stored but not written. Other kinds forward the cues to a CueSink.
     */
    override fun accept(value: Any?) {
        val updateSessionEvent = value as CuesWithTiming
        when (this.kind) {
            18 -> {
                val playbackParametersListener = this.target as SubtitleExtractor
                val startTimeUs = updateSessionEvent.startTimeUs
                val bytes = CueBundles.encode(updateSessionEvent.cues, updateSessionEvent.durationUs)
                val sample = Sample(startTimeUs, bytes)
                playbackParametersListener.samples.add(sample)
                val seekTimeUs = playbackParametersListener.seekTimeUs
                // -9223372036854775807L marks an unset seek time
                if (seekTimeUs == -9223372036854775807L || updateSessionEvent.startTimeUs + updateSessionEvent.durationUs >= seekTimeUs) {
                    playbackParametersListener.writeToOutput(sample)
                }
            }
            else -> {
                val updateSessionsEventDropper = this.target as CueSink
                updateSessionsEventDropper.onCues(updateSessionEvent)
            }
        }
    }

    /**
     * Converts microseconds to a sample index and clamps it to 0..totalSamples-1. For example,
     * 2000000 us at 44100 Hz gives 88200, which becomes 49999 when totalSamples is 50000.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val sniffer = this.target as StreamMetadata
        return Util.constrainValue(timeUs * sniffer.sampleRate / 1000000L, 0L, sniffer.totalSamples - 1L)
    }

    /**
     * Kind 6 inflates a dashboard option view for the position and fills its label and icon. Other
     * kinds inflate a results tab through PairBinding and record the binding in the fragment. In
     * both cases the inflated view becomes the tab's custom view and updateView refreshes the tab.
     */
    fun bindViewHolder(holder: Tab, position: Int) {
        when (this.kind) {
            6 -> {
                val fragment = this.target as DashboardFragment
                val hackerTerminalOption = DashboardOption.ALL[position] as DashboardOption
                val v = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.option_dashboard, null, false)
                // missingId follows whichever lookup is in progress, so the exception names the
                // first required child that is absent.
                var missingId = R.id.imageView
                val imageView: ImageView? = ViewBindings.findChildViewById(v, R.id.imageView)
                if (imageView != null) {
                    missingId = R.id.textView
                    val textView: TextView? = ViewBindings.findChildViewById(v, R.id.textView)
                    if (textView != null) {
                        val layout = v as LinearLayout
                        textView.setText(hackerTerminalOption.labelRes)
                        imageView.setImageResource(hackerTerminalOption.iconRes)
                        holder.customView = layout
                        holder.updateView()
                        return
                    }
                }
                // Reached only when the image or the text child is missing from the inflated
                // layout.
                val resourceName = v.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            else -> {
                val fragment = this.target as QuizResultsFragment
                val tab = ResultsTab.ALL[position] as ResultsTab
                val tabBinding = PairBinding.bind(
                    LayoutInflater.from(fragment.requireContext()).inflate(2131558632, null, false)
                )
                tabBinding.title.setText(tab.titleRes)
                holder.customView = tabBinding.root
                holder.updateView()
                // Keyed by tab, so binding the same tab again replaces the earlier binding in
                // tabBindings.
                fragment.tabBindings.put(tab, tabBinding)
            }
        }
    }

    /**
     * Kind 10 reads all dropped-event rows into ClientMetrics. Kind 11 records old events as
     * dropped, deletes them and returns the deleted count. Kind 12 clears drop records and stores
     * the upload time. Other kinds schedule each transport context that has stored events.
     */
    override fun execute(): Any? = when (this.kind) {
        10 -> {
            val store = this.target as EventStore
            val dropCounter = com.google.firebase.messaging.s_2(7)
            val map = HashMap<Any?, Any?>()
            val database = store.getDatabase()
            // If anything throws before setTransactionSuccessful, endTransaction in the finally
            // block rolls back all work done in this transaction.
            database.beginTransaction()
            try {
                val metrics = EventStore.tryWithCursor(
                    database.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>()
                    ),
                    MetricsCursorReader(store, map, dropCounter, 4)
                ) as ClientMetrics
                database.setTransactionSuccessful()
                metrics
            } finally {
                database.endTransaction()
            }
        }
        11 -> {
            val store = this.target as EventStore
            // For example, a time of 1000000 ms and an eventCleanUpAge of 600000 give a cutoff of
            // 400000, so events stamped before 400000 are counted and then deleted.
            val cutoff = store.wallClock.getTime() - store.config.eventCleanUpAge
            val database = store.getDatabase()
            database.beginTransaction()
            try {
                val args = arrayOf(cutoff.toString())
                // Counting has to come before the delete, inside the same transaction, so the drop
                // records cover exactly the rows removed. In the reverse order the query would
                // find no rows.
                EventStore.tryWithCursor(
                    database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    ),
                    ActionHandler(15, store)
                )
                // Uses the same cutoff argument and predicate as the count query above.
                val deleted = database.delete("events", "timestamp_ms < ?", args)
                database.setTransactionSuccessful()
                deleted
            } finally {
                database.endTransaction()
            }
        }
        12 -> {
            val store = (this.target as Uploader).clientHealthMetricsStore as EventStore
            val database = store.getDatabase()
            database.beginTransaction()
            try {
                // The drop records are cleared and the upload timestamp is stamped in one
                // transaction, so either both happen or neither does.
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()
                ).execute()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            null
        }
        else -> {
            val initializer = this.target as WorkInitializer
            // ValueMapper(28) returns each distinct transport context that has at least one stored
            // event, and each one is scheduled once.
            for (context in (initializer.store as EventStore).inTransaction(ValueMapper(28)) as Iterable<TransportContext>) {
                initializer.scheduler.schedule(context, 1, false)
            }
            null
        }
    }

    /**
     * Delivers the purchase list to the downstream observer at most once. The getAndSet to
     * DISPOSED means only one caller can still see a live previous value, even if two callers get
     * past the first check together. The previous disposable is disposed after onSuccess, even
     * when onSuccess throws.
     */
    fun emitPurchases(billingResult: BillingResult, purchaseHistory: List<*>) {
        val emitter = this.target as CreateEmitter
        val current = emitter.get()
        if (current != DisposableHelper.DISPOSED) {
            val previous = emitter.getAndSet(DisposableHelper.DISPOSED) as Disposable?
            if (previous != DisposableHelper.DISPOSED) {
                val observer = emitter.downstream as SingleObserver
                try {
                    observer.onSuccess(purchaseHistory)
                } finally {
                    previous?.dispose()
                }
            }
        }
    }

    /**
     * The bottom sheet's top margin is set from the top inset, and the bottom inset is passed
     * to the sheet separately. The insets are returned unconsumed, so children still receive them.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val sheet = target as BaseBottomSheet
        val insets = windowInsets.impl.getInsets(7)
        val dialog = sheet.dialog
        val bottomSheet: View? = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Assigning layoutParams back makes the view request a new layout with the changed top
            // margin. Without a bottom sheet view only the bottom inset is applied.
            val params = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            bottomSheet.layoutParams = params
        }
        sheet.setBottomInset(insets.bottom)
        return windowInsets
    }

    /**
     * Every outcome reaches the downstream through ActionHandler(2, emitter). If the client is not
     * ready, or executeAsync returns null, the failure is logged with its own code and the
     * matching result is emitted with a fixed list. Otherwise QueryPurchasesTask runs on the
     * client's handler with a 30000 ms limit, and TimeoutRunnable holds the same listener.
     */
    fun queryPurchases(emitter: CreateEmitter) {
        val repository = this.target as BillingRepository
        val listener = ActionHandler(2, emitter)
        val client = repository.billingClient
        if (!client.isReady()) {
            val result = BillingResults.notReady
            client.logFailure(BillingLogs.failure(2, 9, result))
            com.google.android.gms.internal.play_billing.e_2.H
            listener.emitPurchases(result, com.google.android.gms.internal.play_billing.h_2.K)
        } else if (TextUtils.isEmpty("subs")) {
            com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Please provide a valid product type.")
            val result = BillingResults.invalidProductType
            client.logFailure(BillingLogs.failure(50, 9, result))
            com.google.android.gms.internal.play_billing.e_2.H
            listener.emitPurchases(result, com.google.android.gms.internal.play_billing.h_2.K)
        } else if (client.executeAsync(
                QueryPurchasesTask(client, listener),
                30000L,
                TimeoutRunnable(client, 15, listener),
                client.getHandler()
            ) == null
        ) {
            val result = client.timeoutResult()
            client.logFailure(BillingLogs.failure(25, 9, result))
            com.google.android.gms.internal.play_billing.e_2.H
            listener.emitPurchases(result, com.google.android.gms.internal.play_billing.h_2.K)
        }
    }

    override fun onScrolled(view: NestedScrollView) {
        val sheet = this.target as FilterBottomSheetFragment
        sheet.handleScroll()
    }

    /**
     * The task is read only by the else branch, which passes the Application and the task to
     * IntercomFcmMessengerService.b. Kind 24 cancels the captured ScheduledFuture without
     * interrupting it if it is already running.
     */
    override fun onComplete(task: Task) {
        when (this.kind) {
            22 -> B_2.b(this.target as Intent)
            23 -> (this.target as D_2).b.d(null)
            24 -> (this.target as ScheduledFuture<*>).cancel(false)
            else -> IntercomFcmMessengerService.b(this.target as Application, task)
        }
    }

    /**
     * Each run decrements the shared counter once. With a counter of 1, the first run leaves 0 and
     * a second run reaches -1 and throws, because there were more decrements than increments.
     */
    override fun run() {
        val runnables = this.target as CountingResource
        val count = (runnables.counter as AtomicInteger).decrementAndGet()
        if (count == 0) {
            SystemClock.uptimeMillis()
        }
        if (count <= -1) {
            throw IllegalStateException("Counter has been corrupted! counterVal=$count")
        }
    }

    /**
     * The task must already be complete, and its outcome is read under its lock. Cancellation
     * becomes CancellationException, an IOException is rethrown unchanged, and any other exception
     * is wrapped in RuntimeExecutionException. The result Bundle is then read: a registration_id
     * wins, then unregistered. An error of RST becomes INSTANCE_ID_RESET and any other error
     * becomes an IOException with that text. A null bundle or an empty one yields
     * SERVICE_NOT_AVAILABLE.
     */
    @Throws(IOException::class)
    override fun then(task: Task): Any {
        this.target as ComponentContainer
        val taskImpl = task as TaskImpl
        val result = synchronized(taskImpl.lock) {
            Preconditions.checkState(taskImpl.complete, "Task is not yet complete")
            if (taskImpl.canceled) {
                throw CancellationException("Task is already canceled.")
            }
            // This check comes before the generic one so an IOException keeps its type. @Throws
            // exposes it as a checked exception to Java callers.
            if (IOException::class.java.isInstance(taskImpl.exception)) {
                throw IOException::class.java.cast(taskImpl.exception)
            }
            val exception = taskImpl.exception
            if (exception != null) {
                throw RuntimeExecutionException(exception)
            }
            taskImpl.result
        }
        val bundle = result as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var string = bundle.getString("registration_id")
        if (string == null) {
            string = bundle.getString("unregistered")
            if (string == null) {
                val error = bundle.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }
}
