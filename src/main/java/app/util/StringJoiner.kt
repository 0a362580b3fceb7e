package app.util

/** Joins texts with nothing between them (a price, "/" and a short period: "$9.99/mo"). */
object StringJoiner {
    @JvmStatic
    fun join(vararg parts: CharSequence): String = parts.joinToString("")
}
