/*
 * Kind of version change, from MAJOR down to NONE for none.
 */
package app.core.model;

public enum VersionChange {
    MAJOR,
    MINOR,
    PATCH,
    NONE;

    VersionChange() {
    }
}
