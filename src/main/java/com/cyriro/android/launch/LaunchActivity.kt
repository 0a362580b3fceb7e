package com.cyriro.android.launch

import Z1.d_2
import U8.H_2
import account.AccountHost
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.k0_2
import auth.AuthHost
import b6.f_2
import billing.BillingHost
import bundles.BundlesHost
import com.google.android.gms.internal.measurement.J1_2
import com.cyriro.android.R
import common.ErrorConsumer
import exam.ExamHost
import examselection.ExamSelectionHost
import fb.N_2
import fb.P
import forgotpassword.ForgotPasswordHost
import g3.D_2
import i.m_2
import intro.IntroHost
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import launch.LaunchCombiner
import launch.LaunchNavOptionsBuilder
import launch.LaunchPresenter
import launch.LaunchSuccessConsumer
import launch.LaunchView
import login.LoginHost
import onboarding.OnboardingHost
import paywall.PaywallHost
import profile.ProfileHost
import purchase.PurchaseHost
import quiz.QuizHost
import quiz.QuizSubmissionDialogUtil
import referral.ReferralHost
import reset.ResetHost
import settings.SettingsHost
import shared.EventConsumer
import shared.ViewBindingHolder
import signup.SignUpHost
import study.StudyHost
import subscription.SubscriptionHost
import terms.TermsHost
import app.common2.BillingClientWrapper
import wrapper.LocalBroadcastManagerWrapper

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
    OnboardingHost,
    PaywallHost,
    QuizHost,
    LoginHost,
    ProfileHost,
    SignUpHost,
    PurchaseHost,
    IntroHost,
    SettingsHost,
    ReferralHost,
    ResetHost,
    TermsHost,
    fa.b_2 {

    private lateinit var viewModelHolder: R8.G_2
    @Volatile
    private var componentManager: da.b_2? = null
    private val componentLock = Any()
    private var injected = false

    @Inject lateinit var presenter: LaunchPresenter
    @Inject lateinit var billingClientWrapper: BillingClientWrapper
    @Inject lateinit var localBroadcastManagerWrapper: LocalBroadcastManagerWrapper
    @Inject lateinit var quizSubmissionDialogUtil: QuizSubmissionDialogUtil

    private lateinit var navController: D_2

    private lateinit var binding: ViewBindingHolder

    /**
     * Injection runs from the context-available callback, so the injected fields are set before
     * onCreate reads presenter or billingClientWrapper; the flag keeps a repeated callback from
     * injecting twice.
     */
    init {
        addOnContextAvailableListener { injected() }
    }

    // region: Dagger impl
    override fun a(): Any = generatedComponent().a()

    /**
     * Double-checked creation: the volatile field is read without the lock, and the lock only
     * guards the first construction so that one component manager exists per activity.
     */
    fun generatedComponent(): da.b_2 =
        componentManager ?: synchronized(componentLock) {
            componentManager ?: da.b_2(this as Activity).also { componentManager = it }
        }

    override fun getDefaultViewModelProviderFactory(): k0_2 {
        val delegate = super.getDefaultViewModelProviderFactory()
        val factoryFactory = (f_2.W(ca.a_2::class.java, this) as r8.c_2).b()
        val viewModelComponentBuilder = factoryFactory.I as J1_2
        val keySet = factoryFactory.H as Map<*, *>
        return ca.e_2(keySet, delegate, viewModelComponentBuilder)
    }

    private fun injected() {
        if (!injected) {
            injected = true
            (a() as LaunchActivity_GeneratedInjector).injectLaunchActivity(this)
        }
    }
    // endregion

    fun navigateTo(@IdRes destination: Int?) {
        if (destination != null) {
            navController.s(destination, false)
            presenter.refresh()
        } else {
            navController.q()
        }
    }

    fun navigateToWithBackStack(@IdRes destination: Int?) {
        if (destination != null) {
            navController.s(destination, false)
            presenter.refresh()
        } else {
            navController.q()
        }
    }

    /**
     * The presenter is told only after navigating, so it sees the start destination already shown.
     */
    fun goToStartDestination() {
        navController.m(R.id.launch_fragment, null, null)
        presenter.onStartDestinationShown()
    }

    /**
     * This calls super.onCreate itself, so onCreate must not call it again; the retained holder
     * gets the creation extras only when it has none yet, so they are kept across recreation.
     */
    fun initViewModel(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is fa.b_2) {
            val retainedComponentManager = generatedComponent().J as da.b_2
            val owner = retainedComponentManager.I as androidx.activity.m_2
            val factory = d_2(2, retainedComponentManager.J as androidx.activity.m_2)
            val provider = H_2(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
            val modelClass = da.d_2::class
            val canonicalName = s1.e_2.o(modelClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            val holder = (provider.F(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName") as da.d_2).b
            viewModelHolder = holder
            if (holder.H == null) {
                holder.H = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * This calls super.onDestroy; the isInitialized check covers the case where initViewModel
     * never set the holder because the application is not an fa.b_2.
     */
    fun clearViewModel() {
        super.onDestroy()
        if (::viewModelHolder.isInitialized) {
            viewModelHolder.H = null
        }
    }

    /**
     * initViewModel has to run before the view is built because it performs super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        initViewModel(savedInstanceState)
        val root = layoutInflater.inflate(2131558429, null, false)
        val textView = c7.b_2.m(root, 2131362665) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362665))
        val layout = root as CoordinatorLayout
        binding = ViewBindingHolder(layout, 6, textView)
        setContentView(layout)
        oc.d_2.I(window, false)

        // Insets are returned unchanged, so the decor view applies no padding of its own with
        // edge-to-edge enabled.
        window.decorView.setOnApplyWindowInsetsListener { _, insets -> insets }

        // The billing connection starts before the network callback is registered, so that
        // callback can act on an already started connection.
        billingClientWrapper.startConnection()
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        billingClientWrapper.context.getSystemService(ConnectivityManager::class.java)
            .registerNetworkCallback(request, billingClientWrapper.networkCallback)

        // The dialog util holds this activity only until onDestroy clears it.
        quizSubmissionDialogUtil.activity = this

        // On API 28 and later the view lookup throws by itself when the ID is missing; older
        // versions need the explicit null check.
        val navHostView: View = if (Build.VERSION.SDK_INT >= 28) {
            q1.c_2.a(this, R.id.nav_host_fragment) as View
        } else {
            findViewById<View>(R.id.nav_host_fragment)
                ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
        }
        navController = Jb.p_2.j0(Jb.p_2.m0(Jb.p_2.l0(g3.b_2.O, navHostView), g3.b_2.P)) as D_2?
            ?: throw IllegalStateException("Activity $this does not have a NavController set on ${R.id.nav_host_fragment}")

        val launchPresenter = presenter
        // Only a fresh launch starts the timed launch flow; after recreation the saved navigation
        // state is kept and the flow is not started again.
        if (savedInstanceState == null) {
            val model = launchPresenter.model
            if (model.userRepository.currentUser() != null) {
                val launchView = launchPresenter.view as LaunchActivity
                val navOptions = P9.D_2.q(LaunchNavOptionsBuilder.INSTANCE)
                launchView.navController.m(2131362166, null, navOptions)
                // Waits for both the two-second timer and the model's stream before continuing
                val sources = qb.n_2.X(arrayOf(Ta.e_2.u(2L, TimeUnit.SECONDS, model.scheduler), model.syncManager.syncCompleted)) as Iterable<*>
                val combined = fb.d_2(sources, LaunchCombiner.INSTANCE, Ta.b_2.a, 2)
                val single = gb.k(N_2(0, P(combined, 1)), null, pb.w_2.a)
                    .d(Sa.c_2.a())
                    .i(Sa.c_2.a())
                val onSuccess = LaunchSuccessConsumer(launchPresenter)
                val observer = gb.a_2(1, ErrorConsumer(28, launchPresenter))
                Objects.requireNonNull(observer, "observer is null")
                // Non-fatal subscribe failures are rethrown wrapped in a NullPointerException
                try {
                    single.g(p5.o_2(observer, 7, onSuccess))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    Eb.a_2.N(e)
                    val wrapped = NullPointerException("subscribeActual failed")
                    wrapped.initCause(e)
                    throw wrapped
                }
            }
        }

        // Runs on every creation, including restores, so the launching intent is always handled
        // once.
        presenter.handleIntent(intent)
    }

    override fun onDestroy() {
        quizSubmissionDialogUtil.activity = null
        clearViewModel()
    }

    /**
     * setIntent makes later getIntent calls return the new intent rather than the one that first
     * started the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        presenter.handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // 4: the receiver is not exported
        r1.f_2.d(localBroadcastManagerWrapper.context, presenter, IntentFilter("reauth"), 4)
        val launchPresenter = presenter
        // Session events are delivered on Sa.c_2.a() and the subscription is kept on the presenter
        // so onStop can dispose it.
        val sessionEvents = launchPresenter.model.sessionManager.sessionEvents.n(Sa.c_2.a())
        val observer = ab.e_2(EventConsumer(28, launchPresenter))
        sessionEvents.r(observer)
        launchPresenter.disposable = observer
        presenter.refresh()
    }

    /**
     * Teardown mirrors onStart: the session subscription is disposed and cleared, and the receiver
     * is unregistered before super.onStop, so each start/stop pair registers exactly once.
     */
    override fun onStop() {
        val launchPresenter = presenter
        val disposable = launchPresenter.disposable
        if (disposable != null) {
            Xa.a_2.a(disposable)
        }
        launchPresenter.disposable = null
        localBroadcastManagerWrapper.context.unregisterReceiver(presenter)
        super.onStop()
    }
}
