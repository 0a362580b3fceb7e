/*
 * One-argument function that takes an OnBackPressedCallback, ignores it and returns Unit.
 */
package app.belvevan

import androidx.activity.OnBackPressedCallback
import kotlin.jvm.internal.Lambda

object OnBackPressedNoOp : Lambda<Unit>(1), Function1<OnBackPressedCallback, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") callback: OnBackPressedCallback) {}
}
