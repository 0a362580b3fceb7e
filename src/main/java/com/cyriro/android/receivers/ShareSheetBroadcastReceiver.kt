package com.cyriro.android.receivers

import app.screens.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import di.ApplicationComponent
import injectors.ShareSheetBroadcastReceiverInjector
import app.dispatch3.ShareSheetModel

/**
 * Receives broadcasts from the Android share sheet and tracks the share when the Intent carries
 * an exam GUID.
 */
class ShareSheetBroadcastReceiver : BroadcastReceiver() {

    lateinit var model: ShareSheetModel

    @Volatile
    private var initialized = false
    private val lock = Any()

    private fun ensureInitialized(context: Context, intent: Intent) {
        // The unlocked check skips the lock once the model exists, and the second check inside the
        // lock stops a racing thread from building it again.
        if (!initialized) {
            synchronized(lock) { // in case multiple threads call this, ensure that only the first thread does anything
                if (!initialized) {
                    val component = BroadcastReceiverComponentManager.generatedComponent(context) as ShareSheetBroadcastReceiverInjector as ApplicationComponent
                    model = ShareSheetModel(component.analyticsTracker.get())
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
            (dispatcher.target as AnalyticsTracker).trackQotdShared()
        }
    }

}
