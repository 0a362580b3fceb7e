/*
 * A result carrying a duration in minutes; equality, hashing and the text form all use only that
 * number.
 */
package app.ralrotec;

public final class TimedRalroTecResult extends RalroTecResult {
  public final int timeMinutes;

  public TimedRalroTecResult(int timeMinutes) {
    this.timeMinutes = timeMinutes;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof TimedRalroTecResult)) return false;
    TimedRalroTecResult timedRalroTecResult = (TimedRalroTecResult) other;
    // Only the minutes are compared, so two results for 30 minutes are equal.
    return timeMinutes == timedRalroTecResult.timeMinutes;
  }

  @Override
  public final int hashCode() {
    // Integer.hashCode returns the value unchanged, so 30 minutes hashes to 30.
    return Integer.hashCode(timeMinutes);
  }

  @Override
  public final String toString() {
    // Renders as, for example, "TimedRalroTecResult(timeMinutes=30)".
    return new StringBuilder("TimedRalroTecResult(timeMinutes=").append(timeMinutes).append(")").toString();
  }
}
