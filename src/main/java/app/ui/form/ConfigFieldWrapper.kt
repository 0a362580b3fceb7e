/*
 * Holds every argument of a ConfigField call and replays that call when invoked with a composer.
 */
package app.ui.form

import V.m_2
import V.r_2
import configfield.ConfigField
import kotlin.jvm.internal.Lambda

class ConfigFieldWrapper(
    private val modifier: i0.m_2,
    private val darkTheme: Boolean,
    private val title: String,
    private val subtitle: String,
    private val hint: String,
    private val label: String,
    private val value: String,
    private val onChange: (String) -> Unit,
    private val placeholder: String,
    private val minLines: Int?,
    private val maxLines: Int?,
    private val onAction: (String) -> Unit,
    private val flagsLow: Int,
    private val flagsHigh: Int,
) : Lambda<Unit>(2), (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        // The passed changed value is not used. flagsLow is sent with bit 0 set (for example, 4
        // becomes 5), and both flag values go through r_2.V.
        ConfigField(
            modifier,
            darkTheme,
            title,
            subtitle,
            hint,
            label,
            value,
            onChange,
            placeholder,
            minLines,
            maxLines,
            onAction,
            composer,
            r_2.V(flagsLow or 1),
            r_2.V(flagsHigh)
        )
    }
}
