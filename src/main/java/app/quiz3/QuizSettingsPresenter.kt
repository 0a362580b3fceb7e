/*
 * Wires the settings screen to its view model in both directions. Each widget's changes become an
 * Observable, some filtered by skipInitialValue, distinctUntilChanged or a 500 ms debounce, and
 * all go to bindInputs. Screen states come back on the main thread and are written onto the same
 * widgets, and navigation events set a result and dismiss the fragment. Every subscription is
 * collected in one CompositeDisposable returned to the caller.
 */
package app.quiz3

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.base.BaseBinder
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.cyriro.android.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class QuizSettingsPresenter @Inject constructor(
        private val view: QuizSettingsFragment
) : BaseBinder() {

    /**
     * Unchecked cast: any other ViewModel type throws ClassCastException.
     */
    override fun createDisposable(vm: ViewModel): CompositeDisposable {
        val viewModel = vm as QuizSettingsViewModel

        val disposable = CompositeDisposable()

        val onHeaderTapped = view.binding.selectSubjectsWidget.onHeaderTapped
        val subjectCheckedObservable = view.binding.selectSubjectsWidget.onSubjectCheckedChange
                .distinctUntilChanged()
        val selectAllCheckedObservable =
                view.binding.selectSubjectsWidget.selectAllSubjectsCheckedStateChanged.distinctUntilChanged()
        // skipInitialValue drops the selection emitted on subscribe, so only later changes reach
        // the view model; an id matching neither button, including -1 for a cleared group, throws.
        val showAnswersObservable = view.binding.showAnswersRadioGroup.checkedChanges().skipInitialValue().map { id ->
            when (id) {
                R.id.showAnswersInstantlyRadioButton -> true
                R.id.showAnswersAfterQuizRadioButton -> false
                else -> throw IllegalStateException()
            }
        }

        // Unlike the show-answers mapping, any other id, including none, yields false.
        val submitAnswersObservable = view.binding.submitAnswersRadioGroup.checkedChanges().skipInitialValue().map { id ->
            id == R.id.submitAfterQuizRadioButton
        }

        // These check boxes keep their initial value, so each emits its current state at
        // subscription.
        val quizSizeObservable = view.binding.newQuestionsCheckBox.checkedChanges()
        val quizTypeObservable = view.binding.answeredQuestionsCheckBox.checkedChanges()
        val stroopToggleObservable = view.binding.missedQuestionsCheckBox.checkedChanges()
        val quizSizeSliderObservable = view.binding.flaggedQuestionsCheckBox
                .checkedChanges()
        // A drag emits many values; only one followed by 500 ms of quiet passes, e.g. 3f, 4f, 5f
        // within 200 ms yield 5f once, and a repeat is dropped.
        val debouncedSubjects = view.subjectsRelay.debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
        val updatesNoQuestionsAvailable = view.binding.startQuiz.clicks()

        // The view model merges all user inputs into its state
        viewModel.bindInputs(
                onHeaderTapped,
                subjectCheckedObservable,
                selectAllCheckedObservable,
                showAnswersObservable,
                submitAnswersObservable,
                quizSizeObservable,
                quizTypeObservable,
                stroopToggleObservable,
                quizSizeSliderObservable,
                debouncedSubjects,
                updatesNoQuestionsAvailable
        ).let(disposable::add)

        viewModel.screenStates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    view.binding.startQuiz.isEnabled = state.canStartQuiz
                    view.binding.startQuiz.setText(state.startQuizButtonTextRes)
                    view.binding.selectSubjectsWidget.bindViewState(state.selectSubjectsWidgetViewState)
                    view.binding.slider.isEnabled = state.sliderIsEnabled
                    view.binding.slider.valueTo = state.sliderValueTo
                    // valueTo is set first so the new value is checked against the new upper
                    // bound; this assignment also fires the fragment's slider listener.
                    view.binding.slider.value = state.sliderValue
                    view.binding.showAnswersRadioGroup.check(if (state.showAnswersMode == ExplanationTiming.AS_I_GO)
                        R.id.showAnswersInstantlyRadioButton else R.id.showAnswersAfterQuizRadioButton)
                    view.binding.submitAnswersRadioGroup.check(if (state.submitAnswersMode == BackupMode.MANUAL)
                        R.id.submitAfterQuizRadioButton else R.id.submitAsIGoRadioButton)
                    view.binding.submitAnswersRadioGroup.isVisible = state.submitAnswersModeGroupIsVisible
                }
                .let(disposable::add)

        // Each event sets the fragment result and then dismisses it, both on the main thread.
        viewModel.navigationEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result -> view.setFragmentResult(result); view.dismiss() }
                .let(disposable::add)

        return disposable
    }
}
