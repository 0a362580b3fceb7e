/*
 * Deep links enter through one method that takes an intent; a router is reached through a host
 * activity, and a bare Uri is wrapped into an intent first.
 */
package deeplinks

import android.content.Intent
import android.net.Uri

/** Handles the app's deep links (the activity's launch presenter, DeepLinkReceiver). */
interface DeepLinkRouter {
    fun handleIntent(intent: Intent?)
}

/** The activity that routes the deep links its screens don't handle themselves. */
interface DeepLinkHost {
    val router: DeepLinkRouter
}

/**
 * Wraps the Uri in an ACTION_VIEW intent, so a link given as a Uri takes the same path through
 * handleIntent as one that arrives in an intent.
 */
fun DeepLinkRouter.handleDeepLink(uri: Uri) = handleIntent(Intent(Intent.ACTION_VIEW, uri))
