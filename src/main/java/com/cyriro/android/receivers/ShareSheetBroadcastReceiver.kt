package com.cyriro.android.receivers

import app.screens.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bumptech.glide.c_2
import di.SingletonComponentImpl
import injectors.ShareSheetBroadcastReceiverInjector
import app.dispatch3.ActionDispatcher

/**
 * Receives broadcasts from the Android share sheet and tracks the share when the Intent carries
 * an exam GUID.
 */
class ShareSheetBroadcastReceiver : BroadcastReceiver() {

    lateinit var model: ActionDispatcher

    @Volatile
    private var initialized = false
    private val lock = Any()

    private fun ensureInitialized(context: Context, intent: Intent) {
        // The unlocked check skips the lock once the model exists, and the second check inside the
        // lock stops a racing thread from building it again.
        if (!initialized) {
            synchronized(lock) { // in case multiple threads call this, ensure that only the first thread does anything
                if (!initialized) {
                    val component = c_2.D(context) as ShareSheetBroadcastReceiverInjector as SingletonComponentImpl
                    model = ActionDispatcher(component.analyticsTrackerProvider.get())
                    initialized = true
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        ensureInitialized(context, intent)
        val dispatcher = model
        // The share is tracked only when the "ExamGuid" extra is present, and its value is never
        // read.
        if (intent.getStringExtra("ExamGuid") != null) {
            (dispatcher.tracker as AnalyticsTracker).trackQotdShared()
        }
    }

}
