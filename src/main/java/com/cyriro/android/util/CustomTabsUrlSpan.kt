/*
 * Makes a link span open its URL through MainThreadChecker.openUri. It falls back to URLSpan's own
 * click handling when that call returns false or throws, including when a null url makes Uri.parse
 * fail.
 */
package com.cyriro.android.util

import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import browser.MainThreadChecker

class CustomTabsUrlSpan(url: String?) : URLSpan(url) {
    override fun onClick(widget: View) {
        val context = widget.context
        val link = url
        val opened = try {
            val uri = Uri.parse(link)
            MainThreadChecker.openUri(context, uri)
        } catch (e: Exception) {
            false
        }
        if (!opened) {
            super.onClick(widget)
        }
    }
}
