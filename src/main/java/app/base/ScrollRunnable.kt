/*
 * Runs one of many unrelated small jobs behind a single Runnable type. The constructor stores a
 * target, an integer kind and an argument, and run() switches on kind, casts target and arg to the
 * types that branch expects, and performs that step once. The kinds cover translation responses,
 * completing or cancelling work futures, delivering Firebase task results, thread setup, queue
 * scheduling, and several Sentry and messaging SDK hooks. A kind paired with the wrong object
 * types fails with ClassCastException only when run() is called, not at construction. Any kind
 * that no branch matches, every value above 28 included, falls to the phone-state breadcrumbs
 * branch.
 */
package app.base

import android.app.job.JobParameters
import android.os.StrictMode
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.view.translation.ViewTranslationResponse

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.cyriro.android.widget.StateSavingMotionLayout

import io.customer.messaginginapp.gist.data.model.Message
import io.customer.messaginginapp.gist.presentation.GistModalActivity
import io.intercom.android.sdk.databinding.IntercomFragmentHelpCenterArticleBinding
import io.intercom.android.sdk.helpcenter.articles.`ArticleFragment$renderContent$1$2`
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SpotlightIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.PhoneStateBreadcrumbsIntegration
import io.sentry.android.core.SentryAndroidOptions

import app.callbacks.TaggedDispatcher
import app.work.ConstraintTrackingWorkerTag
import components.DeferredProvider
import components.LazyProviderSet
import controllers.StateController
import futures.CancelledState
import futures.ResultFuture
import inject.InstanceProvider
import listeners.IntCallback
import tasks.TaskResultSource
import threads.DelegatingFuture
import threads.ThreadSettings
import trackers.StateTracker
import values.IntSource
import work.WorkRunner
import workresult.RetryResult
import workutil.ForegroundInfoTask
import workutil.TaskQueue

import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.zip.GZIPOutputStream
import kotlin.jvm.internal.Ref

// Runs one of several small tasks, chosen by kind, on the given target and argument.
class ScrollRunnable(
    val target: Any?, 
    val kind: Int, 
    val arg: Any?
) : Runnable {
    // Flushes the hub with the options' flush timeout.
    constructor(options: SentryOptions) : this(
        io.sentry.w_2.a,
        25,
        options
    )

    /**
     * Backs kind 28. The flag is read and a(options) is called inside one synchronized block on
     * the integration's lock object, so another run of this branch never interleaves between the
     * check and the call.
     */
    private fun startAnrIfNeeded() {
        val anr = target as AnrIntegration
        val options = arg as SentryAndroidOptions
        synchronized(anr.I) {
            if (!anr.H) {
                anr.a(options)
            }
        }
    }

    /**
     * Casts to generic types such as List<StateController> or ResultFuture<Any?> are unchecked, so
     * an element of the wrong type fails later, where it is used, rather than at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch assumes target and arg were built for its own kind; kind 1 hands all three
        // values on unchanged to another runnable.
        when (kind) {
            // ViewTranslationHelper.onTranslationResponses posts this kind when responses arrive
            // off the main thread, so the dispatch then runs on the view's thread.
            0 -> ViewTranslationHelper.dispatchTranslationResponses(target as StateHolder, arg as LongSparseArray<ViewTranslationResponse>)
            // The motion layout's progress step now stands in app.base.MotionProgressRunnable.
            1 -> MotionProgressRunnable(target, kind, arg).run()
            // Cancels the tagged future, with interruption, only when the runner's result has
            // already become CancelledState; otherwise the future keeps running.
            2 -> {
                val runner = target as WorkRunner
                val future: Future<*> = arg as ConstraintTrackingWorkerTag<*>
                if (runner.resultFuture.value is CancelledState) {
                    future.cancel(true)
                }
            }
            // The search row's subject filter cards now stand in app.quiz.SubjectFiltersRunnable.
            3 -> app.quiz.SubjectFiltersRunnable(target as app.quiz.ChoosePlanState, arg as app.quiz.FilterHeaderRow).run()
            // Passes false as the reschedule flag of JobService.jobFinished, so the scheduler does
            // not retry this job.
            4 -> {
                val service = target as JobInfoSchedulerService
                service.jobFinished(arg as JobParameters, false)
            }
            // Reads controller.currentState again for each listener, so each one gets the state
            // that is current at its own turn; the value is stored on the listener before its
            // update callback receives it.
            5 -> {
                val listeners = target as List<StateController>
                val controller = arg as StateTracker
                listeners.forEach {
                    val state = controller.currentState
                    it.currentValue = state
                    it.updateCallback(it.callback, state)
                }
            }
            // Chains the worker's foreground-info future into the result future unless the task's
            // own future is already CancelledState, in which case the result future is cancelled
            // instead.
            6 -> {
                val task = target as ForegroundInfoTask
                val future = arg as ResultFuture<Any?>
                if (task.future.value !is CancelledState) {
                    future.setFuture(task.worker.getForegroundInfoAsync())
                } else {
                    future.cancel(true)
                }
            }
            // Under the worker's lock, sets a RetryResult when its flag is true and otherwise
            // forwards the inner future, so the flag check and the choice of result happen as one
            // step.
            7 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = arg as ConstraintTrackingWorkerTag<*>
                synchronized(worker.H) {
                    if (worker.I) {
                        worker.J.set(RetryResult())
                    } else {
                        worker.J.setFuture(innerFuture)
                    }
                }
            }
            // A refused offer throws IllegalStateException instead of silently dropping the
            // runnable, and a() is reached only after a successful offer.
            8 -> {
                val queue = target as androidx.lifecycle.f_2
                val runnable = arg as Runnable
                if (!queue.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables".toString())
                }
                queue.a()
            }
            // Builds a three-line error for the date field: a title, a line holding arg's pattern,
            // and an example made from the start of today in the watcher's format. Spaces become
            // no-break spaces (U+00A0), so the pattern and the date each stay on one line.
            9 -> {
                val watcher = target as com.google.android.material.datepicker.d_2
                val layout = watcher.G
                val context = layout.context
                val title = context.getString(2132018232)
                val pattern = arg as String
                val range = String.format(context.getString(2132018234), pattern.replace(' ', '\u00A0'))
                val example = context.getString(2132018233)
                val todayStart = com.google.android.material.datepicker.C_2.d().timeInMillis
                val format = String.format(example, watcher.I.format(Date(todayStart)).replace(' ', '\u00A0'))
                layout.error = "$title\n$range\n$format"
                val selectorWatcher = watcher as com.google.android.material.datepicker.z_2
                selectorWatcher.P.getError()
                selectorWatcher.O.a()
            }
            // Any Exception from the call is stored in the task instead of escaping run(), so
            // callers waiting on the task see the failure.
            10 -> {
                val task = arg as TaskResultSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    task.setResult(messaging.a())
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            // Works like kind 10, with a different job object supplying the result.
            11 -> {
                val task = arg as TaskResultSource<Any?>
                val job = target as com.google.firebase.messaging.o_2
                try {
                    task.setResult(job.a())
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            // The value is read when the runnable runs, not when it is built.
            12 -> {
                val source = target as IntSource
                (arg as IntCallback).onValue(source.getValue())
            }
            // The provider can be filled only once: delegate must still be EMPTY. Under the
            // provider's lock, the pending handler is taken and cleared and the payload is stored.
            // The handler is then called after the lock is released, so handler code does not run
            // while the provider is locked.
            13 -> {
                val sendTask = target as DeferredProvider
                val payload = arg as InstanceProvider
                val p = sendTask.delegate
                if (p !== DeferredProvider.EMPTY) throw IllegalStateException("provide() can be called only once.")
                val handler = synchronized(sendTask) {
                    val pending = sendTask.handler
                    sendTask.handler = null
                    sendTask.delegate = payload
                    pending
                }
                handler.handle(payload)
            }
            // While values is still null, the provider is queued in pending; once values exists,
            // the provider is resolved at once with get(), inside the lock, and its result is
            // added.
            14 -> {
                val sendTask = target as LazyProviderSet
                val payload = arg as InstanceProvider
                synchronized(sendTask) {
                    if (sendTask.values == null) {
                        sendTask.pending.add(payload)
                    } else {
                        sendTask.values.add(payload.get())
                    }
                }
            }
            // finally makes the queue schedule its next task even when r throws, so one failing
            // task does not stall the queue; the exception still propagates.
            15 -> {
                val r = arg as Runnable
                val delegate = target as TaskQueue
                try {
                    r.run()
                } finally {
                    delegate.scheduleNext()
                }
            }
            // Sets the priority and, when present, the StrictMode policy on the current thread
            // before running the wrapped runnable; neither is restored afterwards.
            16 -> {
                val settings = target as ThreadSettings
                android.os.Process.setThreadPriority(settings.priority)
                settings.threadPolicy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                (arg as Runnable).run()
            }
            // Completes the dispatcher's future with the callable's result, or with its Exception
            // instead of throwing it.
            17 -> {
                val callable = target as Callable<*>
                val tagged = arg as TaggedDispatcher
                try {
                    val result = callable.call()
                    (tagged.delegate as DelegatingFuture).set(result)
                } catch (e: Exception) {
                    (tagged.delegate as DelegatingFuture).setException(e)
                }
            }
            // Kinds 18 to 23 only forward target and arg to a method of the SDK type.
            18 -> GistModalActivity.g(target as GistModalActivity, arg as ViewGroup.LayoutParams)
            19 -> GistModalActivity.f(target as GistModalActivity, arg as Message)
            20 -> `ArticleFragment$renderContent$1$2`.a(target as IntercomFragmentHelpCenterArticleBinding, arg as `ArticleFragment$renderContent$1$2`)
            21 -> OverlayPresenter.f(target as OverlayPresenter, arg as View)
            22 -> OverlayPresenter.d(target as OverlayPresenter, arg as ViewGroup)
            23 -> (target as io.sentry.k).f(arg as io.sentry.M_2)
            // Hands the client's configured shutdown timeout, in milliseconds, to g() on arg.
            24 -> {
                val client = target as io.sentry.v_2
                val shutdownTimeoutMillis = client.a_3.getShutdownTimeoutMillis()
                (arg as io.sentry.J_2).g(shutdownTimeoutMillis)
            }
            // The secondary constructor builds this kind. The flush timeout is read when the
            // runnable runs, so later changes to the options still apply.
            25 -> {
                val options = arg as SentryOptions

                (target as io.sentry.C_2).j(options.getFlushTimeoutMillis())
            }
            // Has two handlers. The outer one logs failures to get the options or open the
            // connection. The inner one logs write failures, and its finally block still reads the
            // response code, logs it at DEBUG and passes the connection to a(). An exception while
            // reading that code reaches the outer handler.
            26 -> {
                val spotlight = target as SpotlightIntegration
                val envelope = arg as io.sentry.internal.debugmeta.c_2

                try {
                    val options =
                        spotlight.G
                            ?: throw IllegalArgumentException(
                                "SentryOptions are required to send envelopes."
                            )
                    // A configured connection URL wins; otherwise a flag chooses between two
                    // built-in stream addresses.
                    val connectionUrl =
                        if (options.getSpotlightConnectionUrl() != null)
                            spotlight.G.getSpotlightConnectionUrl()
                        else if (io.sentry.util.d_2.a) "http://10.0.2.2:8969/stream"
                        else "http://localhost:8969/stream"
                    val connection = SpotlightIntegration.c(connectionUrl)

                    try {
                        // The envelope is written through gzip. The nested use blocks close the
                        // gzip stream first, which finishes the compressed data, and then the
                        // connection's output stream.
                        connection.outputStream.use { outputStream ->
                            GZIPOutputStream(outputStream).use { stream ->
                                spotlight.G.getSerializer().t(envelope, stream)
                            }
                        }
                    } catch (e: Throwable) {
                        spotlight.H.p(
                            SentryLevel.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            e,
                        )
                    } finally {
                        val responseCode = connection.responseCode
                        spotlight.H.h(
                            SentryLevel.DEBUG,
                            "Envelope sent to spotlight: %d",
                            responseCode,
                        )
                        SpotlightIntegration.a(connection)
                    }
                } catch (e: Exception) {
                    spotlight.H.p(
                        SentryLevel.ERROR,
                        "An exception occurred while creating the connection to spotlight.",
                        e,
                    )
                }
            }

            // Stores the result of f() from arg on the integration, then sets O to false.
            27 -> {

                val integration = target as io.sentry.android.core.a_2

                val serviceConnection = arg as io.sentry.transport.f_2



                integration.N = serviceConnection.f()

                integration.O.set(false)
            }
            
            28 -> startAnrIfNeeded()
            else -> {
                // Every unmatched kind ends here. As in startAnrIfNeeded, the flag is checked and
                // a(options) is called inside one synchronized block on the integration's lock.
                val integration = target as PhoneStateBreadcrumbsIntegration
                val options = arg as SentryOptions
                synchronized(integration.L) {
                    if (!integration.K) {
                        integration.a(options)
                    }
                }
            }
        }
    }
}
