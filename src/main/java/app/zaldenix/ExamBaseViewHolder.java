/*
 * Abstract RecyclerView.ViewHolder base that only hands the item view up.
 */
package app.zaldenix;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ExamBaseViewHolder extends RecyclerView.ViewHolder {
    public ExamBaseViewHolder(View itemView) {
        super(itemView);
    }
}
