/*
 * Lays out the plan screen inside a ConstraintLayout. A horizontal pager sits at the top with its
 * bottom tied to the footer box, so it fills the space above. The footer is pinned to the bottom
 * centre. The caller supplies each page's content and the footer button's click handler. Because
 * user scrolling is turned off, pages change only through the pagerState the caller holds.
 */
package chooseplan.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import chooseplan.model.PlanFooterState
import chooseplan.theme.AppTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConstraintLayoutScope.ChoosePlanScreenContent(
  pagerState: PagerState,
  footer: PlanFooterState?,
  onFooterButtonClick: () -> Unit,
  pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {
  // pagerRef and buttonRef must both exist before either element is constrained, because the pager
  // links to buttonRef.
  val (pagerRef, buttonRef) = createRefs()
  HorizontalPager(
    state = pagerState,
    modifier = Modifier
      .clip(RoundedCornerShape(12.dp))
      .background(AppTheme.colors.pagerBackground, RoundedCornerShape(12.dp))
      .constrainAs(pagerRef) {
        top.linkTo(parent.top)
        bottom.linkTo(buttonRef.top)
      },
    userScrollEnabled = false,
    pageContent = pageContent,
  )
  // The box is always placed with its footer background, even when no button is drawn inside it.
  Box(
    modifier = Modifier
      .background(AppTheme.colors.footerBackground)
      .constrainAs(buttonRef, ConstraintBlock.BOTTOM_CENTER)
  ) {
    // The button is drawn only when both footer and its actionButton are non-null.
    val button = footer?.actionButton
    if (button != null) {
      // The container colour comes from the button's own colour resource. Only the disabled
      // content colour comes from the theme.
      val colors = ButtonDefaults.buttonColors(
        containerColor = colorResource(button.backgroundColorRes),
        disabledContentColor = AppTheme.colors.disabledButtonContent,
      )
      PrimaryButton(
        modifier = Modifier
          .align(Alignment.BottomCenter)
          .padding(start = 32.dp, top = 11.dp, end = 32.dp, bottom = 8.dp)
          .height(44.dp)
          .fillMaxWidth(),
        text = stringResource(button.textRes),
        colors = colors,
        textColor = colorResource(button.textColorRes),
        onClick = onFooterButtonClick,
      )
    }
  }
}
