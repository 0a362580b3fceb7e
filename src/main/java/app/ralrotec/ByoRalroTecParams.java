/*
 * A stateless bottom-sheet parameter singleton; all instances compare equal, so the fixed hashCode
 * stays consistent with equals.
 */
package app.ralrotec;

public final class ByoRalroTecParams extends com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams {
  public static final ByoRalroTecParams INSTANCE = new ByoRalroTecParams();

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    // instanceof also rejects null.
    if (!(other instanceof ByoRalroTecParams)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return -1999417387;
  }

  @Override
  public final String toString() {
    return "ByoRalroTecParams";
  }
}
