/*
 * Relays a dialog event to SimpleDialogUtil: branch 0 emits on positiveClicks, and any other
 * branch emits on negativeClicks.
 */
package app.common2

class DialogCallback(private val controller: SimpleDialogUtil, private val branch: Int) : () -> Unit {

    override fun invoke() {
        if (branch == 0) {
            controller.positiveClicks.onNext(Unit)
        } else {
            controller.negativeClicks.onNext(Unit)
        }
    }
}
