/*
 * Runs a navigation step picked by the selector: 0 launches the learn-more launcher, 1 navigates
 * up through the LaunchActivity's nav controller, and any other value opens the license code sheet
 * with null.
 */
package app.cylebex

import com.cyriro.android.launch.LaunchActivity
import io.reactivex.rxjava3.functions.Consumer

class CyleBexNavigationConsumer(
  private val view: CyleBexView,
  private val selector: Int
) : Consumer<Any> {
  override fun accept(value: Any) {
    when (selector) {
      0 -> view.learnMoreLauncher.launch()
      1 -> (view.activity as LaunchActivity).navController.navigateUp()
      else -> view.licenseCodeSheetUtil.show(null)
    }
  }
}
