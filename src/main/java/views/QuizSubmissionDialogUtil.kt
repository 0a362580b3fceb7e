/*
 * A function object from Context to FontStyledWebView: every invocation creates a new web view on
 * the context passed to the constructor, not on the one passed to invoke.
 */
package views

import android.content.Context
import app.ui.widgets.FontStyledWebView

/**
 * A merged view factory of the first commit, declared nowhere; its only caller (the question text,
 * HtmlTextView.renderTextView) builds it with kind 1: the web view of the question's HTML text,
 * made on the context it was given.
 */
class QuizSubmissionDialogUtil(private val context: Context, @Suppress("UNUSED_PARAMETER") kind: Int) : (Context) -> FontStyledWebView {
    override fun invoke(p1: Context): FontStyledWebView = FontStyledWebView(context)
}
