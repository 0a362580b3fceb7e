package app.inject

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.launch.ActivityInjector
import builders.MapBuilder
import collections.ReadOnlyMap
import collections.SizeChecks
import com.google.android.gms.internal.measurement.J1_2
import di.ClassKeyMap
import di.Provider
import di.Providers
import di.generated.GeneratedComponent
import di.lifecycle.ActivityEntryPoint
import di.managers.FragmentComponentBuilderEntryPoint
import di.managers.ViewComponentBuilderEntryPoint
import io.sentry.R0_2

/**
 * Activity-scoped dependency graph. It holds one cached provider per activity-level binding and
 * hands out the view-model key set and factory for this activity.
 */
class ActivityComponent(
    val applicationComponent: ApplicationComponent,
    val retainedComponent: ActivityRetainedComponent,
    val activity: Activity
) : ActivityInjector, ActivityEntryPoint, FragmentComponentBuilderEntryPoint, ViewComponentBuilderEntryPoint, GeneratedComponent {
    val activityComponent: ActivityComponent
    val billingClientWrapperProvider: Provider
    val binding5Provider: Provider
    val snackbarUtilProvider: Provider
    val studyDataRepositoryProvider: Provider
    val browserUtilProvider: Provider
    val binding7Provider: Provider
    val examSwitcherProvider: Provider
    val binding3Provider: Provider
    val binding11Provider: Provider
    val userRepositoryProvider: Provider
    val binding10Provider: Provider
    val binding1Provider: Provider
    val licenseCodeSheetUtilProvider: Provider
    val quizHistoryStoreProvider: Provider
    val binding0Provider: Provider
    val examSelectionResolverProvider: Provider
    val datePickerDialogHelperProvider: Provider
    val studyReminderHelperProvider: Provider

    init {
        // Set before the providers are built so that every provider below can reach this component
        // through the same reference.
        this.activityComponent = this
        // Each binding is an ActivitySwitchingProvider chosen by its integer id and wrapped in
        // Providers.cached, so every get() on a field returns one shared instance for the life of
        // this component. The id must match the branch that builds the intended type. Swapping two
        // ids makes the casts at the call sites fail at runtime.
        billingClientWrapperProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 2, 0))
        binding5Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 5, 0))
        snackbarUtilProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 6, 0))
        studyDataRepositoryProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 4, 0))
        browserUtilProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 8, 0))
        binding7Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 7, 0))
        examSwitcherProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 9, 0))
        binding3Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 3, 0))
        binding11Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 11, 0))
        userRepositoryProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 12, 0))
        binding10Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 10, 0))
        binding1Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 1, 0))
        licenseCodeSheetUtilProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 13, 0))
        quizHistoryStoreProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 14, 0))
        binding0Provider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 0, 0))
        examSelectionResolverProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 15, 0))
        datePickerDialogHelperProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 16, 0))
        studyReminderHelperProvider = Providers.cached(ActivitySwitchingProvider(applicationComponent, this, 17, 0))
    }

    /**
     * Builds the factory that creates view models for this activity. Only keys placed in the map
     * below are accepted.
     */
    override fun internalFactoryFactory(): R0_2 {
        // Checks the same capacity that is passed to MapBuilder below. Keep the two values equal.
        SizeChecks.checkNonNegative(28, "expectedSize")
        // Keys of the view models that can be created for this activity.
        val builder = MapBuilder(28, 10)
        // Each value is only a presence marker. The map is used as a set of keys.
        val present = java.lang.Boolean.TRUE
        builder.put("W8.v", present)
        builder.put("X8.m", present)
        builder.put("H8.x", present)
        builder.put("t9.A", present)
        builder.put("x8.r", present)
        builder.put("Z8.D", present)
        builder.put("com.cyriro.android.review.filtersheet.c", present)
        builder.put("y8.m", present)
        builder.put("u9.G", present)
        builder.put("v9.h", present)
        builder.put("c9.t", present)
        builder.put("z8.B", present)
        builder.put("A8.x", present)
        builder.put("w9.J", present)
        builder.put("B8.r", present)
        builder.put("P8.b0", present)
        builder.put("d9.u", present)
        builder.put("R8.J", present)
        builder.put("D8.B", present)
        builder.put("C8.L", present)
        builder.put("U8.o0", present)
        builder.put("m9.c0", present)
        builder.put("g9.M", present)
        builder.put("r9.H", present)
        builder.put("h9.A", present)
        builder.put("x9.y0", present)
        builder.put("j9.z", present)
        builder.put("J8.k", present)
        val keys: ReadOnlyMap = builder.build()
        val keyMap = ClassKeyMap(keys, 0)
        val retained = retainedComponent
        val application = this.applicationComponent
        // The view-model builder is given both the application and retained components, so view
        // models draw on dependencies that outlive this activity.
        val viewModelBuilder = J1_2(24, application, retained, false)
        return R0_2(14, keyMap, viewModelBuilder, false)
    }

    companion object {
        /**
         * Reaches the activity's support FragmentManager. The cast throws ClassCastException if
         * the activity is not an i.m_2.
         */
        fun fragmentManager(component: ActivityComponent): FragmentManager {
            val activity = component.activity
            return (activity as i.m_2).supportFragmentManager
        }
    }
}
