/*
 * A reusable constraint lambda that links a composable to its parent. The kind chosen at
 * construction selects the corner or edge. The companion presets are the values used elsewhere;
 * for example, ChoosePlanScreenContent uses BOTTOM_CENTER for its footer.
 */
package chooseplan.ui

import androidx.constraintlayout.compose.ConstrainScope

class ConstraintBlock(private val kind: Int) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    when (kind) {
      0 -> {
        val parent = scope.parent
        scope.top.linkTo(parent.top)
        scope.start.linkTo(parent.start)
      }
      1 -> {
        val parent = scope.parent
        scope.end.linkTo(parent.end)
        scope.top.linkTo(parent.top)
      }
      else -> {
        val parent = scope.parent
        scope.bottom.linkTo(parent.bottom)
        scope.centerHorizontallyTo(parent)
      }
    }
  }

  companion object {
    val TOP_START = ConstraintBlock(0)
    val TOP_END = ConstraintBlock(1)
    val BOTTOM_CENTER = ConstraintBlock(2)
  }
}
