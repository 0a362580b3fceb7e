/*
 * Sources a purchase or access grant can come from; each constant stores a display string equal to
 * its @Json name.
 */
package app.core.model;

import com.squareup.moshi.Json;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseSource {
    @Json(name = "Support")
    SUPPORT("Support"),
    @Json(name = "Bulk Purchase")
    BULK_PURCHASE("Bulk Purchase"),
    @Json(name = "Stripe")
    STRIPE("Stripe"),
    @Json(name = "Apple")
    APPLE("Apple"),
    @Json(name = "Teach")
    TEACH("Teach"),
    @Json(name = "Beta Tester")
    BETA("Beta Tester"),
    @Json(name = "Grandfather")
    GRANDFATHER("Grandfather"),
    @Json(name = "Google")
    GOOGLE("Google"),
    UNKNOWN("Unknown");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Set once per constant from the string passed in its declaration.
     */
    private final String rawValue;

    PurchaseSource(String rawValue) {
        this.rawValue = rawValue;
    }
}
