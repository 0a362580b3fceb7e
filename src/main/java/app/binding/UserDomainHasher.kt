package app.binding

import app.validation.EmailValidator

object UserDomainHasher {

    const val DEFAULT: Int = 0

    private val HEX_CHARS: CharArray = "0123456789ABCDEF".toCharArray()

    /**
     * The part after the last '@', the whole string if it has no '@',
     * or an empty string if the string is not accepted.
     */
    val String.substringAfterLastAt: String
        get() {
            if (EmailValidator.isValidEmail(this)) {
                var i = this.lastIndex
                while (i >= 0) {
                    // Scanning from the end makes the last '@' win: "a@b@c" gives "c", "a@" gives
                    // "".
                    if (this[i] == '@') return substring(i + 1)
                    i--
                }
                return this
            }
            return ""
        }

    /**
     * Replaces tags, line breaks and `&nbsp;` with spaces, collapses runs of
     * whitespace and trims the result.
     */
    fun String.stripHtml(): String =
        this
            .replace("<[^\\s>]+[^>]*>|\\r|\\n|\\r\\n|&nbsp;".toRegex(), " ")
            .replace("\\s{2,}".toRegex(), " ")
            .trim()
}
