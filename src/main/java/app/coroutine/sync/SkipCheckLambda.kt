/*
 * Composable content lambdas that emit nothing. Given a composer and an integer, they skip to the
 * end of the current group when the integer masked with 0xb equals 2 and the composer is skipping;
 * otherwise they just return Unit. The two shared instances differ only in switchId and behave the
 * same.
 */
package app.coroutine.sync

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class SkipCheckLambda(
    arity: Int,
    val switchId: Int
) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
    companion object {
        @JvmField
        val EMPTY_CONTENT = SkipCheckLambda(2, 0)

        @JvmField
        val EMPTY_CONTENT_ALT = SkipCheckLambda(2, 1)
    }

    override fun invoke(a: Any?, b: Any?): Any? {
        when (switchId) {
            0 -> {
                val composer = a as Composer
                // Skip the group when nothing changed and the composer is skipping
                if (((b as Number).toInt() and 0xb) == 2) {
                    val impl = composer
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
            }
            else -> {
                val composer = a as Composer
                if (((b as Number).toInt() and 0xb) == 2) {
                    val impl = composer
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
            }
        }
        return Unit
    }
}
