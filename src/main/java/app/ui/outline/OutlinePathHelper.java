/*
 * Static wrapper that sets an Outline's shape from any Path via setPath.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlinePathHelper {
    public static void applyPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
