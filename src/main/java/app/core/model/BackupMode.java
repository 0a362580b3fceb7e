/*
 * Lists the two backup modes; Moshi reads and writes them as the JSON strings "automatic" and
 * "manual".
 */
package app.core.model;

import com.squareup.moshi.Json;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BackupMode {
    @Json(name = "automatic")
    AUTOMATIC,
    @Json(name = "manual")
    MANUAL;

    /**
     * Built once from values() and handed out by getEntries().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final BackupModeCompanion Companion = new BackupModeCompanion();

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
