/*
 * A read-through view of CyleBexBinder. Each property asks the binder on every access, so
 * consumers always get the binder's current helpers, view and activity.
 */
package app.cylebex

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.common2.SimpleDialogUtil
import app.licensecode.LicenseCodeSheetUtil
import com.cyriro.android.R

/**
 * What the exam settings screen's consumers (CyleBexDialogConsumer, CyleBexNavigationConsumer) use of
 * the screen, written from their calls: the binder's dialog and licence-code helpers and resources,
 * the fragment's root view and activity, and the learn-more page.
 */
class CyleBexView(private val binder: CyleBexBinder) {
    val simpleDialogUtil: SimpleDialogUtil get() = binder.simpleDialogUtil
    val resources: Resources get() = binder.resources
    val licenseCodeSheetUtil: LicenseCodeSheetUtil get() = binder.licenseCodeSheetUtil
    /**
     * requireView and requireActivity throw when the fragment has no view or is detached, so these
     * two must only be read while it is attached.
     */
    val rootView: View get() = binder.view.requireView()
    val activity: FragmentActivity get() = binder.view.requireActivity()

    /** Opens the learn-more page in the browser, as the binder's learn-more button does. */
    val learnMoreLauncher = LearnMoreLauncher { binder.browserUtil.openLinkInBrowser(R.string.cylebex_learn_more_url) }

    fun interface LearnMoreLauncher {
        fun launch()
    }
}
