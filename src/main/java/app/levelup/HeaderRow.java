/*
 * List row for a section header, carrying a string resource id; every header row uses view type 0.
 */
package app.levelup;

public final class HeaderRow extends ListRow {
    public final int textRes;

    public HeaderRow(int textRes) {
        // View type is fixed at 0, apart from the 2 and 3 used by the reset and error rows.
        super(0);
        this.textRes = textRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Equality and hash rest on textRes alone, since the view type never differs between
            // headers.
            return (obj instanceof HeaderRow) && this.textRes == ((HeaderRow) obj).textRes;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.textRes);
    }

    @Override
    public String toString() {
        String prefix = "HeaderRow(textRes=";
        String string = new StringBuilder(prefix).append(this.textRes).toString();
        return new StringBuilder(string).append(")").toString();
    }
}
