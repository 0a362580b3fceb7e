/*
 * Forwards RadioGroup selection changes to an Observer as checked ids. A repeat of the last id is
 * dropped, and disposal detaches the listener.
 */
package app.ui.observers

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer
import android.widget.RadioGroup

class RadioGroupObserver(
    val view: RadioGroup,
    val observer: Observer<in Int>
) : MainThreadDisposable(), RadioGroup.OnCheckedChangeListener {
    /**
     * Starts at -1 so the first real selection always differs and is emitted.
     */
    var checkedId = -1

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        if (!isDisposed() && checkedId != this.checkedId) {
            this.checkedId = checkedId
            observer.onNext(checkedId)
        }
    }

    override fun onDispose() {
        view.setOnCheckedChangeListener(null)
    }
}
