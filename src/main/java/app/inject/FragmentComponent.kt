/*
 * Builds a fragment's dependencies on top of the singleton and activity components. Most bindings
 * are a SwitchingProvider2 made with this component and a numeric id, and injectMembers sets a
 * fragment's fields by matching its concrete type. A few screens get presenters and adapters
 * constructed inline instead, from the hosting activity or from singleton providers. The
 * view-model factory is passed straight through from the activity component.
 */
package app.inject

import androidx.fragment.app.Fragment
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import app.dralelor.DraleLorOnboardingAdapter
import app.dralelor.DraleLorOnboardingFragment
import app.dralelor.DraleLorOnboardingPresenter
import app.home.HomeFragment
import app.quizhistory.row.StatsFragment
import app.quizhistory.row.StatsTabAdapter
import app.levelup.LevelUpConfigAdapter
import app.levelup.LevelUpConfigFragment
import app.levelup.LevelUpConfigPresenter
import app.levelup.LevelUpNavigator
import app.quiz3.QuizSettingsFragment
import app.dormetra.SwitchExamScreen
import app.settings.SettingsTabFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.settings.cylebex.CyleBexFragment
import com.cyriro.android.takequiz.levelup.LevelUpScoringFragment
import viewmodel.LevelUpScoringModel
import app.chooseplan.billing.ComparisonTableAdapter
import app.chooseplan.verificationfailed.VerificationFailedFragment
import app.chooseplan.viewmodel.PaywallFragment
import app.chooseplan.viewmodel.PlanAdapter
import com.cyriro.android.takequiz.TakeQuizFragment
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import app.licensecode.LicenseCodeFragment
import app.referrals.ReferralsFragment_GeneratedInjector
import app.referrals.ReferralsPresenter
import app.reminder.StudyReminderAdapter
import app.review.ReviewFragment
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.about.AboutFragment
import com.cyriro.android.settings.help.HelpFragment
import com.cyriro.android.settings.referrals.ReferralsFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.authentication.belvevan.BelveVanFragment
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.login.LoginFragment
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.dashboard.DashboardFragment
import onboarding.OnboardingAdapter
import dagger.MembersInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint
import javax.inject.Provider

/**
 * Fragment-scoped graph, built by the activity's component for one fragment. Each binding is a
 * SwitchingProvider2 id; the sheet launchers and the plan controller are shared within the
 * fragment. It injects the fragment's members and hands out the activity's view-model factory.
 */
class FragmentComponent(
    val singletonComponent: ApplicationComponent,
    val activityComponent: ActivityComponent,
    val fragment: Fragment
) : dagger.hilt.android.components.FragmentComponent, MembersInjector<Fragment>, FragmentEntryPoint,
    ReferralsFragment_GeneratedInjector, dagger.hilt.internal.GeneratedComponent {

    // The sheets' modules carry no state of their own; the bindings only check they are present.
    val verificationFailedModule = Any()
    val filterSheetModule = Any()
    val cyleBexModule = Any()
    val switchExamModule = Any()

    /**
     * Wrapped in di.Providers.cached when this component is constructed. LevelUpConfigFragment's
     * presenter reads this field rather than get(11), so it goes through the wrapper.
     */
    val choosePlanControllerProvider: Provider<Any> = di.Providers.cached(binding(11))
    val ralroTecLauncherProvider: Provider<Any> = di.Providers.cached(binding(15))
    val filterSheetControllerProvider: Provider<Any> = di.Providers.cached(binding(17))
    /**
     * Not wrapped, so every get reaches SwitchingProvider2 directly. It uses id 8, the same id
     * that SelectExamVersionFragment's presenter gets through get(8).
     */
    val planStatusProvider: Provider<Any> = binding(8)
    val referralButtonProvider: Provider<Any> = binding(9)

    /**
     * Every call creates a new SwitchingProvider2 bound to this component and the id. Nothing is
     * kept here, so each get(id) in injectMembers goes through a fresh provider.
     */
    private fun binding(id: Int): Provider<Any> = SwitchingProvider2(singletonComponent, activityComponent, this, id)

    /**
     * T is erased, so this cast checks nothing. A wrong id fails only later, with
     * ClassCastException, when the result is assigned to the fragment's typed field.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> get(id: Int): T = binding(id).get() as T

    /**
     * Delegates, so every fragment of the activity uses the activity component's view-model
     * factories.
     */
    override fun getHiltInternalFactoryFactory() = activityComponent.getHiltInternalFactoryFactory()

    /**
     * Sends ReferralsFragment's generated injector into the same type dispatch as every other
     * fragment.
     */
    override fun injectReferralsFragment(fragment: Fragment) = injectMembers(fragment)

    /** The mock exam setup sheet's base (app.dralelor.InjectableFragment) injects through this. */
    fun injectDraleLorOnboardingFragment(fragment: DraleLorOnboardingFragment) = injectMembers(fragment)

    /** Sets each screen's injected members from its bindings (ids of SwitchingProvider2). */
    override fun injectMembers(instance: Fragment) {
        // Branches are tried in order and the first matching type wins. A fragment that matches
        // none gets nothing injected and raises no error.
        when (instance) {
            is CreateAccountFragment -> instance.presenter = get(0)
            is BelveVanFragment -> instance.presenter = get(1)
            is LoginFragment -> instance.presenter = get(2)
            is MagicLinkSentFragment -> instance.presenter = get(3)
            is SelectExamFragment -> {
                // Id 5 is also the examAdapter binding of SwitchExamScreen, so a change to it
                // affects both screens.
                instance.adapter = get(5)
                instance.presenter = get(6)
            }
            is DashboardFragment -> instance.presenter = get(13)
            is ReviewFragment -> instance.presenter = get(16)
            is FilterBottomSheetFragment -> instance.presenter = get(18)
            is AccountDetailsFragment -> instance.presenter = get(21)
            is AppPreferencesFragment -> instance.presenter = get(22)
            is LicenseCodeFragment -> instance.presenter = get(24)
            is UpdatePasswordFragment -> instance.presenter = get(27)
            is ReferralsFragment -> instance.presenter = ReferralsPresenter(instance, activityComponent.activity as app.referrals.Navigator,
                activityComponent.browserUtilProvider.get() as BrowserUtil, activityComponent.userRepositoryProvider.get() as SnackbarUtil,
                activityComponent.snackbarUtilProvider.get() as SimpleDialogUtil)
            is PaywallFragment -> {
                // Presenter id 10 is shared with OnboardingChoosePlanFragment, but each fragment
                // gets its own new comparison and plan adapters.
                instance.presenter = get(10)
                instance.comparisonTableAdapter = ComparisonTableAdapter()
                instance.planAdapter = PlanAdapter()
            }
            is OnboardingChoosePlanFragment -> {
                instance.presenter = get(10)
                instance.comparisonTableAdapter = ComparisonTableAdapter()
                instance.planAdapter = PlanAdapter()
            }
            is VerificationFailedFragment -> instance.presenter = get(12)
            is TakeQuizFragment -> instance.presenter = get(31)
            is QuizResultsFragment -> instance.presenter = get(14)
            is LevelUpScoringFragment -> instance.model = LevelUpScoringModel(singletonComponent.resources.get())
            is SettingsTabFragment -> {
                // Presenter id 19 and adapter id 20 both come from SwitchingProvider2.
                instance.presenter = get(19)
                instance.adapter = get(20)
            }
            is CyleBexFragment -> instance.presenter = get(23)
            is StudyRemindersFragment -> {
                // Presenter id 25 comes through a binding, while the reminder adapter is created
                // directly.
                instance.presenter = get(25)
                instance.adapter = StudyReminderAdapter()
            }
            is HomeFragment -> instance.presenter = get(29)
            is StatsFragment -> {
                // The card-state store comes straight from the singleton component, not through
                // SwitchingProvider2.
                instance.adapter = StatsTabAdapter()
                instance.collapsibleCardStateUtil = singletonComponent.collapsibleCardStateStore.get()
                instance.presenter = get(28)
            }
            is QuizSettingsFragment -> {
                // Presenter id 30 comes through a binding; the analytics tracker comes from the
                // singleton component.
                instance.presenter = get(30)
                instance.analytics = singletonComponent.analyticsTracker.get()
            }
            is DraleLorOnboardingFragment -> {
                // Built here with the fragment as its only argument, not through a binding id.
                instance.presenter = DraleLorOnboardingPresenter(instance)
                instance.adapter = DraleLorOnboardingAdapter()
                instance.analytics = singletonComponent.analyticsTracker.get()
            }
            is app.ralrotec.WeakestSubjectRalroTecFragment -> instance.analytics = singletonComponent.analyticsTracker.get()
            is app.ralrotec.SliderRalroTecFragment -> instance.analytics = singletonComponent.analyticsTracker.get()
            is app.ralrotec.MissedQuestionsConfigFragment -> instance.analytics = singletonComponent.analyticsTracker.get()
            is LevelUpConfigFragment -> {
                // The hosting activity must implement LevelUpNavigator, otherwise the cast throws
                // ClassCastException. The plan controller comes from the cached field and is cast
                // to ChoosePlanController.
                instance.presenter = LevelUpConfigPresenter(instance, activityComponent.activity as LevelUpNavigator, choosePlanControllerProvider.get() as app.chooseplan.billing.ChoosePlanController)
                instance.adapter = LevelUpConfigAdapter()
                instance.analytics = singletonComponent.analyticsTracker.get()
            }
            is SwitchExamScreen -> {
                // Reuses id 5 (SelectExamFragment's adapter) and id 9 (SelectExamVersionFragment's
                // adapter), so changing either binding also changes this screen.
                instance.presenter = get(26)
                instance.examAdapter = get(5)
                instance.versionAdapter = get(9)
            }
            is com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment -> {
                instance.presenter = get(8)
                instance.adapter = get(9)
            }
            is HelpFragment -> {
                // Help and About each get a new common.LevelUpResult as their adapter. The cast
                // throws if the activity's browser provider yields anything other than
                // BrowserUtil.
                instance.adapter = common.LevelUpResult()
                instance.browserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                // prefs is filled from the analytics tracker provider.
                instance.prefs = singletonComponent.analyticsTracker.get()
            }
            is AboutFragment -> {
                instance.adapter = common.LevelUpResult()
                instance.browserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
            }
            is OnboardingFragment -> {
                // Presenter id 4 comes through a binding; the adapter is created directly.
                instance.presenter = get(4)
                instance.adapter = OnboardingAdapter()
            }
        }
    }
}

/** The fragment component under the name the Hilt fragment bases cast it to. */
typealias ComponentHolder = FragmentComponent
