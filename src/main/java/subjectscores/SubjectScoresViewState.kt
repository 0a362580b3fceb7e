/*
 * A per-subject score, with its percentage worked out on each read.
 */
package subjectscores

/** A mock exam's score per subject, in the order the subjects first appear in the exam. */
data class SubjectScoresViewState(val subjects: List<SubjectScore>)

data class SubjectScore(val subjectName: String, val correctCount: Int, val questionCount: Int) {
    /**
     * Integer division truncates: 2 of 3 gives 66, and no questions gives 0 instead of dividing by
     * zero.
     */
    val percentCorrect: Int get() = if (questionCount == 0) 0 else correctCount * 100 / questionCount
}
