/*
 * Connects the intro fragment to OnboardingViewModel for one binding. Pager callbacks feed events
 * in, view states drive the adapter and the buttons, and button taps go to the navigator.
 * Everything registered sits in one returned Disposable, which the caller disposes to undo the
 * binding.
 */
package onboarding

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseBinder
import app.onboarding.OnboardingNavigator
import app.screens.AnalyticsTracker
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Binds the intro: the pager's page changes go to the view model, its view state sets the pages and
 * the buttons, and the two buttons lead to picking an exam and to logging in.
 */
class OnboardingPresenter(
    private val view: OnboardingFragment,
    private val navigator: OnboardingNavigator,
    private val analytics: AnalyticsTracker
) : BaseBinder() {

    /**
     * Records a screen view each time it runs; the cast throws for any other view model.
     */
    override fun createDisposable(viewModel: ViewModel): Disposable {
        viewModel as OnboardingViewModel
        analytics.trackScreenView("Onboarding")
        val binding = view.binding
        val disposables = CompositeDisposable()
        val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = viewModel.onEvent(PageSelected(position))
        }
        binding.viewPager.registerOnPageChangeCallback(pageCallback)
        // Unregistering on dispose stops a pager that outlives this binding from feeding an old
        // view model.
        disposables.add(Disposable.fromAction { binding.viewPager.unregisterOnPageChangeCallback(pageCallback) })
        // States are rendered on the main thread, whatever thread emitted them.
        disposables.add(viewModel.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            view.adapter.submit(state.pages)
            binding.previousButton.isVisible = state.previousButtonIsVisible
            binding.nextButton.isVisible = state.nextButtonIsVisible
            binding.primaryButton.isVisible = state.getStartedButtonIsVisible
        })
        // The click listeners are not part of the disposable; a later binding simply replaces
        // them.
        binding.primaryButton.setOnClickListener { navigator.goToSelectExam() }
        binding.secondaryButton.setOnClickListener { navigator.goToLogin() }
        return disposables
    }
}
