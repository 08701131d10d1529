/*
 * Describes one storage category card and registers it in the static instances list, with order
 * set to its index there. While busy, setActive swaps the card label's icon for the adapter's
 * shared progress drawable, and afterwards it puts iconRes back.
 */
package app.storage.adapter;

import android.widget.TextView;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public final class StorageItem {

    public final int titleRes;
    public final int order;
    public final int group;
    public final int iconRes;
    public final StorageAdapter adapter;
    public MaterialCardView card;
    public boolean selected;

    /**
     * Shared by all items. It must exist before the first item is built, and ResetSelectionTask
     * walks through it.
     */
    public static ArrayList<StorageItem> instances;

    public StorageItem(StorageAdapter adapter, int titleRes, int iconRes, int group) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.adapter = adapter;
        // Read before add, so the first item gets 0, the second 1, and so on.
        this.order = instances.size();
        this.group = group;
        instances.add(this);
    }

    /**
     * card must be set before this is called, because the label is found through it.
     */
    public final void setActive(boolean active) {
        var text = (TextView) card.findViewById(R.id.label);
        var adapter = this.adapter;
        if (active) {
            adapter.progressDrawable.start();
            // This variant keeps the drawable's own bounds instead of applying its intrinsic size.
            text.setCompoundDrawablesRelative(adapter.progressDrawable, null, null, null);
        } else {
            adapter.progressDrawable.stop();
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }
}
