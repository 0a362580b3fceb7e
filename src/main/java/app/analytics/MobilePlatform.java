/*
 * Names the two mobile platforms, each with the label sent in analytics.
 */
package app.analytics;

public enum MobilePlatform {
    ANDROID("Android"),
    I_OS("iOS");

    public final String label;

    MobilePlatform(String label) {
        this.label = label;
    }
}
