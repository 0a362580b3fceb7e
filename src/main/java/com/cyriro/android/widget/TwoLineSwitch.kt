/*
 * A row with a title, a subtitle and a MaterialSwitch, where the switch carries the spoken label
 * for the whole row. setTitle and setSubtitle each rebuild that label from both texts, so it stays
 * current only while text changes go through them. Checked state, enabled state and the change
 * listener are forwarded to the switch, and setLabelAlpha fades only the two text views.
 */
package com.cyriro.android.widget

import callbacks.CheckedCallback

import app.ui.widgets.WeekdayCheckedListener

import layoutbindings.TwoLineSwitchBinding

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import viewlookup.ViewFinder as ChildViews

import app.chooseplan.billing.setAccessibleText
import com.google.android.material.materialswitch.MaterialSwitch
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText

class TwoLineSwitch(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    private val binding: TwoLineSwitchBinding

    init {
        inflate(context, R.layout.two_line_switch, this)
        // Each required child is looked up by resource ID, and a missing one stops construction
        // with a NullPointerException naming it.
        val subtitle = ChildViews.findById(this, 2131363064) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363064)
            )
        val toggle = ChildViews.findById(this, 2131363070) as MaterialSwitch?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363070)
            )
        val title = ChildViews.findById(this, 2131363135) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363135)
            )
        binding = TwoLineSwitchBinding(this, subtitle, toggle, title, 7)
    }

    /**
     * Each text view's own contentDescription wins over its visible text. For example, title
     * "Wi-Fi" and subtitle "On" give "Wi-Fi, On", and an empty subtitle gives "Wi-Fi, ".
     */
    private fun updateContentDescription() {
        val titleView = binding.title as TextView
        val title = titleView.contentDescription ?: titleView.text
        val subtitleView = binding.subtitle as TextView
        val subtitle = subtitleView.contentDescription ?: subtitleView.text
        (binding.toggle as MaterialSwitch).contentDescription = "$title, $subtitle"
    }

    fun setTitle(@StringRes titleRes: Int) {
        (binding.title as TextView).setText(titleRes)
        updateContentDescription()
    }

    fun setSubtitle(text: AccessibleText) {
        with(binding.subtitle as TextView) {
            // Runs before the label update so that updateContentDescription reads the new
            // subtitle.
            setAccessibleText(text)
            updateContentDescription()
        }
    }

    /**
     * Null removes the switch's listener; a non-null callback is wrapped before being handed to
     * the switch.
     */
    fun setOnCheckedChangeListener(callback: CheckedCallback?) {
        (binding.toggle as MaterialSwitch).setOnCheckedChangeListener(
            callback?.let { WeekdayCheckedListener(it, 0) }
        )
    }

    fun setChecked(checked: Boolean) {
        (binding.toggle as MaterialSwitch).isChecked = checked
    }

    override fun setEnabled(enabled: Boolean) {
        // super comes first so the container and the switch end up with the same enabled state.
        super.setEnabled(enabled)
        (binding.toggle as MaterialSwitch).isEnabled = enabled
    }

    /**
     * The switch keeps full opacity; only the labels change.
     */
    fun setLabelAlpha(alpha: Float) {
        (binding.title as TextView).alpha = alpha
        (binding.subtitle as TextView).alpha = alpha
    }
}
