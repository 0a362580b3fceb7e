/*
 * Base list row holding the int view type chosen by each subclass.
 */
package app.levelup;

public abstract class ListRow {
    public final int viewType;

    public ListRow(int viewType) {
        this.viewType = viewType;
    }
}
