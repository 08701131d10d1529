/*
 * On each edit of the search text, rebuilds the adapter's visible files from allFiles, recomputes
 * the divider and redraws the list. Only onTextChanged does any work.
 */
package com.raltelin.sharing.activities.AddFilesActivity.adaptersR;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** Filters the adapter's listing (allFiles) into files by a case-insensitive part of the name. */
public final class FileSearchTextWatcher implements TextWatcher {

    public final StorageAdapter adapter;

    public FileSearchTextWatcher(StorageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Nothing is listed yet, so there is nothing to filter.
        if (adapter.allFiles == null) return;
        // The query and the names are both lowercased with Locale.ROOT, so matching does not
        // change with the device language. Example: "Pic" matches "MyPictures" and "pic.png".
        String query = text.toString().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            // Empty text restores the full array itself, not a copy.
            adapter.files = adapter.allFiles;
        } else {
            ArrayList<File> matches = new ArrayList<>();
            for (File file : adapter.allFiles) {
                if (file.getName().toLowerCase(Locale.ROOT).contains(query)) matches.add(file);
            }
            adapter.files = matches.toArray(new File[0]);
        }
        // The filtered list keeps the folders-first order, so the divider is found the same way.
        adapter.dividerIndex = adapter.findDividerIndex();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
