package com.cyriro.android.launch

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.view.children
import app.account2.BundleSync
import app.chooseplan.billing.ErrorInput
import app.chooseplan.viewmodel.state
import com.cyriro.android.api.common.AppBundle
import org.robolectric.RuntimeEnvironment
import app.account2.UserDataStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.R
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File

/** The app's start: LaunchActivity with its graph, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var component: ApplicationComponent

    @Before
    fun setUp() {
        server.start(18337)
        component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start and resume, and idling the looper then runs
     * the navigation it posted.
     */
    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** The demo user signed in, with the bundle the server serves (no exam selected yet). */
    private fun signIn(): AppBundle {
        val store = component.userDataStore.get()
        val api = component.apiClient.get().api
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        return api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
    }

    @Test
    fun aNewUserStartsOnTheIntro() {
        val activity = launch()
        // With no stored user, the app starts on the intro.
        assertEquals(R.id.launch_fragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theIntroLeadsToTheLoginScreenWithItsPresenterInjected() {
        val activity = launch()
        activity.goToLogin()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        // The first fragment is the nav host, and its child fragments hold the current screen;
        // single() fails unless exactly one LoginFragment is there.
        val login = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<com.cyriro.android.authentication.login.LoginFragment>().single()
        assertTrue(login.presenter is app.store.LoginBinder)
    }

    @Test
    fun aSignedInUserStartsOnTheDashboard() {
        val store = component.userDataStore.get()
        val user = component.apiClient.get().api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        val activity = launch()
        // A signed-in user starts elsewhere; the destination is compared as a raw id number.
        assertEquals(2131362166, activity.navController.currentDestination?.id)

        // The questions and More tabs open in the dashboard's pager, each with its screen injected.
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<com.cyriro.android.dashboard.DashboardFragment>().single()
        for (tab in listOf(dashboardtabs.DashboardTab.QUESTIONS, dashboardtabs.DashboardTab.MORE)) {
            // The tab's ordinal is its page index, and false turns off the smooth scroll; idling
            // lets the page's fragment be created and resumed.
            dashboard.binding.pager.setCurrentItem(tab.ordinal, false)
            shadowOf(Looper.getMainLooper()).idle()
            // The tab's fragment is matched by the class name the tab itself gives.
            assertTrue(dashboard.childFragmentManager.fragments.any { it.javaClass.name == tab.fragmentClassName && it.isResumed })
        }

        // A row of the More tab opens its screen through the activity: the account details.
        val more = dashboard.childFragmentManager.fragments.filterIsInstance<app.settings.SettingsTabFragment>().single()
        // The activity navigates with the action and the tab's view model.
        activity.navigate(app.settings.GoToAction(R.id.action_goToParseScreens), more.viewModel)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.accountDetailsFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aLicenceLinkOpensTheLicenceCodeSheetWithItsCode() {
        val store = component.userDataStore.get()
        store.saveExamData(signIn().exams.first().examData).blockingGet()

        // The link carries the licence code in its license query parameter.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/activateLicense?license=ABC-123"))
        val activity = Robolectric.buildActivity(LaunchActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found by its tag, and its LicenseCode argument holds the code from the
        // link.
        val sheet = activity.supportFragmentManager.findFragmentByTag("LicenseCodeFragment")
        assertEquals("ABC-123", sheet?.arguments?.getString("LicenseCode"))
    }

    @Test
    fun aQuick10LinkToTheRunningAppStartsTheQuiz() {
        val store = component.userDataStore.get()
        store.saveExamData(signIn().exams.first().examData).blockingGet()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // The link comes from another app: the activity is stopped, gets it, and comes back.
        controller.pause().stop().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/quick10"))).restart().resume().postResume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.takeQuizFragment, controller.get().navController.currentDestination?.id)
    }

    @Test
    fun aLinkOpenedDuringAQuizReachesItsTab() {
        val store = component.userDataStore.get()
        store.saveExamData(signIn().exams.first().examData).blockingGet()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The quick10 link first opens the quiz; the settings link then arrives while the quiz is
        // showing.
        for (path in listOf("quick10", "settings")) {
            controller.pause().stop().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$path"))).restart().resume().postResume()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // the settings link, opened on the quiz, shows the dashboard's More tab
        assertEquals(R.id.dashboardFragment, controller.get().navController.currentDestination?.id)
        val dashboard = controller.get().supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<com.cyriro.android.dashboard.DashboardFragment>().single()
        // single() fails unless exactly one child fragment is resumed, which must be the More tab.
        assertTrue(dashboard.childFragmentManager.fragments.single { it.isResumed } is app.settings.SettingsTabFragment)
        // it took the place of the back stack: no earlier dashboard under it to come back to
        assertNull(controller.get().navController.previousBackStackEntry)
    }

    @Test
    fun aPaidExamSentToItsPlansOpensTheChoosePlanScreenInjectedWithTheStoresPlans() {
        val store = component.userDataStore.get()
        val bundle = signIn()
        // The first exam in the bundle that is not free.
        val paid = bundle.exams.first { !it.examData.isFreeExam }.examData
        store.saveExamData(paid).blockingGet()
        val activity = launch()
        // Sending the paid exam to its plans opens the choose-plan screen.
        activity.navigate(app.common2.SelectSubscription(paid))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.choosePlanFragment, activity.navController.currentDestination?.id)
        val screen = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment>().single()
        assertTrue(screen.presenter is app.chooseplan.viewmodel.PremiumPlanPresenter)

        // the store's own three plans show; one picked, "Get premium" opens the store's flow, which ends with nothing bought
        fun plans() = screen.binding.planRecycler.children.mapNotNull { it.findViewById<android.view.View>(R.id.card) }.toList()
        // The plans arrive asynchronously, so the list is polled for up to 10 s, idling the looper
        // each time, until three cards show.
        val end = System.currentTimeMillis() + 10_000
        while (plans().size < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val plans = plans()
        assertEquals(3, plans.size)
        // Picking the second plan enables the buy button.
        plans[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.binding.purchasePremium.isEnabled)
        screen.binding.purchasePremium.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The store's flow ends in ErrorInput, and the exam stays without premium access.
        assertEquals(ErrorInput, screen.viewModel.state.billingFlowState)
        assertFalse(store.isPremiumExam())
    }
}
