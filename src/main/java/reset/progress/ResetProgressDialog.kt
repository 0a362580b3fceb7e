/*
 * Shows a dialog that cannot be cancelled, runs the datastore's fetchExamUpdates when the user
 * confirms, and closes once the view model reports a finished result. A confirm click emits
 * Loading, then Success or Failure, and wraps that status in a new State for the view model. The
 * view model turns the state into a loading flag for render and a message for handleMessage. Every
 * subscription lives in one CompositeDisposable that is created in onViewCreated and disposed in
 * onDestroyView, so onViewCreated must run before onDestroyView.
 */
package reset.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.databinding.LayoutResetProgressBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

@AndroidEntryPoint
class ResetProgressDialog : DialogFragment() {

    /**
     * Set in onCreateView; the !! reads below assume the view exists.
     */
    private var binding: LayoutResetProgressBinding? = null
    private lateinit var disposable: CompositeDisposable

    private val viewModel: ResetProgressViewModel by viewModels()

    init {
        // Back presses and outside taps do not close the dialog; here it closes through nevermind
        // or a Finished message.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = LayoutResetProgressBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val disposable = CompositeDisposable()

        // Each confirm click resets the progress and folds the resulting status into the current state.
        disposable.add(
            binding!!.confirmButton.clicks()
                .switchMap {
                    // switchMap drops an in-flight request if confirm is clicked again. Each
                    // request emits Loading first, then Success for its emitted value or Failure
                    // on error, so the error never ends the click stream.
                    viewModel.datastore.fetchExamUpdates().toObservable()
                        .map<ResetProgressStatus> { ResetProgressStatus.Success }
                        .startWithItem(ResetProgressStatus.Loading)
                        .onErrorReturnItem(ResetProgressStatus.Failure)
                }
                .withLatestFrom(viewModel.stateSource) { resetProgressState: ResetProgressStatus, state: State ->
                    State(resetProgressState)
                }
                .subscribe(viewModel::setState)
        )

        // Navigation messages from the view model, handled on the main thread.
        disposable.add(
            viewModel.effectSource
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleMessage)
        )

        // View states set the confirm button's loading indicator on the main thread.
        disposable.add(
            viewModel.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::render)
        )

        disposable.add(
            binding!!.nevermind.clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dismiss()
                }
        )

        // Stored last so that onDestroyView disposes every subscription added above.
        this.disposable = disposable
    }

    override fun onDestroyView() {
        // Disposing before the view is torn down stops renders and clicks that would touch the
        // binding.
        disposable.dispose()
        super.onDestroyView()
    }

    private fun handleMessage(message: ResetProgressMessage) {
        // Finished dismisses whether its flag is true or false; other messages are ignored.
        when (message) {
            is ResetProgressMessage.Finished -> dismiss()
            else -> {}
        }
    }

    private fun render(viewState: ResetProgressViewState) {
        binding!!.confirmButton.isLoading = viewState.isLoading
    }
}
