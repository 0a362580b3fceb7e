/*
 * Applies one captured text to the argument in a way chosen by mode. Most modes cast the argument
 * to v_2 and hand it the text through t_2.d, t_2.f, r_2.t.a or r_2.d.a. Some of them also call
 * t_2.e with 5, and all of these return Unit. Modes 7, 16 and 17 instead return whether a value
 * equals the text, and mode 19 adds the text as a token to an analytics event.
 */
package app.ui.form

import J0.r_2
import J0.t_2
import J0.v_2
import json.optStringOrNull
import kotlin.jvm.internal.Lambda
import kotlin.reflect.typeOf
import org.json.JSONObject

class SemanticsApplier(
    private val text: String,
    private val mode: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        return when (mode) {
            0 -> {
                t_2.f(p as v_2, text)
                Unit
            }
            1 -> {
                t_2.d(p as v_2, text)
                Unit
            }
            2 -> {
                r_2.t.a(p as v_2, text)
                Unit
            }
            3 -> {
                t_2.f(p as v_2, text)
                Unit
            }
            4 -> {
                t_2.d(p as v_2, text)
                Unit
            }
            5 -> {
                t_2.d(p as v_2, text)
                Unit
            }
            6 -> {
                t_2.d(p as v_2, text)
                Unit
            }
            // Because text is never null, a null result from optStringOrNull never matches.
            7 -> optStringOrNull(p as JSONObject, "taskPersistedId") == text
            8 -> {
                t_2.d(p as v_2, text)
                Unit
            }
            9 -> {
                val receiver = p as v_2
                t_2.d(receiver, text)
                // Unlike mode 1, this mode calls t_2.e with 5 after t_2.d.
                t_2.e(receiver, 5)
                Unit
            }
            // Only this mode casts the argument to J0.k, passing r_2.D and the text to h.
            10 -> {
                (p as J0.k).h(r_2.D, text)
                Unit
            }
            11 -> {
                r_2.d.a(p as v_2, text)
                Unit
            }
            12 -> {
                t_2.d(p as v_2, text)
                Unit
            }
            13 -> {
                val receiver = p as v_2
                t_2.d(receiver, text)
                t_2.e(receiver, 5)
                Unit
            }
            14 -> {
                r_2.d.a(p as v_2, text)
                Unit
            }
            15 -> {
                val receiver = p as v_2
                t_2.d(receiver, text)
                t_2.e(receiver, 5)
                Unit
            }
            // A null argument yields false, because text is non-null.
            16 -> (p as String?) == text
            // Only the pair's first element is compared; the second is ignored.
            17 -> (p as Pair<*, *>).first == text
            18 -> {
                t_2.f(p as v_2, text)
                Unit
            }
            19 -> {
                val event = p as com.segment.analytics.kotlin.core.a_2?
                if (event != null) {
                    oc.l_2.I(event, "token", text, X4.a_2.L(cc.c_2.d.b, typeOf<String>()))
                }
                if (event != null) {
                    oc.l_2.I(event, "type", "android", X4.a_2.L(cc.c_2.d.b, typeOf<String>()))
                }
                event
            }
            else -> {
                // Any mode not listed above lands here and behaves like modes 9, 13 and 15.
                val receiver = p as v_2
                t_2.d(receiver, text)
                t_2.e(receiver, 5)
                Unit
            }
        }
    }
}
