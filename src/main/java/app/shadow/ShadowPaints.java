/*
 * Keeps the paints, path and colors used to draw a shadow. setShadowColor derives three tinted
 * colors from one base color and applies the strongest one to shadowPaint.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {

  public static final int[] sSpotColors = new int[3];
  /**
   * One position per color: three spot stops, and four ambient stops where the first two share
   * 0.0.
   */
  public static final float[] sSpotPositions = new float[]{ 0.0f, 0.5f, 1.0f };

  public static final int[] sAmbientColors = new int[4];
  public static final float[] sAmbientPositions = new float[]{ 0.0f, 0.0f, 0.5f, 1.0f };

  public final Path path;
  public final Paint clearPaint;
  public final Paint shadowPaint;

  public final Paint blurPaint;
  public final Paint outlinePaint;

  public int spotAlpha;
  public int ambientAlpha;
  public int baseAlpha;

  public ShadowPaints() {
    path = new Path();

    clearPaint = new Paint();

    shadowPaint = new Paint();
    // Must come after shadowPaint is created, since setShadowColor writes to it.
    setShadowColor(Color.BLACK);
    clearPaint.setColor(Color.TRANSPARENT);

    blurPaint = new Paint(Paint.DITHER_FLAG);
    blurPaint.setStyle(Paint.Style.FILL);
    outlinePaint = new Paint(blurPaint);
  }

  public final void setShadowColor(int color) {
    // setAlphaComponent keeps the RGB and replaces the alpha. For example, black gives 0x44000000
    // here, 0x14000000 for ambient and 0x00000000 for base.
    spotAlpha = ColorUtils.setAlphaComponent(color, 68);
    ambientAlpha = ColorUtils.setAlphaComponent(color, 20);
    baseAlpha = ColorUtils.setAlphaComponent(color, 0);
    shadowPaint.setColor(spotAlpha);
  }


}
