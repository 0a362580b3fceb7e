package support

import android.widget.ImageView
import android.widget.TextView
import app.shared.ViewUtils
import app.databinding.SingleViewBinding

/** The stats tab's date header binding: a single text view (SingleViewBinding), kind first. */
@Suppress("FunctionName")
fun TextBinding(kind: Int, text: TextView) = SingleViewBinding(text, kind)

/** Tints the image with a colour resource. */
fun ImageView.tintImageView(colorRes: Int) = ViewUtils.tintImageView(this, colorRes)
