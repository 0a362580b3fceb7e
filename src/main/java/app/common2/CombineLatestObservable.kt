/*
 * Connects a single observer to one of several kinds of source, and the kind given at construction
 * decides how s casts the source and wires the observer. Kinds 0, 7 and any value above 7 attach a
 * listener to a TextView, a TabLayout or a plain View. Kinds 3 and 4 emit each element of an array
 * or iterable in order and then complete. Kind 2 sends an error taken from a supplier, and kinds
 * 1, 5 and 6 hand the observer or a db.d_2 wrapper to the source itself. The secondary
 * constructors fix kind 7 for a TabLayout and kind 8 for a View.
 */
package app.common2

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.util.Objects

class CombineLatestObservable(private val kind: Int, private val source: Any) : Ta.e_2() {

    // Each kind subscribes the observer to a different type of source.
    public override fun s(observer: Ta.f_2) {
        when (kind) {
            0 -> {
                val textView = source as TextView
                // The listener goes to observer.a before it is attached to the view, and its
                // onDispose later clears the editor-action listener again.
                val listener = EditorActionListener(textView, observer)
                observer.a(listener)
                textView.setOnEditorActionListener(listener)
            }
            1 -> {
                val parent = db.d_2(observer, 0)
                (source as Ta.c_2).a(parent)
            }
            2 -> {
                // Any throw in this block becomes the error sent to the observer, including the
                // null-result exception and a cast failure when the supplied value is not a
                // Throwable.
                val error: Throwable = try {
                    val supplied = (source as Wa.i_2).get()
                        ?: throw ib.c_2.a("Supplier returned a null Throwable.")
                    supplied as Throwable
                } catch (throwable: Throwable) {
                    Eb.a_2.N(throwable)
                    throwable
                }
                Xa.b_2.b(error, observer)
            }
            3 -> {
                // Elements go out in index order, and K is checked before each one. A null element
                // ends the stream with an error naming its index, so [a, b, null] emits a and b
                // and then the error for index 2.
                val it: Array<Any?> = source as Array<Any?>

                val array: fb.u_2<Any> = fb.u_2(observer, it)
                observer.a(array)
                if (array.J) {
                    return
                }

                val length: Int = it.size
                for (i in 0 until length) {
                    if (array.K) {
                        return
                    }

                    val t: Any = it[i] ?: run {
                        array.G.onError(NullPointerException("The element at index $i is null"))
                        return
                    }

                    array.G.m(t)
                }

                // Completion is sent only if K is still unset after the last element.
                if (!array.K) {
                    array.G.onComplete()
                }
            }
            4 -> {
                val it: MutableIterator<Any?>
                val b: Boolean

                // Creating the iterator and the first hasNext are guarded together, and a failure
                // is reported through Xa.b_2.b. An empty iterable goes to Xa.b_2.a without
                // creating the fb.v_2.
                try {
                    it = (source as Iterable<Any?>).iterator()
                    b = it.hasNext()
                } catch (throwable: Throwable) {
                    Eb.a_2.N(throwable)
                    Xa.b_2.b(throwable, observer)
                    return
                }

                if (!b) {
                    Xa.b_2.a(observer)
                    return
                }

                val array: fb.v_2<Any?> = fb.v_2(observer, it)
                observer.a(array)
                if (array.J) {
                    return
                }

                while (true) {
                    if (array.I) {
                        return
                    }

                    val v: Any? = try {
                        Objects.requireNonNull<Any>(array.H.next(), "The iterator returned a null value")
                    } catch (throwable: Throwable) {
                        Eb.a_2.N(throwable)
                        array.G.onError(throwable)
                        return
                    }

                    array.G.m(v)

                    if (array.I) {
                        return
                    }

                    val b: Boolean
                    try {
                        b = array.H.hasNext()
                    } catch (throwable: Throwable) {
                        Eb.a_2.N(throwable)
                        array.G.onError(throwable)
                        return
                    }

                    if (!b) {
                        break
                    }
                }

                if (!array.I) {
                    array.G.onComplete()
                }
            }
            5 -> {
                val callback = db.d_2(observer, 1)
                (source as Ta.k).g(callback)
            }
            6 -> {
                (source as j8.a_2).x(observer)
            }
            7 -> {
                // Nothing is wired unless K3.z_2.g(observer) returns true.
                if (K3.z_2.g(observer)) {
                    val tabLayout = source as TabLayout
                    val listener = m8.a_2(tabLayout, observer)
                    observer.a(listener)
                    val onTabSelectedListeners = tabLayout.u0
                    // The contains check keeps an equal listener from being added to the list
                    // twice.
                    if (!onTabSelectedListeners.contains(listener)) {
                        onTabSelectedListeners.add(listener)
                    }

                    // A position of -1 means no tab is selected, so nothing is emitted. Otherwise
                    // the result of g for that position, for example 2, is emitted at once, and a
                    // null result throws KotlinNullPointerException.
                    val selectedTabPosition = tabLayout.selectedTabPosition
                    if (selectedTabPosition != -1) {
                        val tabAt = tabLayout.g(selectedTabPosition) ?: throw KotlinNullPointerException()
                        observer.m(tabAt)
                    }
                }
            }
            else -> {
                if (K3.z_2.g(observer)) {
                    val view: View = source as View
                    val listener = k8.c_2(view, observer)
                    observer.a(listener)
                    view.setOnClickListener(listener)
                }
            }
        }
    }

    constructor(view: TabLayout) : this(7, view)
    constructor(view: View) : this(8, view)
}
