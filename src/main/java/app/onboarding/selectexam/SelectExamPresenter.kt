package app.onboarding.selectexam

import android.content.res.Resources
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.BrowserUtil
import app.common2.ExamSelectionResolver
import app.common2.SimpleDialogUtil
import app.screens.AnalyticsTracker
import com.cyriro.android.authentication.selectexam.SelectExamFragment

class SelectExamPresenter(
    val view: SelectExamFragment,
    val navigator: SelectExamNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val analytics: AnalyticsTracker,
    val onboardingStore: OnboardingTracker,
    val resources: Resources,
    val examSelectionPathHelper: ExamSelectionResolver,
    val browserUtil: BrowserUtil,
) : BaseBinder<ExamViewModel>() {

    override fun createDisposable(viewModel: ExamViewModel): Ua.a_2 {
        val disposables = Ua.a_2(0)
        val fragment = view

        val rowTapObserver = viewModel.bindRowTaps(fragment.adapter.onRowTapped, examSelectionPathHelper)
        disposables.a(rowTapObserver)

        // Exam List
        val examListObserver = ab.e_2 { examList: List<ExamRowItem> ->
            fragment.adapter.setExamList(examList)
        }
        // Each observer is added to the same container so that disposing what this method returns
        // ends every subscription made here.
        viewModel.examList.n(Sa.c_2.a()).r(examListObserver)
        disposables.a(examListObserver)

        val navigationObserver = ab.e_2 { destination: SelectExamDestination ->
            navigator.navigate(destination)
        }
        viewModel.navigation.n(Sa.c_2.a()).r(navigationObserver)
        disposables.a(navigationObserver)

        val linkObserver = ab.e_2 { url: String ->
            browserUtil.launchUrl(url)
        }
        // Link taps come straight from the adapter rather than the view model, so opening the
        // browser never passes through view model state.
        fragment.adapter.linkTapped.n(Sa.c_2.a()).r(linkObserver)
        disposables.a(linkObserver)

        return disposables
    }

    override fun bindDisposable(viewModel: ExamViewModel) {
        super.bindDisposable(viewModel)
        // The screen view is recorded after the base binding runs, so it is counted only once the
        // subscriptions are in place.
        analytics.trackScreenView("Onboarding Select Exam")
    }
}
