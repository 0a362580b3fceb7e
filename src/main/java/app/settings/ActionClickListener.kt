/*
 * Handles a click by copying the bound item's choice into owner.selection.value. The item is cast
 * by kind: 0 and 1 each name their own type, and any other value falls to InjectableFragment, so a
 * mismatched pairing throws ClassCastException.
 */
package app.settings

import android.view.View
import app.chooseplan.viewmodel.ChoosePlanViewModel

class ActionClickListener(
    val owner: ChoosePlanViewModel,
    val item: ChoiceItem,
    // Selects which concrete item type is read on click
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                owner.selection.value = (item as InjectableFragmentK).choice
            }
            1 -> {
                owner.selection.value = (item as HiltFragmentComponent).choice
            }
            else -> {
                owner.selection.value = (item as InjectableFragment).choice
            }
        }
    }
}
