/*
 * Zero-argument lambda returning the stored int itself in mode 0, otherwise a StringBuilderUtils
 * built from it.
 */
package app.takequiz

import common.StringBuilderUtils
import kotlin.jvm.internal.Lambda

class ProvidedValueFactory(private val sec: Int, private val mode: Int) :
    Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = when (mode) {
        0 -> {
            sec
        }

        else -> {
            StringBuilderUtils(sec)
        }
    }

}
