/*
 * One selectable mock exam row on the picker page.
 */
package app.dralelor

data class DraleLorRow(
    val draleLorId: String,
    val examNameText: String,
    val dateLastTakenText: String?,
    val isSelected: Boolean,
)
