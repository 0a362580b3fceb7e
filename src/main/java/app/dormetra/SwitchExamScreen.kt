/*
 * Hosts the exam and version lists in a non-cancelable dialog-style fragment and hands its widgets
 * to SwitchExamPresenter. The presenter is bound once the view is created and again on each
 * resume. It is released on pause and when the view is destroyed. The presenter calls back into
 * updateScrollButtons and render on every state change, so both read the live binding and must run
 * only while a view exists.
 */
package app.dormetra

import app.databinding.SwitchExamBinding
import app.zaldenix.SelectExamVersionAdapter
import app.onboarding.selectexam.SelectExamAdapter
import app.ui.widgets.DividerDecoration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.cyriro.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SwitchExamScreen :
    BaseFragment<SwitchExamBinding>() {

    @Inject
    lateinit var presenter: SwitchExamPresenter
    @Inject
    lateinit var examAdapter: SelectExamAdapter
    @Inject
    lateinit var versionAdapter: SelectExamVersionAdapter

    private val viewModel: SwitchExamViewModel by viewModels()

    override fun getTheme(): Int {
        return R.style.AppTheme_SwipeableDialog
    }

    override fun onDestroyView() {
        presenter.disposePending(viewModel)
        super.onDestroyView()
    }

    override fun onPause() {
        presenter.disposeResume(viewModel)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.bindResume(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps cannot dismiss the dialog; it closes through the resume
        // button or the presenter's cancel handling.
        isCancelable = false

        val binding = binding

        binding.resumeButton.setOnClickListener(SwitchExamCloseClickListener(this))

        binding.examList.run {
            // Item animations are off on both lists, so row updates appear without animation.
            itemAnimator = null
            adapter = examAdapter
            addItemDecoration(DividerDecoration(1))
            setOnScrollChangeListener(ScrollChangeListener(this@SwitchExamScreen, 0))
        }

        binding.versionList.run {
            itemAnimator = null
            adapter = versionAdapter
            addItemDecoration(DividerDecoration(1))
            setOnScrollChangeListener(ScrollChangeListener(this@SwitchExamScreen, 1))
        }

        binding.root.addOnLayoutChangeListener(ScrollButtonsLayoutListener(this))

        // Bound last so that state pushed by the presenter lands on lists that already have their
        // adapters.
        presenter.bindDisposable(viewModel)
    }

    override fun showCloseButton(): Boolean {
        // The close button shows by default; only a true SwitchVersionOnly argument hides it, and
        // missing arguments count as false.
        return !(arguments?.getBoolean("SwitchVersionOnly") ?: false)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SwitchExamBinding {
        return SwitchExamBinding.inflate(inflater, container, false)
    }

    fun updateScrollButtons() {
        val binding = binding
        // Only the visible list matters; when the exam list is hidden, the version list is
        // measured, even if both are GONE.
        val scrollingView = if (binding.examList.visibility == View.VISIBLE) {
            binding.examList
        } else {
            binding.versionList
        }
        // The top overlay shows while content sits above the viewport, and emptyView shows while
        // more lies below; at the top of a long list that gives alphas 0 and 1.
        binding.overlay.alpha = if (scrollingView.canScrollVertically(-1)) 1f else 0f
        binding.emptyView.alpha = if (scrollingView.canScrollVertically(1)) 1f else 0f
    }

    /** Shows the header, the next, close and back buttons and the loading state of [viewState]. */
    fun render(viewState: SwitchExamViewState) {
        val binding = binding
        binding.header.title.setText(viewState.headerLabelTextRes)
        binding.header.icon.setImageResource(viewState.headerIconRes)
        binding.loadingButton.visibility = if (viewState.nextButtonIsVisible) View.VISIBLE else View.GONE
        binding.loadingButton.isEnabled = viewState.nextButtonIsEnabled
        binding.loadingButton.setText(viewState.nextButtonTextRes)
        binding.loadingButton.isLoading = viewState.nextButtonIsLoading
        binding.loadingState.visibility = if (viewState.loadingStateIsVisible) View.VISIBLE else View.GONE
        binding.resumeButton.visibility = if (viewState.closeButtonIsVisible) View.VISIBLE else View.GONE
        binding.resumeButton.isEnabled = viewState.closeButtonIsEnabled
        binding.back.visibility = if (viewState.backButtonIsVisible) View.VISIBLE else View.GONE
        binding.back.isEnabled = viewState.backButtonIsEnabled
        // One flag locks row taps on both lists together.
        binding.examList.isEnabled = viewState.rowSelectionIsEnabled
        binding.versionList.isEnabled = viewState.rowSelectionIsEnabled
    }
}
