package text

import app.binding.UserDomainHasher.stripHtml

/** The text of a question field as searched and listed: markup and extra whitespace removed. */
fun String.normalizeAsSearchString(): String = stripHtml()
