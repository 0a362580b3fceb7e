/*
 * Opens a link given as a URL string or a string resource; both paths end in
 * MainThreadChecker.openUri with the parsed Uri.
 */
package app.common2

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import browser.MainThreadChecker

/** Opens web links (help articles, terms, policies) from the screens of the activity it is built for. */
class BrowserUtil(val context: Context) {

    fun openUrl(url: String) {
        MainThreadChecker.openUri(context, Uri.parse(url))
    }

    fun openLinkInBrowser(@StringRes urlRes: Int) = openUrl(context.getString(urlRes))
}
