/*
 * Runs one of several adapter jobs chosen by kind. Kinds 0 and 2 show a cannot-open-folder toast,
 * and kind 1 shows the loading dialog. Kind 3 reads the recent files JSON into the adapter and
 * posts kind 4. Kind 4, like any other value, refreshes the rows and clears loading.
 */
package app.storage.adapter;

import android.view.View;
import android.widget.Toast;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;
import com.raltelin.sharing.common.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import fileutil.FileUtils;

public final class StorageTask implements Runnable {

    public final StorageAdapter adapter;
    public final int kind;

    public StorageTask(StorageAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> Toast.makeText(adapter.activity, R.string.cannot_open_folder, Toast.LENGTH_SHORT).show();
            case 1 -> {
                var dialog = adapter.loadingDialog;
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // Makes the dialog window a square 100 pixels wider than iconSize; with iconSize
                // 80 it is 180 by 180.
                int size = adapter.iconSize + 100;
                dialog.getWindow().setLayout(size, size);
            }
            case 2 -> Toast.makeText(adapter.activity, R.string.cannot_open_folder, Toast.LENGTH_SHORT).show();
            case 3 -> {
                var adapt = adapter;
                var act = adapt.activity;
                try {
                    // If the file is missing, the rows are left unchanged and nothing is posted.
                    if (act.recentFilesFile.exists()) {
                        // Expects a JSON array of objects, each with path and lastSelectedTime.
                        // Bad text or a missing key throws JSONException.
                        var array = new JSONArray(new String(FileUtils.readBytes(act.recentFilesFile)));
                        var recentFiles = new RecentFile[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            var entry = array.getJSONObject(i);
                            recentFiles[i] = new RecentFile(
                                    new File(entry.getString("path")),
                                    entry.getLong("lastSelectedTime")
                            );
                        }

                        // The sort runs before the files are copied out, so allFiles follows the
                        // comparator's order.
                        Arrays.sort(recentFiles, new RecentFileComparator());

                        adapt.allFiles = new File[recentFiles.length];
                        for (int i = 0; i < recentFiles.length; i++) {
                            adapt.allFiles[i] = recentFiles[i].file;
                        }
                        // files and allFiles share one array. No folder and no divider apply,
                        // because these rows are a flat list.
                        adapt.files = adapt.allFiles;
                        adapt.currentDir = null;
                        adapt.dividerIndex = -1;

                        // Saves the scroll state before the rows change, so a back step can
                        // restore it.
                        adapt.history.push(act.recyclerView.getLayoutManager().onSaveInstanceState());

                        act.runOnUiThread(new StorageTask(adapt, 4));
                    }
                } catch (JSONException e) {
                    // Every parse or read error happens before any adapter field is set, so a
                    // failed load only logs a message and leaves the rows as they were.
                    Utils.log("StorageAdapter.viewRecentFiles(). JSONException:", e.getMessage());
                } catch (IOException e) {
                    Utils.log("StorageAdapter.viewRecentFiles(). IOException:", e.getMessage());
                }
            }
            default -> {
                var adapt = adapter;
                if (adapt.files.length == 0) {
                    adapt.showEmptyMessage(R.string.no_files_found);
                } else {
                    adapt.activity.emptyText.setVisibility(View.GONE);
                }
                adapt.notifyDataSetChanged();
                // loading is cleared only after the new rows are shown.
                adapt.loading = false;
            }
        }
    }
}
