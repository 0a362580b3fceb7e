package app.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView

/**
 * The web view that shows a question's HTML text (HtmlWebViewLambda fills it). It keeps the HTML
 * it shows (fontName), so the same text is not loaded again, and names the font files its page
 * loads from res/font. With ignoreTouchEvents set it lets touches pass to the views under it.
 * Written from HtmlWebViewLambda's calls; declared nowhere in the first commit.
 */
class FontStyledWebView(context: Context) : WebView(context) {
    var ignoreTouchEvents = false
    var fontName: String? = null

    // res/font holds no font files, so the page falls back to the web view's own font.
    val fontStyle = FontStyle("regular.ttf", "bold.ttf")

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = if (ignoreTouchEvents) false else super.onTouchEvent(event)

    /** The font files of the page's regular and bold text. */
    data class FontStyle(val regularFontFile: String, val boldFontFile: String)
}
