/*
 * Plan item that carries the current search text as a string.
 */
package app.review

internal data class SetSearchText(
  val text: String
) : PlanItem()
