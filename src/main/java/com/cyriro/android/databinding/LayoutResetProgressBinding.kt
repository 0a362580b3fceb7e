/*
 * Inflates the reset progress dialog's layout and finds its confirm and nevermind buttons once,
 * keeping them with the root for direct access.
 */
package com.cyriro.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton

/** The reset progress dialog's views (layout layout_reset_progress). */
class LayoutResetProgressBinding(
    private val rootView: View,
    val confirmButton: PPLoadingButton,
    val nevermind: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutResetProgressBinding {
            val root = inflater.inflate(R.layout.layout_reset_progress, parent, attachToParent)
            // The lookups run on the view inflate returned; with attachToParent true that view is
            // the parent, so the buttons are searched for in the parent's whole tree.
            return LayoutResetProgressBinding(root, root.findViewById(R.id.confirmButton), root.findViewById(R.id.nevermind))
        }
    }
}
