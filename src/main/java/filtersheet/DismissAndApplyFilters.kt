/*
 * Event that carries the subjects chosen when the sheet closes.
 */
package filtersheet

data class DismissAndApplyFilters(
    val selectedSubjects: Set<Any?>,
) : FilterEvent()
