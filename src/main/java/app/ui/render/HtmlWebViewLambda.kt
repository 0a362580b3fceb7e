/*
 * Configures the web view and loads the given HTML wrapped in a page. The page's stylesheet
 * applies the view's regular and bold font files and a text color read from a string resource.
 * Touch handling, the transparent background and the default font size are set on every call. The
 * page itself is rebuilt only when the HTML differs from the text stored in fontName.
 */
package app.ui.render

import android.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.widgets.FontStyledWebView

// Shows the HTML in the web view, styled with the app fonts and the text color resource
class HtmlWebViewLambda(
    private val ignoreTouchEvents: Boolean,
    private val html: CharSequence,
    private val fontResId: Int,
    private val textStyle: TextStyle,
) : Function1<FontStyledWebView, Unit> {
    override fun invoke(webView: FontStyledWebView) {
        webView.ignoreTouchEvents = ignoreTouchEvents
        webView.setBackgroundColor(Color.TRANSPARENT)

        val stringHtml = html.toString()

        // Truncates the style's font size; for example, 14.5 becomes 14.
        val defaultTextSize = textStyle.fontSize.value.toInt()
        webView.settings.defaultFontSize = defaultTextSize

        // only reload when the content changed
        if (webView.fontName != stringHtml) {
            webView.fontName = stringHtml
            val colorString = webView.resources.getString(fontResId)
            // the last six characters of the resource string are used as the text color
            val textColor = colorString.substring(colorString.length - 6.coerceAtMost(colorString.length))

            val modifiedHtml =
                "<html>" +
                    "<head>" +
                    "<style>" +
                    "@font-face {font-family: 'regularFont'; src: url('font/${webView.fontStyle.regularFontFile}')} " +
                    "@font-face {font-family: 'boldFont'; src: url('font/${webView.fontStyle.boldFontFile}')} " +
                    "p {color: $textColor; margin-left: 0; margin-right: 0; text-align: left; font-family: 'regularFont';} " +
                    "body {color: $textColor; margin-left: 0; margin-right: 0; text-align: left; font-family: 'regularFont';} " +
                    "ol, ul {color: $textColor; margin-left: 0; margin-right: 0; text-align: left; font-family: 'regularFont'; padding-left: 20;} " +
                    "table {color: $textColor; font-family: 'regularFont';}" +
                    " b, strong {font-family: 'boldFont';}" +
                    "</style>" +
                    "</head>" +
                    "<body>$stringHtml</body>" +
                    "</html>"

            webView.loadDataWithBaseURL("file:///android_res/", modifiedHtml, "text/html", "UTF-8", null)
        }
    }
}
