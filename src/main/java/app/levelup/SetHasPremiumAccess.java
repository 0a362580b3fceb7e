/*
 * Level-up action carrying whether the user has premium access.
 */
package app.levelup;

public final class SetHasPremiumAccess extends LevelUpAction {
    public final boolean hasPremiumAccess;

    public SetHasPremiumAccess(boolean hasPremiumAccess) {
        this.hasPremiumAccess = hasPremiumAccess;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Two actions are equal exactly when their flags match, so true never equals false.
            return (obj instanceof SetHasPremiumAccess) && this.hasPremiumAccess == ((SetHasPremiumAccess) obj).hasPremiumAccess;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false, consistent with equals comparing only this flag.
        boolean hasPremiumAccess = this.hasPremiumAccess;
        if (hasPremiumAccess) {
            return 1;
        }
        return hasPremiumAccess ? 1 : 0;
    }

    @Override
    public String toString() {
        // Yields SetHasPremiumAccess(hasPremiumAccess=true) or the same with false.
        return new StringBuilder("SetHasPremiumAccess(hasPremiumAccess=").append(this.hasPremiumAccess).append(")").toString();
    }
}
