/*
 * A result carrying the question count; two results are equal exactly when their counts match, and
 * the hash follows the count.
 */
package app.ralrotec;

public final class MissedQuestionsRalroTecResult extends RalroTecResult {
  public final int questionCount;

  public MissedQuestionsRalroTecResult(int questionCount) {
    this.questionCount = questionCount;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof MissedQuestionsRalroTecResult)) return false;
    MissedQuestionsRalroTecResult missedQuestionsRalroTecResult =
            (MissedQuestionsRalroTecResult) other;
    return questionCount == (missedQuestionsRalroTecResult.questionCount);
  }

  @Override
  public final int hashCode() {
    // Integer.hashCode returns the int itself, so a count of 20 hashes to 20.
    return Integer.hashCode(questionCount);
  }

  @Override
  public final String toString() {
    // A count of 20 gives "MissedQuestionsRalroTecResult(questionCount=20)".
    return new StringBuilder("MissedQuestionsRalroTecResult(questionCount=").append(questionCount).append(")").toString();
  }
}
