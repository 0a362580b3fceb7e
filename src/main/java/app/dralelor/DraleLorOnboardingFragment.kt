/*
 * Shows the onboarding pages in a pager inside a dark bottom sheet and forwards the start button
 * to the view model. The presenter is tied to the view lifecycle through three calls:
 * bindDisposable once the view exists, bindResume on every resume, and disposePending before the
 * superclass tears the view down.
 */
package app.dralelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.FragmentDraleLorOnboardingBinding
import app.screens.AnalyticsTracker
import com.cyriro.android.R
import javax.inject.Inject

class DraleLorOnboardingFragment : InjectableFragment<FragmentDraleLorOnboardingBinding>() {
  @Inject
  lateinit var presenter: DraleLorOnboardingPresenter

  @Inject
  lateinit var adapter: DraleLorOnboardingAdapter

  @Inject
  lateinit var analytics: AnalyticsTracker

  private val viewModel: DraleLorOnboardingViewModel by viewModels()

  override fun getTheme() = R.style.DarkBottomSheet

  override val showFooter = true

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
      FragmentDraleLorOnboardingBinding.inflate(inflater, container, false)

  override fun setBottomPadding(paddingBottom: Int) {
    // Only the bottom padding changes; the other three sides keep their current values.
    binding.footer.setPadding(
        binding.footer.paddingLeft,
        binding.footer.paddingTop,
        binding.footer.paddingRight,
        paddingBottom
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    analytics.trackSlideUpModalShown()

    binding.startButton.setOnClickListener { viewModel.startQuizClicked() }

    binding.pager.apply {
      // Inside apply, a bare adapter would refer to the pager's own property, so the qualified
      // this selects the injected adapter.
      adapter = this@DraleLorOnboardingFragment.adapter
      // With input disabled, pages change only from code, not by swiping.
      setUserInputEnabled(false)
      setPageTransformer(DepthPageTransformer())
    }

    presenter.bindDisposable(viewModel)
  }

  override fun onResume() {
    super.onResume()

    presenter.bindResume(viewModel)
  }

  override fun onDestroyView() {
    presenter.disposePending(viewModel)

    super.onDestroyView()
  }
}
