/*
 * Three ways to order a list: by score in either direction, or alphabetically.
 */
package app.core.model;

import r2.Converter;

public enum SortOrder {
    HIGHEST_TO_LOWEST_SCORE,
    LOWEST_TO_HIGHEST_SCORE,
    ALPHABETICAL;

    public static final Converter converter = new Converter();
}
