/*
 * Wraps a Material 3 Button so callers choose its colours and its label colour; the label is
 * limited to one line, so long text is cut off instead of growing the button.
 */
package chooseplan.ui

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The screen's filled button: one line of text in textColor on the given button colours. */
@Composable
fun PrimaryButton(modifier: Modifier, text: String, colors: ButtonColors, textColor: Color, onClick: () -> Unit) {
  Button(onClick = onClick, modifier = modifier, colors = colors) {
    Text(text = text, color = textColor, maxLines = 1)
  }
}
