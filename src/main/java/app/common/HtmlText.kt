package app.common

import android.text.Html
import android.text.Spanned

/** The text with its HTML markup (bold, links, line breaks) turned into spans. */
fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
