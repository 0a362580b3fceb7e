/*
 * Keeps one dependency graph across an activity's configuration changes. It owns a single retained
 * lifecycle and builds a fresh ActivityComponent from the singleton component and itself for each
 * activity instance. Builder collects the optional SavedStateHandleHolder before build(), and the
 * builder returned by activityComponentBuilder() needs activity() before build().
 */
package app.inject

import android.app.Activity
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint as ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import di.ApplicationComponent

/**
 * The graph that outlives a configuration change of the activity: it builds the activity's
 * component and the view models' builder reads it.
 */
class ActivityRetainedComponent(
    val applicationComponent: ApplicationComponent,
    val savedStateHandleHolder: SavedStateHandleHolder?
) : dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentBuilderEntryPoint,
    ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {

    /**
     * Created once per retained component, so every call to getActivityRetainedLifecycle returns
     * this same instance.
     */
    private val lifecycle = RetainedLifecycleImpl()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    /**
     * Each call returns a new builder. activity must be set before build, because reading the
     * lateinit field unset throws UninitializedPropertyAccessException.
     */
    override fun activityComponentBuilder() = object : ActivityComponentBuilder {
        private lateinit var activity: Activity
        override fun activity(activity: Activity) = apply { this.activity = activity }
        override fun build() = ActivityComponent(applicationComponent, this@ActivityRetainedComponent, activity)
    }

    class Builder(private val applicationComponent: ApplicationComponent) : ActivityRetainedComponentBuilder {
        /**
         * Stays null when savedStateHandleHolder is never called, and the built component then
         * carries null.
         */
        private var holder: SavedStateHandleHolder? = null
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = apply { this.holder = holder }
        override fun build() = ActivityRetainedComponent(applicationComponent, holder)
    }
}
