/*
 * Bottom-sheet parameters carrying one flag; equality, hashing and the text form all depend only
 * on that flag.
 */
package app.ralrotec;


public final class LevelUpConfigParams extends com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams {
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
    // true hashes to 1 and false to 0, so equal flags give equal hashes.
    return fromQuizResults ? 1 : 0;
  }

  @Override
  public final String toString() {
    // true gives "LevelUpConfigParams(fromQuizResults=true)".
    return new StringBuilder("LevelUpConfigParams(fromQuizResults=").append(fromQuizResults).append(")").toString();
  }
}
