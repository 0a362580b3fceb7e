package app.chooseplan.viewmodel

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment

/**
 * The screens' system-back callback (one class, a kind per screen): a screen whose binder decides
 * how to leave gets the press pushed into its event relay; any other kind goes back as usual.
 */
class PlanBackPressCallback(private val fragment: Fragment, private val kind: Int = 0) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            2 -> (fragment as AccountDetailsFragment).disposables.accept(Unit)
            3 -> (fragment as AppPreferencesFragment).insetState.accept(Unit)
            8 -> (fragment as UpdatePasswordFragment).insetState.accept(Unit)
            else -> {
                isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
