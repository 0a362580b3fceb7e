/*
 * Filter sheet state that FilterStreamFunction reads (subjects, selectedSubjects) when building
 * selection actions.
 */
package filtersheet

data class FilterSheetState(
    val initialSelectedSubjects: Set<Any?>,
    val subjectQuestionCounts: Map<Any?, Any?>,
    val isEditingExamSubjects: Boolean,
    val selectedSubjects: Set<Any?>,
    val subjects: List<Any?>,
    val tapEvent: TapEvent,
    val loadingState: LoadingState,
) {
    /**
     * Replaces the data-class default and prints under the name "State", listing all seven fields
     * in declaration order.
     */
    override fun toString(): String =
        "State(initialSelectedSubjects=" + initialSelectedSubjects +
            ", subjectQuestionCounts=" + subjectQuestionCounts +
            ", isEditingExamSubjects=" + isEditingExamSubjects +
            ", selectedSubjects=" + selectedSubjects +
            ", subjects=" + subjects +
            ", tapEvent=" + tapEvent +
            ", loadingState=" + loadingState + ")"
}
