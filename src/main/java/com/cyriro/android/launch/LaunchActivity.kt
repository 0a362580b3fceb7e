/*
 * Hosts the app's navigation graph in one activity: it starts the app, handles sign-in and
 * implements the navigator interfaces of many screens by turning each screen's events into
 * navController moves with argument bundles. Hilt injection runs from a context-available listener
 * during super.onCreate, so the injected fields can be used only after initViewModel. onCreate
 * builds the layout, starts billing and a network callback, and finds the NavController. On a
 * fresh launch with a signed-in user, it waits for a two-second timer and the datastore's status
 * and then hands the result to LaunchSuccessConsumer. Every create passes the intent to the
 * presenter, and onNewIntent does the same later. From onStart to onStop the presenter is
 * registered as the "reauth" receiver and keeps the disposable of a user-updates subscription,
 * which onStop disposes and clears.
 */
package com.cyriro.android.launch

import app.account.AccountDetailsNavigator as AccountHost
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import deeplinks.DeepLinkRouter
import androidx.core.os.bundleOf
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.magiclink.MagicLinkNavigator as AuthHost
import app.quiz.QuizResultsRootNavigator as BillingHost
import deeplinks.DeepLinkHost as BundlesHost
import com.cyriro.android.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import common.ErrorConsumer
import app.zaldenix.ExamSelectable as ExamHost
import app.onboarding.selectexam.SelectExamNavigator as ExamSelectionHost
import app.updatepassword.UpdatePasswordNavigator as ForgotPasswordHost
import app.reminder.StudyRemindersActivity as SubscriptionHost
import androidx.navigation.NavController as D_2
import androidx.navigation.Navigation
import androidx.appcompat.app.AppCompatActivity as m_2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.internal.functions.Functions
import app.levelup.LevelUpNavigator as IntroHost
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.launch.arrayConsumer as LaunchCombiner
import app.launch.popNavOptions as LaunchNavOptionsBuilder
import app.launch.DeepLinkReceiver as LaunchPresenter
import app.launch.ActivityInjector as LaunchActivity_GeneratedInjector
import launch.LaunchSuccessConsumer
import launch.LaunchView
import app.store.Navigator as LoginHost
import app.onboarding.OnboardingNavigator as OnboardingHost
import app.chooseplan.viewmodel.PremiumPlanActivity as PaywallHost
import app.settings2.Navigator as ProfileHost
import app.belvevan.BelveVanNavigator as PurchaseHost
import app.takequiz.QuizNavigator as QuizHost
import app.takequiz.QuizSubmissionDialogUtil
import app.referrals.Navigator as ReferralHost
import app.cylebex.CyleBexNavigator as ResetHost
import app.settings.SettingsNavigator as SettingsHost
import shared.EventConsumer
import shared.ViewBindingHolder
import app.createaccount.CreateAccountNavigator as SignUpHost
import app.home.ReviewRepository as StudyHost
import app.quizhistory.row.ReviewRepository as StatsHost
import app.review.ReviewNavigator as TermsHost
import app.common2.BillingClientWrapper
import app.common2.ContextHolder as LocalBroadcastManagerWrapper

/**
 * Each navigator interface is met by routing to a destination id on navController; as
 * GeneratedComponentManager the activity returns the component of its lazily built
 * ActivityComponentManager.
 */
@SuppressLint("CustomSplashScreen")
class LaunchActivity :
    m_2(),
    LaunchView,
    ExamHost,
    AccountHost,
    BillingHost,
    BundlesHost,
    AuthHost,
    ExamSelectionHost,
    ForgotPasswordHost,
    SubscriptionHost,
    StudyHost,
    StatsHost,
    OnboardingHost,
    PaywallHost,
    QuizHost,
    LoginHost,
    ProfileHost,
    SignUpHost,
    PurchaseHost,
    IntroHost,
    ReferralHost,
    SettingsHost,
    ResetHost,
    TermsHost,
    GeneratedComponentManager<Any> {

    /**
     * Set only by initViewModel when the application is a GeneratedComponentManager, so it may
     * stay uninitialised; clearViewModel checks isInitialized before clearing it.
     */
    private lateinit var viewModelHolder: SavedStateHandleHolder
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    /**
     * Guards injected() so injection runs at most once per activity instance, even if the
     * context-available listener fires again.
     */
    private var injected = false

    /**
     * Filled by injectLaunchActivity when super.onCreate fires the context-available listener;
     * reading any injected field earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: LaunchPresenter
    @Inject lateinit var billingClientWrapper: BillingClientWrapper
    @Inject lateinit var localBroadcastManagerWrapper: LocalBroadcastManagerWrapper
    @Inject lateinit var quizSubmissionDialogUtil: QuizSubmissionDialogUtil

    /**
     * Assigned in onCreate from the nav host view; the navigator methods below depend on it, so
     * they must not run before onCreate has found it.
     */
    override lateinit var navController: D_2

    /**
     * Built in onCreate from the inflated root and the TextView that must exist inside it.
     */
    private lateinit var binding: ViewBindingHolder

    init {
        // Registered in the constructor so injection happens as soon as the context is available,
        // which is during super.onCreate and before onCreate reads any injected field.
        addOnContextAvailableListener { injected() }
    }

    // region: Dagger impl
    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Double-checked locking: the first check skips the lock once a manager exists, and the
     * second, inside the lock, stops two threads that both passed the first check from each
     * creating one.
     */
    fun componentManager(): ActivityComponentManager =
        componentManager ?: synchronized(componentLock) {
            componentManager ?: ActivityComponentManager(this as Activity).also { componentManager = it }
        }

    /**
     * Wraps the default factory with Hilt's activity factory, so Hilt view models created through
     * this activity get their injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    private fun injected() {
        if (!injected) {
            injected = true
            (generatedComponent() as LaunchActivity_GeneratedInjector).injectLaunchActivity(this)
        }
    }
    // endregion

    fun navigateTo(@IdRes destination: Int?) {
        // With an id, it pops the entries above that destination but keeps the destination itself
        // (inclusive false), so from A→B→C a call with A's id leaves A on top; then it asks the
        // presenter to refresh. popBackStack changes nothing when the id is not on the stack, but
        // the refresh still runs. With null, only the top entry is popped and no refresh happens.
        if (destination != null) {
            navController.popBackStack(destination, false)
            presenter.refresh()
        } else {
            navController.popBackStack()
        }
    }

    // region: the screens' navigators
    override val router: DeepLinkRouter get() = presenter

    // An exam's content is fetched with a session: a new user makes an account first, which then leads to the exam list
    override fun goToSelectExam() = if (presenter.model.datastore.currentUser == null) navController.navigate(R.id.createAccountFragment)
        else navController.navigate(R.id.action_onboardingFragment_to_selectExamFragment)

    /**
     * An action id resolves against the current destination and its parent graphs, so this call
     * succeeds only where that action is defined.
     */
    override fun goToLogin() = navController.navigate(R.id.action_onboardingFragment_to_loginFragment)

    override fun navigateUp() {
        navController.navigateUp()
    }

    /** Where the login screen leads. */
    override fun navigate(event: app.store.NavigationEvent) {
        // Event types with no branch, including any other SimpleNavigation value, reach else and
        // are ignored; NavigateUp goes through backTo, so an absent openedFromId still steps back
        // once.
        when (event) {
            is app.store.GoToMagicLinkSent -> navController.navigate(R.id.magicLinkSentFragment,
                bundleOf("email" to event.email, "openedFromId" to event.openedFromId))
            is app.store.GoToSelectExamVersion -> goToSelectExamVersion(event.examName, event.examGuid)
            is app.store.GoToChoosePlan -> goToChoosePlan(event.params)
            is app.store.GoToBelveVan -> navController.navigate(R.id.belveVanFragment, bundleOf("params" to event.params))
            is app.store.NavigateUp -> backTo(event.openedFromId)
            // goToDashboard is the exam-list result (common2.Dashboard), as the code screen's GoToExamSelection
            app.store.SimpleNavigation.goToDashboard -> navController.navigate(R.id.selectExamFragment)
            // Unlike goToDashboard above, goToHome clears the whole back stack.
            app.store.SimpleNavigation.goToHome -> goToDashboard()
            else -> Unit
        }
    }

    /** Where the create-account screen leads. */
    override fun navigate(event: app.createaccount.NavigationEvent) {
        // GoToLogin passes the typed email on under the "email" key; GoToHome clears the back
        // stack, while GoToExamSearch pushes the exam list on top of it.
        when (event) {
            app.createaccount.GoToHome -> goToDashboard()
            app.createaccount.GoToExamSearch -> navController.navigate(R.id.selectExamFragment)
            is app.createaccount.GoToLogin -> navController.navigate(R.id.loginFragment, bundleOf("email" to event.email))
            is app.createaccount.GoToSelectExamVersion -> goToSelectExamVersion(event.examName, event.examGuid)
            is app.createaccount.GoToChoosePlan -> goToChoosePlan(event.params)
            else -> Unit
        }
    }

    /** Where the code screen leads. */
    override fun navigate(effect: app.magiclink.MagicLinkEffect) {
        // Mirrors the login screen's routing except for the sent-link step; GoToHome clears the
        // stack and GoToExamSelection pushes the exam list.
        when (effect) {
            app.magiclink.GoToHome -> goToDashboard()
            app.magiclink.GoToExamSelection -> navController.navigate(R.id.selectExamFragment)
            is app.magiclink.GoToSelectExamVersion -> goToSelectExamVersion(effect.examName, effect.examGuid)
            is app.magiclink.GoToChoosePlan -> goToChoosePlan(effect.params)
            is app.magiclink.GoToBelveVan -> navController.navigate(R.id.belveVanFragment, bundleOf("params" to effect.params))
            is app.magiclink.NavigateUp -> backTo(effect.openedFromId)
            else -> Unit
        }
    }

    /** Where the select-exam screen leads. */
    override fun navigate(destination: app.onboarding.selectexam.NavigationEvent) {
        // GoToSelectSubscription builds ChoosePlanParams from the event's examData with null, true
        // and false, the same params the select-exam-version screen builds for SelectSubscription.
        when (destination) {
            app.onboarding.selectexam.ReferralButton -> goToDashboard()
            is app.onboarding.selectexam.GoToSelectExamVersion -> goToSelectExamVersion(destination.examName, destination.examGuid)
            is app.onboarding.selectexam.GoToSelectSubscription ->
                goToChoosePlan(com.cyriro.android.chooseplan.common.ChoosePlanParams(destination.examData, null, true, false))
            else -> Unit
        }
    }

    /** A quiz from the study tab or the questions tab. */
    override fun navigateToQuiz(params: TakeQuizParams) = openQuiz(params)

    /**
     * The study and questions tabs, Level Up's StartQuiz and RetakeQuiz all end here, passing
     * params under the "Params" key.
     */
    override fun openQuiz(params: TakeQuizParams) = navController.navigate(R.id.action_global_takeQuizFragment, bundleOf("Params" to params))

    /** Where the Level Up setup leads; its page moves stay in the sheet. */
    override fun navigate(effect: app.levelup.Effect, viewModel: app.levelup.LevelUpViewModel) {
        // Only StartQuiz and StartChoosePlan leave the sheet; every other effect falls to else and
        // nothing happens here.
        when (effect) {
            is app.levelup.StartQuiz -> openQuiz(effect.params)
            is app.levelup.StartChoosePlan -> goToChoosePlan(effect.params)
            else -> Unit
        }
    }

    // The quiz screen's ends: its results, or the mock exam's and Level Up's scoring.
    override fun goToQuizResults(quiz: Quiz) = goToScoring(R.id.quizResultsFragment, quiz)

    override fun goToDraleLorScoring(quiz: Quiz) = goToScoring(R.id.draleLorScoreFragment, quiz)

    override fun goToLevelUpScoring(quiz: Quiz) = goToScoring(R.id.levelUpScoreFragment, quiz)

    /**
     * All three scoring screens get the quiz under "Quiz" and OpenedFromQuiz set to true.
     */
    private fun goToScoring(@IdRes destination: Int, quiz: Quiz) =
        navController.navigate(destination, bundleOf("Quiz" to quiz, "OpenedFromQuiz" to true))

    /** The plans sheet (ChoosePlanController's, on this activity) closes itself; any other screen goes up. */
    override fun close() {
        // findFragmentByTag gives null when no fragment has that tag, and as? gives null for a
        // fragment that is not a DialogFragment; in both cases the call falls back to navigateUp.
        val sheet = supportFragmentManager.findFragmentByTag("ChoosePlanFragment") as? androidx.fragment.app.DialogFragment
        if (sheet != null) sheet.dismiss() else navController.navigateUp()
    }

    /**
     * Studying from the results goes to the dashboard with the back stack cleared.
     */
    override fun study() = goToDashboard()

    /** Where the results lead: their questions in review, or the same quiz again. */
    override fun navigate(navigation: Any) {
        // The parameter is typed Any, so the compiler does not check callers; values other than
        // the two result types are dropped silently.
        when (navigation) {
            is app.quiz.ReviewQuizQuestions ->
                navController.navigate(R.id.action_global_takeQuizReviewFragment, bundleOf("Params" to navigation.params))
            is app.quiz.RetakeQuiz -> openQuiz(navigation.params)
            else -> Unit
        }
    }

    /**
     * Delegates to close(): it dismisses the plans sheet if one is shown, otherwise navController
     * steps up.
     */
    override fun dismissAndTrySendingTodaysQuestion() = close()

    /** Where the select-exam-version screen leads. */
    override fun navigate(examData: app.common2.PurchaseDestination) {
        // Home and Dashboard both clear the back stack through goToDashboard; SelectSubscription
        // builds the same ChoosePlanParams as the select-exam screen.
        when (examData) {
            app.common2.Home, app.common2.Dashboard -> goToDashboard()
            is app.common2.BelveVan -> navController.navigate(R.id.belveVanFragment, bundleOf("params" to examData.params))
            is app.common2.SelectSubscription ->
                goToChoosePlan(com.cyriro.android.chooseplan.common.ChoosePlanParams(examData.examData, null, true, false))
            is app.common2.SelectExamVersionByName -> goToSelectExamVersion(examData.examName, examData.examGuid)
            else -> Unit
        }
    }

    override fun closeExamVersionSelection() {
        navController.navigateUp()
    }

    /** What the More tab asks for: a row's screen, the exam switch or the store's subscription page. */
    override fun navigate(event: app.settings.QuizSettingsViewModel, viewModel: app.settings.SettingsTabViewModel) {
        // GoToAction navigates to whatever id the event carries, so that id must be reachable from
        // the current destination. The exam-switch sheet and the browser helper come from the Hilt
        // activity component's providers and are cast to concrete types; a provider of another
        // type would throw ClassCastException.
        when (event) {
            is app.settings.GoToAction -> navController.navigate(event.actionId)
            app.settings.OpenSwitchExam -> activityComponent().examSwitcherProvider.get().let { (it as app.dormetra.SwitchExamSheetUtil).show() }
            is app.settings.OpenManageSubscription ->
                (activityComponent().browserUtilProvider.get() as app.common2.BrowserUtil).openLinkInBrowser(event.urlRes)
            else -> Unit
        }
    }

    // The exam settings and study reminders screens: back, or the licence code sheet to activate a code.
    override fun goBack() {
        navController.navigateUp()
    }

    /**
     * Shows the licence code sheet, obtained from the activity component's provider, with a null
     * argument.
     */
    override fun navigateActivation() =
        (activityComponent().licenseCodeSheetUtilProvider.get() as app.licensecode.LicenseCodeSheetUtil).show(null)

    /**
     * Shared by the settings and activation paths to reach the providers on the Hilt activity
     * component.
     */
    private fun activityComponent() = generatedComponent() as app.inject.ActivityComponent

    /**
     * Gives navigator callers this activity as their FragmentActivity host.
     */
    override fun get(): androidx.fragment.app.FragmentActivity = this

    /**
     * Steps up once, whatever the value of force.
     */
    override fun navigateUp(force: Boolean) {
        navController.navigateUp()
    }

    /**
     * Both values are required strings and travel under the keys "examName" and "examGuid".
     */
    private fun goToSelectExamVersion(examName: String, examGuid: String) =
        navController.navigate(R.id.selectExamVersionFragment, bundleOf("examName" to examName, "examGuid" to examGuid))

    /**
     * Gets either ChoosePlanParams built here or params carried by login, account and code events,
     * always under "Params".
     */
    private fun goToChoosePlan(params: Parcelable) = navController.navigate(R.id.choosePlanFragment, bundleOf("Params" to params))

    /** Signed in: the dashboard, with the sign-in screens taken off the back stack. */
    private fun goToDashboard() = navController.navigate(2131362166, null,
        androidx.navigation.navOptions { popUpTo(R.id.nav_graph) { inclusive = true } })

    /** Back to the screen that opened this one, or one step back. */
    private fun backTo(@IdRes openedFromId: Int?) {
        // Falls back to one step up when no id was given or when popBackStack returns false
        // because that destination is not on the stack.
        if (openedFromId == null || !navController.popBackStack(openedFromId, false)) navController.navigateUp()
    }
    // endregion

    fun navigateToWithBackStack(@IdRes destination: Int?) {
        // Behaves as navigateTo: it keeps the given destination and refreshes the presenter, or
        // pops one entry for null.
        if (destination != null) {
            navController.popBackStack(destination, false)
            presenter.refresh()
        } else {
            navController.popBackStack()
        }
    }

    fun goToStartDestination() {
        // Navigates with no arguments or options, so launch_fragment is pushed on top of the
        // current stack; only then is the presenter told it is showing.
        navController.navigate(R.id.launch_fragment, null, null)
        presenter.onStartDestinationShown()
    }

    fun initViewModel(savedInstanceState: Bundle?) {
        // Runs the framework onCreate, which fires the context-available listener and so runs
        // injection; onCreate must call this before touching any injected field.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            viewModelHolder = holder
            // An invalid holder gets this activity's default creation extras before any
            // saved-state handle is built from it.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    fun clearViewModel() {
        // onDestroy calls only this, so this is where the framework's onDestroy runs.
        super.onDestroy()
        if (::viewModelHolder.isInitialized) {
            viewModelHolder.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set before super.onCreate, which runs inside initViewModel, and before
        // any content exists.
        enableEdgeToEdge()
        initViewModel(savedInstanceState)
        // Inflated without a parent; the root is cast to CoordinatorLayout below, so a different
        // root type throws ClassCastException.
        val root = layoutInflater.inflate(2131558429, null, false)
        // A missing view fails at once, and the message names the id by its resource name.
        val textView = root.findViewById<TextView>(2131362665)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362665))
        val layout = root as CoordinatorLayout
        binding = ViewBindingHolder(layout, 6, textView)
        setContentView(layout)
        // Lets content draw behind the system bars.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)

        // Returning the insets untouched leaves them unconsumed, so the child views still receive
        // them.
        window.decorView.setOnApplyWindowInsetsListener { _, insets -> insets }

        // Billing connects before any screen can reach a purchase path.
        billingClientWrapper.startConnection()
        // Matches networks with internet capability over either Wi-Fi or cellular; several
        // transport types are alternatives, not all required.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        billingClientWrapper.context.getSystemService(ConnectivityManager::class.java)
            .registerNetworkCallback(request, billingClientWrapper.networkCallback)

        // Cleared again in onDestroy so the util does not keep a destroyed activity.
        quizSubmissionDialogUtil.activity = this

        // requireViewById exists from API 28; older versions use findViewById with the same
        // missing-view failure.
        val navHostView: View = if (Build.VERSION.SDK_INT >= 28) {
            requireViewById<View>(R.id.nav_host_fragment)
        } else {
            findViewById<View>(R.id.nav_host_fragment)
                ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
        }
        // runCatching turns any lookup failure into null, so one IllegalStateException reports
        // both the activity and the id.
        navController = runCatching { Navigation.findNavController(navHostView) }.getOrNull()
            ?: throw IllegalStateException("Activity $this does not have a NavController set on ${R.id.nav_host_fragment}")

        val launchPresenter = presenter
        // Only on a fresh start; after recreation the restored navigation state is kept, so this
        // jump and the wait are not repeated.
        if (savedInstanceState == null) {
            val model = launchPresenter.model
            // A signed-in user first jumps to the same destination id goToDashboard uses, with
            // options from LaunchNavOptionsBuilder.
            if (model.datastore.currentUser != null) {
                val launchView = launchPresenter.view as LaunchActivity
                val navOptions = androidx.navigation.navOptions(LaunchNavOptionsBuilder)
                launchView.navController.navigate(2131362166, null, navOptions)
                // Waits for both the two-second timer and the model's stream before continuing
                val sources = listOf(Observable.timer(2L, TimeUnit.SECONDS, model.ioScheduler), model.datastore.statusRelay)
                // combineLatest emits only after each source has emitted once. If the relay first
                // emits at 0.5 s, the first value comes with the timer at 2 s; if it first emits
                // at 3 s, the first value comes at 3 s.
                val combined = Observable.combineLatest(sources, LaunchCombiner)
                // first(Unit) takes that first value and falls back to Unit only if the combined
                // stream completes without one; the result is delivered on the main thread.
                val single = combined.first(Unit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                val onSuccess = LaunchSuccessConsumer(launchPresenter)
                val onError = ErrorConsumer(28, launchPresenter)
                Objects.requireNonNull(onError, "onError is null")
                // Non-fatal subscribe failures are rethrown wrapped in a NullPointerException
                try {
                    single.subscribe(onSuccess, onError)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e)
                    val wrapped = NullPointerException("subscribeActual failed")
                    wrapped.initCause(e)
                    throw wrapped
                }
            }
        }

        // Runs on every create, including recreation, and only after the NavController has been
        // found.
        presenter.handleIntent(intent)
    }

    override fun onDestroy() {
        // The dialog util's reference is dropped before the framework teardown in clearViewModel.
        quizSubmissionDialogUtil.activity = null
        clearViewModel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launching intent.
        setIntent(intent)
        presenter.handleIntent(intent)
    }

    override fun onStart() {
        // The receiver registered here is the presenter itself, and onStop unregisters it.
        super.onStart()
        // 4: the receiver is not exported
        androidx.core.content.ContextCompat.registerReceiver(localBroadcastManagerWrapper.context, presenter, IntentFilter("reauth"), 4)
        val launchPresenter = presenter
        // Session events are delivered on the main thread and the subscription is kept on the presenter
        // so onStop can dispose it.
        val sessionEvents = launchPresenter.model.datastore.userUpdates.observeOn(AndroidSchedulers.mainThread())
        // Errors on this stream are reported through ON_ERROR_MISSING, which passes them to
        // RxJava's global error handler.
        val observer = LambdaObserver(EventConsumer(28, launchPresenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        sessionEvents.subscribe(observer)
        launchPresenter.disposable = observer
        // Refreshes on each start, after the subscription is in place.
        presenter.refresh()
    }

    override fun onStop() {
        val launchPresenter = presenter
        val disposable = launchPresenter.disposable
        // Null when no subscription is held; the field is then cleared, so a later stop does not
        // dispose the same subscription twice.
        if (disposable != null) {
            disposable.dispose()
        }
        launchPresenter.disposable = null
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        localBroadcastManagerWrapper.context.unregisterReceiver(presenter)
        // The framework's onStop runs last, after the presenter's subscription and receiver are
        // detached.
        super.onStop()
    }
}
