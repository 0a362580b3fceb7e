/*
 * Stateless list row for an inline error, shared through one instance with view type 3.
 */
package app.levelup;

public final class InlineErrorRow extends ListRow {
    public final static InlineErrorRow instance = new InlineErrorRow(3);

    public InlineErrorRow(int viewType) {
        super(viewType);
    }

    @Override
    public boolean equals(Object obj) {
        // Any InlineErrorRow equals any other, even one built with another view type; the fixed
        // hash matches that rule.
        return this == obj || (obj instanceof InlineErrorRow);
    }

    @Override
    public int hashCode() {
        return -967076012;
    }

    @Override
    public String toString() {
        return "InlineErrorRow";
    }
}
