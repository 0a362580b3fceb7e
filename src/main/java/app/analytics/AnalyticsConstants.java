package app.analytics;

import tracking.TrackerConfig;

/**
 * Holds shared defaults; both fields are built once, when the class loads.
 */
public abstract class AnalyticsConstants {
    public static final TrackerConfig defaultConfig = new TrackerConfig("main", "android", "26", "YOUR_APP_ID", 8);
    public static final Analytics defaultInstance = new Analytics();
}
