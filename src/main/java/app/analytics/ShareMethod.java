/*
 * Names the two ways something can be shared, each with its own label.
 */
package app.analytics;

public enum ShareMethod {
    SHARE_BUTTON("Share Button"),
    COPY_LINK("Copy Link");

    public final String label;

    ShareMethod(String label) {
        this.label = label;
    }
}
