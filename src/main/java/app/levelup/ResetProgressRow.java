/*
 * Stateless list row for resetting progress, shared through one instance with view type 2.
 */
package app.levelup;

public final class ResetProgressRow extends ListRow {
    public final static ResetProgressRow instance = new ResetProgressRow(2);

    public ResetProgressRow(int viewType) {
        super(viewType);
    }

    @Override
    public boolean equals(Object obj) {
        // Any ResetProgressRow equals any other, even one built with another view type; the fixed
        // hash matches that rule.
        return this == obj || (obj instanceof ResetProgressRow);
    }

    @Override
    public int hashCode() {
        return 359495751;
    }

    @Override
    public String toString() {
        return "ResetProgressRow";
    }
}
