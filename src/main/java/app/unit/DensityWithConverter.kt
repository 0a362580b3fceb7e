/*
 * Compose Density whose sp-to-dp and dp-to-sp conversions go through the supplied
 * FontScaleConverter. density and fontScale are exposed as given, and data-class equality includes
 * the converter.
 */
package app.unit

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.sp

internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: FontScaleConverter,
) : Density {

    override fun TextUnit.toDp(): Dp {
        // Em and Unspecified units fail this check with IllegalStateException, whatever the
        // message says.
        check(type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        return Dp(converter.convertSpToDp(value))
    }

    override fun Dp.toSp(): TextUnit = converter.convertDpToSp(value).sp
}
