/*
 * Fills the storage list in two steps with the files that FileUtils.collectFiles gathers from
 * external storage for the item's group. The default kind runs the scan, sorts the result newest
 * first and posts a kind 0 task with that array in found. Kind 0 then swaps the adapter's data on
 * the main thread, refreshes the rows and clears the item's busy icon.
 */
package app.storage.adapter;

import android.os.Environment;
import android.view.View;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import fileutil.FileUtils;

public final class ListDirectoryTask implements Runnable {

    public final StorageAdapter adapter;
    public final StorageItem item;
    public final int kind;
    /** The sorted scan that the worker hands to kind 0. */
    File[] found;

    public ListDirectoryTask(StorageAdapter adapter, StorageItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                var adapt = adapter;

                // Saves the scroll state before the list is replaced, so a back step can restore
                // it.
                adapt.history.push(adapt.activity.recyclerView.getLayoutManager().onSaveInstanceState());
                // currentDir is null and no divider is set, because these rows do not come from
                // one folder.
                adapt.currentDir = null;
                adapt.allFiles = found;
                adapt.files = found;
                adapt.dividerIndex = -1;
                if (adapt.files.length == 0) {
                    adapt.showEmptyMessage(R.string.no_files_found);
                } else {
                    adapt.activity.emptyText.setVisibility(View.GONE);
                }
                adapt.notifyDataSetChanged();
                // loading and the item's progress icon are reset only here, after the new data is
                // shown.
                adapt.loading = false;
                item.setActive(false);
            }
            default -> {
                var adapt = adapter;
                var allFiles = new ArrayList<File>();
                FileUtils.collectFiles(Environment.getExternalStorageDirectory(), allFiles, item.group, 0);
                var publish = new ListDirectoryTask(adapt, item, 0);
                // The scan result travels to the main-thread task in its found field.
                publish.found = allFiles.toArray(new File[0]);
                // Order 1 puts folders first, then sorts by modification time with the newest
                // first.
                Arrays.sort(publish.found, new FileComparator(1));
                // Only the main-thread task touches views, the adapter's fields and its observers.
                adapt.activity.runOnUiThread(publish);
            }
        }
    }
}
