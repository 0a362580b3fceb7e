/*
 * When run, shows a Snackbar on the owner's view, with the text that messageRes resolves to in
 * that view's resources and the stored duration.
 */
package app.common2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class ShowMessageTask implements Runnable {
    public final SnackbarUtil owner;
    public final int messageRes;
    public final int duration;

    public ShowMessageTask(SnackbarUtil owner, int messageRes, int duration) {
        this.owner = owner;
        this.messageRes = messageRes;
        this.duration = duration;
    }

    @Override
    public final void run() {
        SnackbarUtil owner = this.owner;
        // The view is read when the task runs, not when it is built.
        View view = owner.view;
        Snackbar.make(view, view.getResources().getText(this.messageRes), this.duration).show();
    }
}
