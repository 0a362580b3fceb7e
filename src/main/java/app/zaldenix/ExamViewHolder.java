/*
 * Final concrete holder that adds nothing to the base.
 */
package app.zaldenix;

import android.view.View;

public final class ExamViewHolder extends ExamBaseViewHolder {
    public ExamViewHolder(View itemView) {
        super(itemView);
    }
}
