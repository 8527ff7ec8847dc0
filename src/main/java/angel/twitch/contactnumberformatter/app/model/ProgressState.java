/*
 * Immutable snapshot of a progress bar update, always tagged with the Progressbar task, in which a
 * negative progress value hides the bar.
 */
package angel.twitch.contactnumberformatter.app.model;

import android.view.View;

import angel.twitch.contactnumberformatter.app.option.ProgressTask;

/**
 * Progress bar state
 */

public class ProgressState {
    private final ProgressTask task;
    private final int progress;
    private final int visibility;

    public ProgressState(int progress) {
        this.task = ProgressTask.Progressbar;
        // Example: 40 gives progress 40 and VISIBLE, and -1 gives progress 0 and GONE. Zero still
        // counts as visible.
        if (progress >= 0) {
            this.progress = progress;
            this.visibility = View.VISIBLE;
        } else {
            this.progress = 0;
            this.visibility = View.GONE;
        }
    }

    public ProgressTask getTask() {
        return task;
    }

    public int getProgress() {
        return progress;
    }

    public int getVisibility() {
        return visibility;
    }
}
