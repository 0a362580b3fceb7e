/*
 * Abstract RecyclerView view holder that only hands its row view to the superclass.
 */
package app.levelup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRowViewHolder extends RecyclerView.ViewHolder {
    public BaseRowViewHolder(View view) {
        super(view);
    }
}
