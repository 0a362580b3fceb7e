/*
 * Provides a one-argument back-press function whose body does nothing, shared through the single
 * INSTANCE.
 */
package app.onboarding.selectexam

import androidx.activity.OnBackPressedCallback
import kotlin.jvm.internal.Lambda

// Back-press callback body that does nothing.
class NoOpBackCallback(arity: Int) : Lambda<Unit>(arity), (OnBackPressedCallback) -> Unit {

  override fun invoke(callback: OnBackPressedCallback) {}

  companion object {
    @JvmField
    val INSTANCE = NoOpBackCallback(1)
  }
}
