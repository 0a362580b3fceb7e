/*
 * A stateless bottom-sheet parameter singleton; every instance equals every other, and the
 * constant hashCode matches that.
 */
package app.ralrotec;

public final class TimedRalroTecParams extends com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams {
  public static final TimedRalroTecParams INSTANCE = new TimedRalroTecParams();

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    // instanceof is false for null, so equals(null) returns false.
    if (!(other instanceof TimedRalroTecParams)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return -1727962604;
  }

  @Override
  public final String toString() {
    return "TimedRalroTecParams";
  }
}
