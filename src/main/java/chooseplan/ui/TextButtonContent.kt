/*
 * Supplies the inside of a text button: a single link icon tinted with the theme's primary colour.
 */
package chooseplan.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cyriro.android.R

internal object TextButtonContent {
  @Composable
  fun Content(scope: RowScope) {
    with(scope) {
      Icon(
        painter = painterResource(R.drawable.ic_link),
        contentDescription = stringResource(R.string.quiz_check_answer_button_text),
        tint = MaterialTheme.colorScheme.primary
      )
    }
  }
}
