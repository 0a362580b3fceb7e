/*
 * Theme setting: automatic, forced dark, or forced light.
 */
package app.core.model;

import r2.Converter;

public enum ThemeMode {
    AUTO,
    DARK_MODE,
    LIGHT_MODE;

    public static final Converter converter = new Converter();
}
