/*
 * Shows a dialog through the receiver's SimpleDialogUtil each time accept is called, with a fixed
 * title and message and no buttons. The Disposable passed in is not used.
 */
package app.launch

import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class DialogConsumer(val receiver: DeepLinkReceiver) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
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
