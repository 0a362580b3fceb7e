/*
 * A field-free navigation Destination: any two CreateAccount objects are equal and share a fixed
 * hash code, so INSTANCE can stand in for any instance.
 */
package app.common2;

import navigation.Destination;

public final class CreateAccount extends Destination {

    public static final CreateAccount INSTANCE = new CreateAccount();


    public CreateAccount() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreateAccount)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 725952270;
    }

    @Override
    public final String toString() {
        return "CreateAccount";
    }
}
