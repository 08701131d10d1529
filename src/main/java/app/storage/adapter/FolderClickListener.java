/*
 * Binds one folder row to its folder. A tap hands that folder to the adapter reached through the
 * row's holder, and the adapter reloads its listing.
 */
package app.storage.adapter;

import android.view.View;

import java.io.File;

/** Opens the tapped folder row's folder, going forward (not back). */
public final class FolderClickListener implements View.OnClickListener {

    public final FolderViewHolder holder;
    public final File folder;

    public FolderClickListener(FolderViewHolder holder, File folder) {
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.loadDirectory(folder, false);
    }
}
