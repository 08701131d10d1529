/*
 * Holds the views of one file row, each looked up once by id. iconFrame comes from the id divider,
 * and checkBox is the box that ItemClickListener toggles.
 */
package app.storage.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.R;

public final class FileViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView typeView;
    public final TextView sizeView;
    public final ImageView iconView;
    public final View iconFrame;

    public final CheckBox checkBox;

    public FileViewHolder(final View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.icon);
        iconFrame = itemView.findViewById(R.id.divider);
        nameView = itemView.findViewById(R.id.title);
        typeView = itemView.findViewById(R.id.subtitle);
        sizeView = itemView.findViewById(R.id.file_size);
        checkBox = itemView.findViewById(R.id.check_box);
    }
}
