/*
 * Handles the Help screen's up button: for kind 12 it treats listener as the HelpFragment and
 * navigates up from its current destination; any other kind does nothing.
 */
package com.cyriro.android.settings.help

import android.view.View
import androidx.navigation.fragment.findNavController

/** The Help toolbar's up button (kind 12 of the merged app/onboarding/selectexam/ButtonClickListener.kt, moved here). */
class HelpUpClickListener(val kind: Int, val listener: Any) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (kind) {
      12 -> with(listener as HelpFragment) { findNavController().navigateUp() }
    }
  }
}
