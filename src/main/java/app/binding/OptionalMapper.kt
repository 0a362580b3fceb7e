package app.binding

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.Optional

/**
 * Filters present [Optional]s and unwraps their values.
 */
class OptionalMapper private constructor() : Predicate<Optional<Any?>>, Function<Optional<Any?>, Any> {

    /**
     * Both are identical instances under two names, one for filtering and one for unwrapping.
     */
    companion object {
        val PRESENCE_FILTER = OptionalMapper()
        val UNWRAPPER = OptionalMapper()
    }

    override fun test(optional: Optional<Any?>): Boolean = optional.isPresent

    /**
     * Only valid after test passed; !! throws on an empty Optional.
     */
    override fun apply(optional: Optional<Any?>): Any = optional.orElse(null)!!
}
