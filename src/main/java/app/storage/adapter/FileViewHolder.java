package app.storage.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.R;

/**
 * File row holder. Views are looked up once, here, and a missing id leaves its field null.
 */
public final class FileViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView subtitle;
    public final TextView size;
    public final ImageView icon;
    public final View divider;

    public final CheckBox checkBox;

    public FileViewHolder(final View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        divider = itemView.findViewById(R.id.divider);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        size = itemView.findViewById(R.id.file_size);
        checkBox = itemView.findViewById(R.id.check_box);
    }
}
