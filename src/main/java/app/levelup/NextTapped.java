/*
 * Event for a tap on Next, recording whether the user was already on the last page.
 */
package app.levelup;

public final class NextTapped implements LevelUpSubjectInfo {
    public final boolean isOnLastPage;

    public NextTapped(boolean isOnLastPage) {
        this.isOnLastPage = isOnLastPage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Two events are equal exactly when their isOnLastPage flags match.
            return (obj instanceof NextTapped) && this.isOnLastPage == ((NextTapped) obj).isOnLastPage;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false, matching equals, which compares only this flag.
        boolean isOnLastPage = this.isOnLastPage;
        if (isOnLastPage) {
            return 1;
        }
        return isOnLastPage ? 1 : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("NextTapped(isOnLastPage=").append(this.isOnLastPage).append(")").toString();
    }
}
