package com.cyriro.android.takequiz

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import binding.LayoutBinding
import com.cyriro.android.R
import fragments.FragmentUtils
import insets.WindowInsetsState
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import quiz.BindingFragment
import quiz.LightEnabledCountingBackPressCallback
import ui.SimpleRootBinding

/**
 * Interim screen shown while a mock exam is scored; it moves on to the results after a fixed
 * delay.
 */
class DraleLorScoringFragment : BindingFragment<SimpleRootBinding>() {
    @StyleRes
    override val themeRes = 2132083061

    /**
     * Set by a delayed post and read in onResume, so navigation happens only when the fragment is
     * resumed.
     */
    var shouldNavigateOnResume = false

    /**
     * Added without a lifecycle owner, so it must be removed by hand in onDestroyView.
     */
    val backPressCallback = LightEnabledCountingBackPressCallback(true, 0)

    override fun applyTopInset(insets: WindowInsetsState) {
        // ignore
    }

    override fun onDestroyView() {
        // Removed before super so the callback does not outlive the view it was added for.
        backPressCallback.remove()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (shouldNavigateOnResume) {
            // Passes this fragment's own arguments on to the results screen.
            NavigationUtils.findNavController(this).navigate(R.id.fragment_mock_exam_results, arguments, null)
        }
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): LayoutBinding {
        val view = inflater.inflate(2131558491, group, false) ?: throw NullPointerException("rootView")
        return SimpleRootBinding(24, view as LinearLayout)
    }

    override fun setupFragment() {
        FragmentUtils.applyDefaultStatusBar(this)
        FragmentUtils.applyDefaultNavigationBar(this)
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        // The delayed action only sets the flag; navigation itself waits for the next onResume.
        requireView().postDelayed({ shouldNavigateOnResume = true }, SCORING_LENGTH)
    }

    companion object {
        /**
         * Delay in milliseconds before results may be shown: 2000 ms is two seconds.
         */
        private const val SCORING_LENGTH: Long = 2000
    }
}
