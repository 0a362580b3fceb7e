/*
 * Destination naming an exam whose versions need choosing; toString prints "SelectExamVersion".
 */
package app.common2

data class SelectExamVersionByName(
    val examName: String,
    val examGuid: String
) : PurchaseDestination() {
    override fun toString(): String = "SelectExamVersion(examName=$examName, examGuid=$examGuid)"
}
