/*
 * Serves as both the list adapter and the LiveData observer. Each list that
 * ServerService.sharedFiles emits replaces the whole data set and redraws every row. Each row
 * shows a name and a size, and gets an ItemClickListener carrying the file and its two action
 * labels.
 */
package com.raltelin.sharing.activities.MainActivity.adaptersR;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.adapter.ItemClickListener;

import chosen.ChosenFile;

import com.raltelin.sharing.R;
import com.raltelin.sharing.common.Utils;

import java.util.Collections;
import java.util.List;

/** The Send page's list of shared files; observe ServerService.sharedFiles with it. */
public final class ChosenFilesAdapter extends RecyclerView.Adapter<ChosenFilesAdapter.ViewHolder> implements Observer<List<ChosenFile>> {
    /**
     * Starts empty, so getItemCount works before the first emission.
     */
    public List<ChosenFile> files = Collections.emptyList();

    @Override
    public void onChanged(List<ChosenFile> files) {
        // The list is kept by reference, not copied, and must not be null, because getItemCount
        // calls size on it.
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChosenFile file = files.get(position);
        holder.nameView.setText(file.name);
        // Size is read from disk on every bind, so a file changed or removed since it was added
        // shows its current length, or 0 if it is gone.
        holder.sizeView.setText(Utils.formatSize(file.size()));
        // The labels are in the order open, then remove, and the listener receives them in that
        // order.
        CharSequence[] actions = {holder.itemView.getContext().getString(R.string.action_open),
                holder.itemView.getContext().getString(R.string.action_remove)};
        holder.itemView.setOnClickListener(new ItemClickListener(holder, actions, file, 1));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView sizeView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.chosen_name);
            sizeView = view.findViewById(R.id.chosen_size);
        }
    }
}
