/*
 * Dispatches a click by kind: kind 4 navigates from the fragment's nav controller to the results
 * destination, passing the fragment's arguments along unchanged.
 */
package clicklistener

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.cyriro.android.R

/**
 * A screen button's click; kind 4 is the Level Up scoring screen's continue button, which goes on
 * to the quiz results with the screen's own arguments (the quiz).
 */
class FragmentClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any other kind does nothing.
        when (kind) {
            4 -> NavHostFragment.findNavController(fragment).navigate(R.id.results, fragment.arguments, null)
        }
    }
}
