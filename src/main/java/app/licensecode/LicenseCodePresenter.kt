package app.licensecode

import androidx.lifecycle.i0_2
import app.base.BaseBinder
import app.common2.SnackbarUtil
import app.quiz.Dispatcher
import app.quiz.SwitchDispatcher
import app.review.TaskDispatcher
import fb.P
import java.util.Objects

class LicenseCodePresenter(
    val view: LicenseCodeFragment,
    val snackbarUtil: SnackbarUtil,
) : BaseBinder() {
    /**
     * Wires text and click streams into state updates, then subscribes the view to the resulting
     * states and effects; every observer is added to the returned container.
     */
    override fun createDisposable(viewModel: i0_2): Ua.a_2 {
        val licenseCodeViewModel = viewModel as LicenseCodeViewModel
        val disposable = Ua.a_2(0)
        // All three text fields map through trim, so blank input becomes empty.
        val firstNameChanges = P(view.binding!!.firstNameField.wrapTextField(), 0)
        val lastNameChanges = P(view.binding!!.lastNameField.wrapTextField(), 0)
        val licenseCodeChanges = P(view.binding!!.licenseCodeField.wrapTextField(), 0)
        val clicks = view.binding!!.loadingButton.clicks()
        // Merges the three field streams with the submit clicks into one action stream.
        val actions = Ta.e_2.l(
            firstNameChanges.i(ActionMapper.FIRST),
            lastNameChanges.i(ActionMapper.SECOND),
            licenseCodeChanges.i(ActionMapper.THIRD),
            clicks.t(LicenseCodeReducer(licenseCodeViewModel)).i(ActionMapper.FIFTH))
        // Folds actions over the view model's states with the reducer.
        val states = actions.v(licenseCodeViewModel.states, LicenseCodeReducer(licenseCodeViewModel))
        val emptyConsumer = Ya.b_2.a
        val emptyAction = Ya.b_2.g
        val stateObserver = ab.e_2(Dispatcher(28, licenseCodeViewModel))
        Objects.requireNonNull(stateObserver, "observer is null")
        try {
            states.r(fb.l_2(stateObserver, emptyConsumer, emptyAction))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw p2.r_2.l(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        disposable.a(stateObserver)
        // Delivered on the main-thread scheduler because the observer touches views.
        val initialViewState = licenseCodeViewModel.initialViewState.d(Sa.c_2.a())
        val initialViewStateObserver = ab.d_2(SwitchDispatcher(24, view))
        initialViewState.g(initialViewStateObserver)
        disposable.a(initialViewStateObserver)
        val viewStates = licenseCodeViewModel.viewStates.n(Sa.c_2.a())
        val viewStateObserver = ab.e_2(Dispatcher(27, view))
        viewStates.r(viewStateObserver)
        disposable.a(viewStateObserver)
        val effects = licenseCodeViewModel.effects.n(Sa.c_2.a())
        val effectObserver = ab.e_2(TaskDispatcher(22, this))
        effects.r(effectObserver)
        disposable.a(effectObserver)
        return disposable
    }
}
