/*
 * Hosts the quiz settings screen. It inflates its binding, pushes slider values into
 * subjectsRelay, and hands the view model to the injected presenter at view creation, on resume
 * and before the view is torn down. It also fades the top and bottom shadows by scroll position.
 * The presenter reads binding and subjectsRelay directly, so both must exist before
 * presenter.bindDisposable runs.
 */
package app.quiz3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.QuizSettingsBinding
import app.screens.AnalyticsTracker
import com.google.android.material.slider.Slider
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class QuizSettingsFragment : LevelUpResult<QuizSettingsBinding>() {

    override val isToolbarVisible = true
    private val viewModel: QuizSettingsViewModel by viewModels()
    /**
     * Public so the presenter can debounce raw slider values; a PublishSubject replays nothing, so
     * values emitted before the presenter subscribes are lost.
     */
    val subjectsRelay = PublishSubject.create<Float>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        QuizSettingsBinding.inflate(inflater, container, false)

    @Inject
    lateinit var presenter: QuizSettingsPresenter

    @Inject
    lateinit var analytics: AnalyticsTracker

    private lateinit var sliderListener: (Slider, Float, Boolean) -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackSlideUpModalShown()
        binding.closeButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Kept in a field so onDestroyView removes this same instance; the from-user flag is
        // ignored, so value changes the presenter makes also reach subjectsRelay.
        sliderListener = { _, value, _ ->
            subjectsRelay.onNext(value)
        }
        binding.slider.addOnChangeListener(sliderListener)
        binding.scrollView.setOnScrollChangeListener { _, _, _, _, _ -> updateScrollShadows() }
        // Layout changes can alter content height without any scroll, so the shadows are
        // recomputed here too; content shorter than the viewport hides both.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateScrollShadows() }
        presenter.bindDisposable(viewModel)
    }

    // Shows each shadow only while the scroll view can still scroll in its direction
    private fun updateScrollShadows() {
        binding.topShadow.alpha =
            if (binding.scrollView.canScrollVertically(-1)) 1f else 0f
        binding.bottomShadow.alpha =
            if (binding.scrollView.canScrollVertically(1)) 1f else 0f
    }

    override fun onResume() {
        super.onResume()
        presenter.bindResume(viewModel)
    }

    override fun onDestroyView() {
        presenter.disposePending(viewModel)
        binding.slider.removeOnChangeListener(sliderListener)
        super.onDestroyView()
    }
}
