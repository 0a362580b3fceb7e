/*
 * Action that replaces the list of available subjects.
 */
package filtersheet

data class SetSubjects(
    val subjects: List<Any?>,
) : FilterAction2()
