/*
 * Holds the intro's state in a BehaviorSubject seeded with three pages on page 0, and exposes it
 * mapped to view states.
 */
package onboarding

import androidx.lifecycle.ViewModel
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import shared.ResultMapper

/** The intro's view model: folds the pager's events into the state with [reducer]. */
class OnboardingViewModel(
    private val reducer: ActionMapper,
    private val mapper: ResultMapper
) : ViewModel() {

    /**
     * furthestPage starts at 1, one past the first page, which fits the reducer's rule.
     */
    private val states = BehaviorSubject.createDefault(
        OnboardingState(
            listOf(
                OnboardingPage(R.string.onboarding_page_practice_title, R.string.onboarding_page_practice_text),
                OnboardingPage(R.string.onboarding_page_progress_title, R.string.onboarding_page_progress_text),
                OnboardingPage(R.string.onboarding_page_exam_title, R.string.onboarding_page_exam_text)
            ),
            0, 1, null
        )
    )

    /**
     * Late subscribers get the latest state at once, and view states equal to the previous one are
     * dropped.
     */
    val viewStates: Observable<OnboardingViewState> = states.map(mapper).distinctUntilChanged()

    /**
     * The subject always holds a value, so value!! is never null here.
     */
    fun onEvent(event: OnboardingEvent) = states.onNext(reducer.apply(event, states.value!!))
}
