/*
 * A stateless bottom-sheet parameter singleton; any two instances are equal, and a constant
 * hashCode matches that equality.
 */
package app.ralrotec;

public final class DraleLorOnboardingParams extends com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams {
  public static final DraleLorOnboardingParams INSTANCE = new DraleLorOnboardingParams();

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    // A null argument fails this instanceof check and returns false.
    if (!(other instanceof DraleLorOnboardingParams)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return -1142125558;
  }

  @Override
  public final String toString() {
    return "DraleLorOnboardingParams";
  }
}
