package app.common2

import android.text.style.UnderlineSpan

/** Marks the tappable part of a text, drawn underlined like a link. */
class LinkSpan : UnderlineSpan()
