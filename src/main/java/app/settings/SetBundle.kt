/*
 * Action carrying a non-null AppBundle; data class equality compares the bundle.
 */
package app.settings

import com.cyriro.android.api.common.AppBundle

data class SetBundle(val bundle: AppBundle) : Action()
