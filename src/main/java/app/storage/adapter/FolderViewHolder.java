/*
 * Holds a folder row's label, found once by the folder_label id, along with the storage adapter
 * that was passed in.
 */
package app.storage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;

public final class FolderViewHolder extends RecyclerView.ViewHolder {

    public final StorageAdapter adapter;
    public final TextView nameView;

    public FolderViewHolder(StorageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameView = itemView.findViewById(R.id.folder_label);
    }
}
