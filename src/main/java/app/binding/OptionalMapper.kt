package app.binding

import b6.f_2
import java.util.Optional

/**
 * Filters present [Optional]s and unwraps their values.
 */
class OptionalMapper private constructor() : Wa.h_2<Optional<Any?>>, Wa.g_2<Optional<Any?>, Any> {

    /**
     * Both are identical instances under two names, one for filtering and one for unwrapping.
     */
    companion object {
        val PRESENCE_FILTER = OptionalMapper()
        val UNWRAPPER = OptionalMapper()
    }

    override fun test(optional: Optional<Any?>): Boolean = optional.isPresent

    /**
     * Only valid after test passed; !! throws if f_2.j0 yields null.
     */
    override fun apply(optional: Optional<Any?>): Any = f_2.j0(optional)!!
}
