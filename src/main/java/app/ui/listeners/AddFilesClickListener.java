/*
 * Click handler for the add-files screen. Kind 0 steps back through the adapter; any other kind
 * closes the screen and returns the selected paths as its result.
 */
package app.ui.listeners;

import ads.BackgroundTask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raltelin.sharing.activities.AddFilesActivity.AddFilesActivity;

import java.util.ArrayList;

public final class AddFilesClickListener implements View.OnClickListener {

    public final AddFilesActivity activity;
    public final int kind;

    public AddFilesClickListener(AddFilesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> activity.adapter.goBack();
            default -> {
                AddFilesActivity act = activity;
                ArrayList<String> selectedPaths = act.selectedPaths;
                // An empty selection finishes with RESULT_CANCELED and no data.
                if (selectedPaths.isEmpty()) {
                    act.setResult(Activity.RESULT_CANCELED);
                    act.finish();
                } else {
                    // The BackgroundTask runs on a new thread, and finish does not wait for it.
                    new Thread(new BackgroundTask(act, 8)).start();
                    Intent intent = new Intent("ACTION_ADD_FILES");
                    // The caller reads the paths under this extra key, in the order the list holds
                    // them.
                    intent.putStringArrayListExtra("com.example.sharing.services.FILE_PATHS", selectedPaths);
                    act.setResult(Activity.RESULT_OK, intent);
                    act.finish();
                }
            }
        }
    }
}
