/*
 * Wires the activity-level object graph. It keeps the application component, the retained
 * component and the activity, and it creates one provider per activity binding while it is being
 * constructed. LaunchActivity field injection reads those providers. So do the FragmentComponent
 * instances it builds, and so does SwitchingProvider2 when it assembles fragment presenters. The
 * component also supplies the view-model factory, which pairs a set of view-model class names with
 * a ViewModelComponentBuilder, and a view component builder. Wherever a FragmentManager is taken
 * from the activity, that activity must be an AppCompatActivity.
 */
package app.inject

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.launch.ActivityInjector
import com.cyriro.android.launch.LaunchActivity
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory as R0_2
import dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap as ClassKeyMap
import dagger.internal.MapBuilder
import di.ApplicationComponent
import di.Providers
import javax.inject.Provider

/**
 * The constructor values stay public because SwitchingProvider2 and the companion read activity
 * directly, and the child builders pass applicationComponent on to the components they create.
 */
class ActivityComponent(
    val applicationComponent: ApplicationComponent,
    val retainedComponent: ActivityRetainedComponent,
    val activity: Activity
) : ActivityInjector, ActivityEntryPoint, FragmentComponentBuilderEntryPoint, ViewComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Refers back to this same object, and it is set first in init so that it is already assigned
     * before any provider below is created.
     */
    val activityComponent: ActivityComponent
    /**
     * Every provider field here is typed Provider<*>, so each caller casts what get() returns. A
     * mismatched type surfaces only at runtime, as a ClassCastException at the call site.
     */
    val billingClientWrapperProvider: Provider<*>
    val binding5Provider: Provider<*>
    val snackbarUtilProvider: Provider<*>
    val studyDataRepositoryProvider: Provider<*>
    val browserUtilProvider: Provider<*>
    val binding7Provider: Provider<*>
    val examSwitcherProvider: Provider<*>
    val binding3Provider: Provider<*>
    val binding11Provider: Provider<*>
    val userRepositoryProvider: Provider<*>
    val binding10Provider: Provider<*>
    val binding1Provider: Provider<*>
    val licenseCodeSheetUtilProvider: Provider<*>
    val quizHistoryStoreProvider: Provider<*>
    val binding0Provider: Provider<*>
    val examSelectionResolverProvider: Provider<*>
    val datePickerDialogHelperProvider: Provider<*>
    val studyReminderHelperProvider: Provider<*>

    /**
     * Each field wraps an ActivitySwitchingProvider in Providers.cached, and each provider gets
     * its own index: the 18 indexes 0 to 17 each appear exactly once. `this` is handed out before
     * init completes, so at the moment an earlier provider is created, the fields assigned further
     * down are still unset.
     */
    init {
        this.activityComponent = this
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
     * Rebuilds the key set and a new ViewModelComponentBuilder on every call. It then hands both
     * to the Hilt InternalFactoryFactory constructor, which receives them as the allowed
     * view-model keys and the builder for their component.
     */
    override fun getHiltInternalFactoryFactory(): InternalFactoryFactory {
        // Keys of the view models that can be created for this activity.
        val builder = MapBuilder.newMapBuilder<String, Boolean>(28)
        // Each value is only a presence marker. The map is used as a set of keys: the view models'
        // class names, in the order of their SwitchingProvider indexes.
        val present = java.lang.Boolean.TRUE
        builder.put("app.account.AccountDetailsViewModel", present)
        builder.put("app.settings2.SettingsViewModel", present)
        builder.put("app.chooseplan.viewmodel.ChoosePlanViewModel", present)
        builder.put("app.quiz3.ConfigureByoQuizViewModel", present)
        builder.put("app.createaccount.CreateAccountViewModel", present)
        builder.put("app.cylebex.CyleBexViewModel", present)
        builder.put("com.cyriro.android.review.filtersheet.FilterViewModel", present)
        builder.put("app.belvevan.BelveVanViewModel", present)
        builder.put("app.levelup.LevelUpViewModel", present)
        builder.put("reset.progress.ResetProgressViewModel", present)
        builder.put("app.licensecode.LicenseCodeViewModel", present)
        builder.put("app.store.LoginViewModel", present)
        builder.put("app.magiclink.MagicLinkViewModel", present)
        builder.put("app.dralelor.DraleLorOnboardingViewModel", present)
        builder.put("onboarding.OnboardingViewModel", present)
        builder.put("app.quiz.QuizResultsViewModel", present)
        builder.put("referrals.ReferralsSheetViewModel", present)
        builder.put("app.review.ReviewViewModel", present)
        builder.put("app.zaldenix.SelectExamVersionViewModel", present)
        builder.put("app.onboarding.selectexam.ExamViewModel", present)
        builder.put("app.settings.SettingsTabViewModel", present)
        builder.put("app.quizhistory.row.StatsViewModel", present)
        builder.put("app.reminder.StudyRemindersViewModel", present)
        builder.put("app.home.HomeReducer", present)
        builder.put("app.dormetra.SwitchExamViewModel", present)
        builder.put("app.takequiz.TakeQuizViewModel", present)
        builder.put("updatepassword.UpdatePasswordViewModel", present)
        builder.put("app.chooseplan.verificationfailed.VerificationFailedViewModel", present)
        // build() fixes the entries. LazyClassKeyMap then wraps this string-keyed map so it can
        // serve lookups keyed by class.
        val keys = builder.build()
        val keyMap = ClassKeyMap.of(keys)
        val retained = retainedComponent
        val application = this.applicationComponent
        // The view-model component is built from the application and retained components only, not
        // from this activity component, so view models built there cannot reach the activity-level
        // providers above.
        val viewModelBuilder = ViewModelComponentBuilder(application, retained)
        return R0_2.newInstance(keyMap, viewModelBuilder)
    }

    /**
     * Field injection: each field is filled from a provider and cast to its declared type. Binding
     * 0 must yield an app.launch.DeepLinkReceiver and the billing binding an
     * app.common2.BillingClientWrapper, or the cast throws ClassCastException. The last two fields
     * come straight from the application component.
     */
    override fun injectLaunchActivity(activity: LaunchActivity) {
        activity.presenter = binding0Provider.get() as app.launch.DeepLinkReceiver
        activity.billingClientWrapper = billingClientWrapperProvider.get() as app.common2.BillingClientWrapper
        activity.localBroadcastManagerWrapper = applicationComponent.contextHolder.get()
        activity.quizSubmissionDialogUtil = applicationComponent.quizSubmissionDialogUtil.get()
    }

    /**
     * Each call returns a new builder. fragment() must be called before build(), because build()
     * reads the lateinit field and otherwise throws UninitializedPropertyAccessException. The
     * resulting FragmentComponent keeps a reference back to this activity component.
     */
    override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
        private lateinit var fragment: androidx.fragment.app.Fragment
        override fun fragment(fragment: androidx.fragment.app.Fragment) = apply { this.fragment = fragment }
        override fun build() = FragmentComponent(applicationComponent, this@ActivityComponent, fragment)
    }

    // A view's component hands out the singleton bindings that the stats cards inject (di.ViewComponentImpl).
    override fun viewComponentBuilder() = object : ViewComponentBuilder {
        // The view argument is not stored, so nothing in the built component depends on which view
        // asked for it.
        override fun view(view: android.view.View) = this
        // Every build() call creates a new ViewComponentImpl and a new Singletons wrapper around
        // the application component.
        override fun build(): ViewComponent = di.ViewComponentImpl(di.ViewComponentImpl.Singletons(applicationComponent))
    }

    companion object {
        /**
         * Casts the activity to AppCompatActivity and returns its supportFragmentManager; any
         * other Activity throws ClassCastException. SwitchingProvider2 ids 11, 15 and 17 rely on
         * this, so those helpers work with the activity's manager rather than a fragment's child
         * manager.
         */
        fun fragmentManager(component: ActivityComponent): FragmentManager {
            val activity = component.activity
            return (activity as androidx.appcompat.app.AppCompatActivity).supportFragmentManager
        }

        /**
         * A second name for fragmentManager that delegates to it and adds no logic of its own.
         */
        fun fragmentManagerOf(component: ActivityComponent) = fragmentManager(component)
    }
}
