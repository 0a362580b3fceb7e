/*
 * Creates one component per view model made by HiltViewModelFactory, carrying that view model's
 * SavedStateHandle. getHiltViewModelMap pairs each class in viewModelClasses with a kind-1
 * SwitchingProvider whose id is the class's position in that list. The list order is therefore the
 * contract with SwitchingProvider: inserting, removing or reordering an entry shifts the id of
 * every later view model. viewHelper and quizLauncher build new helpers from the singleton
 * bindings on every call.
 */
package app.inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account.AccountDetailsViewModel
import app.belvevan.BelveVanViewModel
import app.chooseplan.verificationfailed.VerificationFailedViewModel
import app.chooseplan.viewmodel.ChoosePlanViewModel
import app.createaccount.CreateAccountViewModel
import app.cylebex.CyleBexViewModel
import app.dralelor.DraleLorOnboardingViewModel
import app.dormetra.SwitchExamViewModel
import app.settings.SettingsTabViewModel
import app.home.HomeReducer
import app.lambda.SubjectScoreCalculator
import app.levelup.LevelUpViewModel
import app.licensecode.LicenseCodeViewModel
import app.magiclink.MagicLinkViewModel
import app.onboarding.selectexam.ExamViewModel
import app.quiz.QuizResultsViewModel
import app.quiz3.ConfigureByoQuizViewModel
import app.quizhistory.row.StatsViewModel
import app.reminder.StudyRemindersViewModel
import app.review.ReviewViewModel
import app.settings2.SettingsViewModel
import app.store.LoginViewModel
import app.takequiz.QuizLauncher
import app.takequiz.TakeQuizViewModel
import app.zaldenix.SelectExamVersionViewModel
import com.cyriro.android.review.filtersheet.FilterViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import di.ApplicationComponent
import javax.inject.Provider
import onboarding.OnboardingViewModel
import referrals.ReferralsSheetViewModel
import reset.progress.ResetProgressViewModel
import updatepassword.UpdatePasswordViewModel

/**
 * The view-model scope: one per view model that HiltViewModelFactory creates, holding that view
 * model's SavedStateHandle. SwitchingProvider (kind 1) builds each view model from it and from the
 * app's singleton [component].
 */
class ViewModelComponent(
    val component: ApplicationComponent,
    val retainedComponent: Any?,
    val lifecycleOwner: SavedStateHandle,
    val viewModelLifecycle: ViewModelLifecycle?,
) : dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {

    /** The study tab's and the stats' subject score rows. */
    fun viewHelper() = SubjectScoreCalculator(component.resources.get())

    /** Starts the quizzes that the study tab and the Level Up sheet offer. */
    fun quizLauncher() = QuizLauncher(
        component.userDataStore.get(), component.examPreferences.get(), component.preferenceStore.get(),
        component.dateTimeUtil.get()
    )

    /**
     * withIndex runs before filter, so a null entry keeps its slot and later classes keep their
     * ids. For example, HomeReducer at index 23 maps to SwitchingProvider(component, this, 23, 1).
     * The map and its providers are rebuilt on every call.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        viewModelClasses.withIndex().filter { it.value != null }.associate { (index, type) -> type!! to SwitchingProvider<ViewModel>(component, this, index, 1) }

    /**
     * No view model here takes assisted arguments, so the assisted map is always empty.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    /**
     * viewModelKeys is a getter that rebuilds its map on every read. It drops nulls just as the
     * provider map does, so both agree on which classes exist.
     */
    companion object {
        /** The view models this scope builds, each at the index of its SwitchingProvider branch. */
        val viewModelClasses: List<Class<out ViewModel>?> = listOf(
            AccountDetailsViewModel::class.java,
            SettingsViewModel::class.java,
            ChoosePlanViewModel::class.java,
            ConfigureByoQuizViewModel::class.java,
            CreateAccountViewModel::class.java,
            CyleBexViewModel::class.java,
            FilterViewModel::class.java,
            BelveVanViewModel::class.java,
            LevelUpViewModel::class.java,
            ResetProgressViewModel::class.java,
            LicenseCodeViewModel::class.java,
            LoginViewModel::class.java,
            MagicLinkViewModel::class.java,
            DraleLorOnboardingViewModel::class.java,
            OnboardingViewModel::class.java,
            QuizResultsViewModel::class.java,
            ReferralsSheetViewModel::class.java,
            ReviewViewModel::class.java,
            SelectExamVersionViewModel::class.java,
            ExamViewModel::class.java,
            SettingsTabViewModel::class.java,
            StatsViewModel::class.java,
            StudyRemindersViewModel::class.java,
            HomeReducer::class.java,
            SwitchExamViewModel::class.java,
            TakeQuizViewModel::class.java,
            UpdatePasswordViewModel::class.java,
            VerificationFailedViewModel::class.java,
        )

        /** The key set HiltViewModelFactory checks: it creates only the classes named here. */
        val viewModelKeys: Map<Class<*>, Boolean> get() = viewModelClasses.filterNotNull().associateWith { true }
    }
}
