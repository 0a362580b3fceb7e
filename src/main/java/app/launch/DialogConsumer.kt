package app.launch

import com.cyriro.android.base.SimpleDialogFragment

class DialogConsumer(val receiver: DeepLinkReceiver) : Wa.e_2<Ua.b_2> {
    /**
     * A fixed, non-cancelable dialog with no buttons is shown as soon as the subscription starts.
     */
    override fun c(disposable: Ua.b_2) {
        val message = receiver.resources.getString(2132017242)
        val titleId = 2132017243
        receiver.simpleDialogUtil.showDialog(
            titleId,
            message,
            emptyArray<SimpleDialogFragment.ButtonConfig>(),
            false
        )
    }
}
