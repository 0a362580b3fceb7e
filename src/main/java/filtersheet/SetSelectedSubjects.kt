/*
 * Action that replaces the set of selected subjects.
 */
package filtersheet

data class SetSelectedSubjects(
    val subjects: Set<Any?>,
) : FilterAction2()
