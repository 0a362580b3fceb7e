/*
 * Action from navigation for a SelectExamVersionByName path, carrying its name and guid.
 */
package app.belvevan

data class GoToSelectExamVersion(
    val examName: String,
    val examGuid: String
) : BelveVanAction()
