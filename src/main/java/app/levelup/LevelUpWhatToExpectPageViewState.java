/*
 * Stateless state for the level-up "what to expect" page, shared through a single instance with
 * state id 0.
 */
package app.levelup;

public final class LevelUpWhatToExpectPageViewState extends PageViewState {
    public final static LevelUpWhatToExpectPageViewState instance = new LevelUpWhatToExpectPageViewState(0);

    public LevelUpWhatToExpectPageViewState(int stateId) {
        super(stateId);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality checks only the type, so every instance matches whatever stateId it was built
        // with; the fixed hash keeps hashing consistent with that.
        return this == obj || (obj instanceof LevelUpWhatToExpectPageViewState);
    }

    @Override
    public int hashCode() {
        return -1921150412;
    }

    @Override
    public String toString() {
        return "LevelUpWhatToExpectPageViewState";
    }
}
