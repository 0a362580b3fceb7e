/*
 * Turns several kinds of Android views into observables of a value read from the view. In each
 * subclass, x builds a listener from the view and the observer, passes it to observer.a and
 * registers it on the view. w returns the view's current value: its text, checked flag, checked
 * radio id, checked state, focus or current page.
 */
package app.binding

import K3.z_2
import Ta.f_2
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * An observable of an Android [View].
 */
sealed class ViewValueObservable<T : View> protected constructor(
    protected val view: T
) : j8.a_2<Any>() {

    class OfTextView(view: TextView) : ViewValueObservable<TextView>(view) {

        override fun x(observer: f_2<in Any>) {
            val listener = p8.c_2(view, observer)
            observer.a(listener)
            view.addTextChangedListener(listener)
        }

        override fun w(): CharSequence = view.text
    }

    class OfCheckableView(view: CompoundButton) : ViewValueObservable<CompoundButton>(view) {

        override fun x(observer: f_2<in Any>) {
            // Nothing is attached unless z_2.g(observer) returns true.
            if (z_2.g(observer)) {
                val listener = p8.a_2(view, observer)
                observer.a(listener)
                view.setOnCheckedChangeListener(listener)
            }
        }

        override fun w(): Any = view.isChecked
    }

    class OfRatioButtonGroup(view: RadioGroup) : ViewValueObservable<RadioGroup>(view) {

        override fun x(observer: f_2<in Any>) {
            if (z_2.g(observer)) {
                val listener = p8.b_2(view, observer)
                // Here the listener is set on the group before observer.a receives it, the reverse
                // of the order in the other subclasses.
                view.setOnCheckedChangeListener(listener)
                observer.a(listener)
            }
        }

        override fun w(): Any = view.checkedRadioButtonId
    }

    class OfCheckBox(view: MaterialCheckBox) : ViewValueObservable<MaterialCheckBox>(view) {

        override fun x(observer: f_2<in Any>) {
            // Listeners may only be attached on the main thread; otherwise the observer gets an error.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // observer.a is called here too, with Ua.c_2(Ya.b_2.b), before onError, so a is
                // called in both branches.
                observer.a(Ua.c_2(Ya.b_2.b))
                observer.onError(
                    IllegalStateException(
                        "Expected to be called on the main thread but was " + Thread.currentThread().name
                    )
                )
            } else {
                val listener = CheckBoxListenerDisposable(view, observer)
                observer.a(listener)
                // CheckBoxListenerDisposable.f later removes this same listener object from
                // view.L.
                view.L.add(listener)
            }
        }

        override fun w(): Any = view.checkedState
    }

    class OfFocusableView(view: View) : ViewValueObservable<View>(view) {

        override fun x(observer: f_2<in Any>) {
            val listener = n8.a_2(view, observer)
            observer.a(listener)
            // Assigning replaces any focus listener already set on the view.
            view.onFocusChangeListener = listener
        }

        override fun w(): Any = view.hasFocus()
    }

    class OfPageableView(view: ViewPager2) : ViewValueObservable<ViewPager2>(view) {

        override fun x(observer: f_2<in Any>) {
            val listener = o8.b_2(view, observer)
            // observer.a gets the listener's a member rather than the listener, while the listener
            // itself goes into view.I.b.
            observer.a(listener.a)
            view.I.b.add(listener)
        }

        override fun w(): Any = view.currentItem
    }
}
