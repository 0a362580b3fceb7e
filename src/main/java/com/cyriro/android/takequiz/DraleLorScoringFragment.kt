/*
 * Shows a scoring screen for a fixed two seconds and then opens the mock exam results, passing
 * this fragment's own arguments on. A delayed post sets a flag and navigates if the fragment is
 * resumed; otherwise onResume does it later. Because the back callback is registered without a
 * lifecycle owner, it is removed by hand in onDestroyView.
 */
package com.cyriro.android.takequiz

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import fragments.FragmentUtils
import insets.WindowInsetsState
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import quiz.BindingFragment
import quiz.LightEnabledCountingBackPressCallback
import ui.SimpleRootBinding

class DraleLorScoringFragment : BindingFragment<SimpleRootBinding>() {
    @StyleRes
    override val themeRes = 2132083061

    /**
     * Set by a delayed post: the results show then if the fragment is resumed, else on its next
     * onResume.
     */
    var shouldNavigateOnResume = false

    /**
     * Created enabled, so while this screen is up the back press goes to this callback.
     */
    val backPressCallback = LightEnabledCountingBackPressCallback(true, 0)

    override fun applyTopInset(insets: WindowInsetsState) {
        // ignore
    }

    override fun onDestroyView() {
        // addCallback at 211 was given no lifecycle owner, so nothing removes the callback
        // automatically; it is removed here before the view goes away.
        backPressCallback.remove()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Covers the case where the delayed post fired while the fragment was paused.
        if (shouldNavigateOnResume) showResults()
    }

    private fun showResults() {
        // The flag is cleared first, so a later onResume, for example on returning to this screen,
        // does not navigate a second time.
        shouldNavigateOnResume = false
        // The fragment's arguments are forwarded unchanged as the results destination's arguments.
        NavigationUtils.findNavController(this).navigate(R.id.fragment_mock_exam_results, arguments, null)
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558491, group, false) ?: throw NullPointerException("rootView")
        // Wraps the inflated root, which must be a LinearLayout or the cast throws.
        return SimpleRootBinding(24, view as LinearLayout)
    }

    override fun setupFragment() {
        FragmentUtils.applyDefaultStatusBar(this)
        FragmentUtils.applyDefaultNavigationBar(this)
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        // After the delay the results show at once on a resumed screen; else the flag waits for onResume.
        requireView().postDelayed({
            shouldNavigateOnResume = true
            if (isResumed) showResults()
        }, SCORING_LENGTH)
    }

    companion object {
        /**
         * In milliseconds: the post runs 2000 ms after setupFragment, that is after two seconds.
         */
        private const val SCORING_LENGTH: Long = 2000
    }
}
