/*
 * Abstract RecyclerView view holder that only passes its row view to the superclass.
 */
package app.levelup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRowViewHolder extends RecyclerView.ViewHolder {
    public AbstractRowViewHolder(View view) {
        super(view);
    }
}
