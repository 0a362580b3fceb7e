/*
 * Reads the choose-plan screen's extra colours from resources during composition and groups them
 * in an immutable holder.
 */
package chooseplan.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.cyriro.android.R

/** Colours of the choose-plan screen that are not taken from the Material colour scheme. */
@Immutable
class AppColors(val pagerBackground: Color, val footerBackground: Color, val disabledButtonContent: Color)

/** The choose-plan screen's theme: its colours come from the app's colour resources. */
object AppTheme {
  val colors: AppColors
    /**
     * A new AppColors is built on every read, and colorResource needs a composable context, so
     * colors can only be read inside composition.
     */
    @Composable get() = AppColors(
        pagerBackground = colorResource(R.color.choose_plan_pager_background),
        footerBackground = colorResource(R.color.choose_plan_footer_background),
        disabledButtonContent = colorResource(R.color.choose_plan_disabled_button_content),
    )
}
