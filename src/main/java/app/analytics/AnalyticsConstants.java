/*
 * Holds the app-wide default analytics Plan and one shared Analytics instance.
 */
package app.analytics;

import com.amplitude.core.events.Plan;

public abstract class AnalyticsConstants {
    public static final Plan defaultConfig = new Plan("main", "android", "26", "YOUR_APP_ID");
    public static final Analytics defaultInstance = new Analytics();
}
