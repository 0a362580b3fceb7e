/*
 * Four client platforms, each serialized by Moshi under the exact, case-sensitive name in its
 * @Json annotation.
 */
package app.core.model;

import com.squareup.moshi.Json;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Platform {
    @Json(name = "Android")
    ANDROID,
    @Json(name = "iOS")
    IOS,
    @Json(name = "Web")
    WEB,
    @Json(name = "Legacy")
    LEGACY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
