/*
 * A field-free navigation Destination where every instance equals every other and hashes to one
 * constant, so INSTANCE and new instances are interchangeable as keys.
 */
package app.common2;

import navigation.Destination;

public final class BelveVan2 extends Destination {

    public static final BelveVan2 INSTANCE = new BelveVan2();


    public BelveVan2() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BelveVan2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1688943117;
    }

    @Override
    public final String toString() {
        return "BelveVan";
    }
}
