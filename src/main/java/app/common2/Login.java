/*
 * A stateless navigation Destination whose instances all compare equal and hash to one constant,
 * letting INSTANCE serve wherever a Login destination is needed.
 */
package app.common2;

import navigation.Destination;

public final class Login extends Destination {

    public static final Login INSTANCE = new Login();


    public Login() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Login)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -68405786;
    }

    @Override
    public final String toString() {
        return "Login";
    }
}
