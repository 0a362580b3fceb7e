/*
 * Shows the purchase-verification-failed screen as a dismissable fragment built on a buttons
 * layout, and hands its lifecycle to the injected presenter. The presenter is bound to the view
 * model when the view is created and on resume, and is released on pause and when the view is
 * destroyed. Its streams read the binding's buttons, so they rely on the view existing. The
 * primary button only dismisses the screen.
 */
package app.chooseplan.verificationfailed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.ButtonsBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VerificationFailedFragment : HiltFragment<ButtonsBinding>() {
    @Inject
    lateinit var presenter: VerificationFailedPresenter
    private val viewModel: VerificationFailedViewModel by viewModels()
    override val showsToolbar: Boolean = true

    override fun getTheme(): Int = 2132083089

    override fun onResume() {
        super.onResume()
        presenter.bindResume(viewModel)
    }

    override fun onPause() {
        presenter.disposeResume(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.disposePending(viewModel)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.primaryButton.setOnClickListener {
            dismiss()
        }
        presenter.bindDisposable(viewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ButtonsBinding {
        return ButtonsBinding.inflate(inflater, group, false)
    }
}
