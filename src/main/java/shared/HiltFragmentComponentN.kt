/*
 * The views keep their generic types, so callers get each exact view class without casting; only
 * getRoot comes from ViewBinding.
 */
package shared

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of the simple dialog's layout (R.layout.fragment_simple_dialog): its root, the button container, the message and the title. */
class HiltFragmentComponentN<R : View, B : View, M : View, T : View>(
    private val rootView: R,
    val buttonContainer: B,
    val message: M,
    val title: T,
    // Which layout this binding was made for; 6 is the simple dialog.
    @Suppress("unused") private val layoutKind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
