/*
 * Concrete row view holder that adds nothing to BaseRowViewHolder but can be instantiated.
 */
package app.levelup;

import android.view.View;

public final class RowViewHolder extends BaseRowViewHolder {
    public RowViewHolder(View view) {
        super(view);
    }
}
