/*
 * A back-press handler, enabled from creation by super(true), that sends each back press to the
 * storage adapter's goBack in place of the default back action.
 */
package app.storage.adapter;

import androidx.activity.OnBackPressedCallback;

import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;

public final class BackPressCallback extends OnBackPressedCallback {

    public final StorageAdapter adapter;

    public BackPressCallback(StorageAdapter adapter) {
        super(true);
        this.adapter = adapter;
    }

    @Override
    public final void handleOnBackPressed() {
        adapter.goBack();
    }
}
