package app.storage.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder with no fields of its own; the row view is used as given.
 */
public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
