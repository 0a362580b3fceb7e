/*
 * Immutable value holding a quiz length as separate hours, minutes and seconds, with equality,
 * hashing and text all built from those three fields.
 */
package app.core.model;

public final class QuizDuration {
    public final int hours;
    public final int minutes;
    public final int seconds;

    /**
     * No range checks: negatives, or minutes above 59, are stored as given, so 0h 90m 0s and 1h
     * 30m 0s are not equal.
     */
    public QuizDuration(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuizDuration)) {
            return false;
        }
        QuizDuration quizDuration = (QuizDuration) obj;
        return this.hours == quizDuration.hours && this.minutes == quizDuration.minutes && this.seconds == quizDuration.seconds;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines the fields with the factor 31; for 1h 2m 3s this gives (2 + 1*31)*31 + 3 =
        // 1026.
        return Integer.hashCode(this.seconds) + (Integer.hashCode(this.minutes) + Integer.hashCode(this.hours) * 31) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        String prefix = "QuizDuration(hours=";
        // For 1h 2m 3s the result is QuizDuration(hours=1, minutes=2, seconds=3).
        String string = new StringBuilder(prefix).append(this.hours).append(", minutes=").append(this.minutes).append(", seconds=").toString();
        return new StringBuilder(string).append(this.seconds).append(")").toString();
    }
}
