/*
 * Two choices for when explanations appear; Moshi maps them to the JSON strings "asIGo" and
 * "atTheEnd".
 */
package app.core.model;

import com.squareup.moshi.Json;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExplanationTiming {
    @Json(name = "asIGo")
    AS_I_GO,
    @Json(name = "atTheEnd")
    AT_THE_END;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ExplanationTimingCompanion Companion = new ExplanationTimingCompanion();
}
