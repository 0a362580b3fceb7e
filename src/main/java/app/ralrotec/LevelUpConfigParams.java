package app.ralrotec;

import com.google.android.gms.internal.measurement.C0_2;

/**
 * Params differ only by fromQuizResults, which alone drives equals and hashCode.
 */
public final class LevelUpConfigParams extends android.support.v4.media.session.b_2 {
  public final boolean fromQuizResults;

  public LevelUpConfigParams(boolean fromQuizResults) {
    this.fromQuizResults = fromQuizResults;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LevelUpConfigParams)) return false;
    LevelUpConfigParams levelUpConfigParams = (LevelUpConfigParams) other;
    return fromQuizResults == levelUpConfigParams.fromQuizResults;
  }

  @Override
  public final int hashCode() {
    // The hash is 1 for true and 0 for false, consistent with equals.
    return fromQuizResults ? 1 : 0;
  }

  @Override
  public final String toString() {
    return C0_2.l(new StringBuilder("LevelUpConfigParams(fromQuizResults="), fromQuizResults, ")");
  }
}
