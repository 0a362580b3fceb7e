/*
 * Level-up action carrying the page index to make current.
 */
package app.levelup;

public final class SetCurrentPageIndex extends LevelUpAction {
    public final int index;

    /**
     * Stored as given; nothing here checks it against the page count, so negative values are
     * accepted.
     */
    public SetCurrentPageIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal when the indexes match; the hash is the index itself, so index 4 hashes to 4.
            return (obj instanceof SetCurrentPageIndex) && this.index == ((SetCurrentPageIndex) obj).index;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public String toString() {
        String prefix = "SetCurrentPageIndex(index=";
        // For index 4 the text is SetCurrentPageIndex(index=4).
        String string = new StringBuilder(prefix).append(this.index).toString();
        return new StringBuilder(string).append(")").toString();
    }
}
