/*
 * Handles clicks on category cards and ignores them while the adapter is loading.
 */
package app.storage.adapter;

import android.view.View;

/**
 * A category card: group -1 lists the files last confirmed (recent_files.json), any other group
 * the matching files under the storage root. The card is marked and spins until the list shows.
 */
public final class CategoryClickListener implements View.OnClickListener {

    public final StorageItem item;

    public CategoryClickListener(StorageItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        var adapter = item.adapter;
        // Drops clicks while a listing is in progress.
        if (adapter.loading) return;
        new ResetSelectionTask().run();
        item.selected = true;
        if (item.group == -1) {
            // Runs on the click thread and leaves loading unset.
            new StorageTask(adapter, 3).run();
        } else {
            // Set before the thread starts, so a second click in the meantime returns at the
            // guard.
            adapter.loading = true;
            item.setActive(true);
            new Thread(new ListDirectoryTask(adapter, item, 1)).start();
        }
    }
}
