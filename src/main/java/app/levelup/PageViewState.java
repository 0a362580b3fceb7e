/*
 * Base for page view states, holding an int id set by each subclass.
 */
package app.levelup;

public abstract class PageViewState {
    public final int stateId;

    public PageViewState(int stateId) {
        this.stateId = stateId;
    }
}
