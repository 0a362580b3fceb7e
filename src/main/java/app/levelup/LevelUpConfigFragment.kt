/*
 * Shows the level-up sheet as a dialog-themed fragment whose view pager takes its pages from the
 * injected adapter, with all wiring done by the presenter. The presenter is bound with the view
 * model once the views exist and again on each resume. Its pending work is disposed before
 * super.onDestroyView runs.
 */
package app.levelup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.cyriro.android.R
import app.screens.AnalyticsTracker
import app.databinding.LevelUpConfigBinding
import app.pager.InstantPageTransformer
import javax.inject.Inject

class LevelUpConfigFragment : BaseFragment<LevelUpConfigBinding>() {
  @Inject
  lateinit var presenter: LevelUpConfigPresenter

  @Inject
  lateinit var adapter: LevelUpConfigAdapter

  @Inject
  lateinit var analytics: AnalyticsTracker

  private val viewModel: LevelUpViewModel by viewModels()
  override val shouldShowBottomNav = true

  override fun getTheme(): Int = R.style.RYO_ThemeOverlay_Dialog

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?):
      LevelUpConfigBinding {
    return LevelUpConfigBinding.inflate(inflater, container, false)
  }

  override fun onResume() {
    super.onResume()
    presenter.bindResume(viewModel)
  }

  override fun onDestroyView() {
    presenter.disposePending(viewModel)
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    analytics.trackSlideUpModalShown()
    binding.primaryButton.setOnClickListener { dismiss() }
    with(binding.viewPager) {
      adapter = adapterOrThrow()
      // Swiping is off, so pages change only when the presenter moves currentItem.
      isUserInputEnabled = false
      setPageTransformer(InstantPageTransformer(13))
    }
    presenter.bindDisposable(viewModel)
  }

  fun adapterOrThrow(): LevelUpConfigAdapter {
    return adapter
  }
}
