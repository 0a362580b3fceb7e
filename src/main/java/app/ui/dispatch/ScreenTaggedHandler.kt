package app.ui.dispatch

import app.belvevan.BelveVanViewModel
import app.belvevan.BelveVanViewState
import app.belvevan.PurchaseScreenState
import com.cyriro.android.authentication.belvevan.BelveVanFragment
import databinding.LegacyPurchaseBinding
import io.reactivex.rxjava3.functions.Consumer

/**
 * The screens' branches of the R8-merged TaggedHandler.kt, moved here (the rest of that file stays
 * out of the build): 26 renders the legacy-access view state, 27 stores its screen state.
 */
class TaggedHandler(@JvmField val kind: Int, @JvmField var target: Any?) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            26 -> {
                val state = value as BelveVanViewState
                val fragment = target as BelveVanFragment
                val binding = fragment.binding!! as LegacyPurchaseBinding
                binding.titleText.text = state.examName
                binding.subtitleText.text = state.subtitleText
                binding.descriptionText.text = state.descriptionText
                binding.detailsText.text = state.examQuestionAndSubjectCount
                binding.footnoteText.text = state.examDescriptiveName
            }
            27 -> {
                (target as BelveVanViewModel).setState(value as PurchaseScreenState)
            }
        }
    }
}
