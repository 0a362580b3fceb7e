/*
 * Level-up action recording whether resetting progress ended in an error.
 */
package app.levelup;

public final class SetResetProgressDidError extends LevelUpAction {
    public final boolean didError;

    public SetResetProgressDidError(boolean didError) {
        this.didError = didError;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only to another SetResetProgressDidError with the same didError flag.
        return (obj instanceof SetResetProgressDidError) && this.didError == ((SetResetProgressDidError) obj).didError;
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false, consistent with equals.
        boolean didError = this.didError;
        if (didError) {
            return 1;
        }
        return didError ? 1 : 0;
    }

    @Override
    public String toString() {
        // Yields SetResetProgressDidError(didError=true) or the same with false.
        return new StringBuilder("SetResetProgressDidError(didError=").append(this.didError).append(")").toString();
    }
}
