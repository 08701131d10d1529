/*
 * Handles taps on two kinds of list row. Kind 0 toggles a file row's checkbox and keeps the
 * activity's selectedPaths in step, inserting new paths in sorted order. Any other kind opens a
 * dialog of actions for a chosen-file row. first and second hold the data for each kind: the
 * adapter and the File for kind 0, otherwise the action labels and the ChosenFile.
 */
package app.storage.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;
import com.raltelin.sharing.activities.MainActivity.adaptersR.ChosenFilesAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;

import chosen.ChosenFile;
import dialogs.ChosenFileListener;

public final class ItemClickListener implements View.OnClickListener {

    public final Object first;
    public final Object second;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public ItemClickListener(RecyclerView.ViewHolder holder, Object first, Object second, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                var holder = (FileViewHolder) this.holder;
                var checkBox = holder.checkBox;
                boolean isChecked = checkBox.isChecked();
                var adapter = (StorageAdapter) first;
                var file = (File) second;
                // isChecked is the state before this tap. The box flips only after the path list
                // has changed.
                if (!isChecked) {
                    // insert the path so that the selected paths stay sorted
                    var filePath = file.getPath();
                    var selectedPaths = adapter.activity.selectedPaths.listIterator();
                    String compare;
                    // Walks forward to the first path greater than the new one, steps back over it
                    // and inserts there. For example, with [a, c] and new path b, next returns a,
                    // then c; previous moves back before c, and add puts b in front of c. An equal
                    // path goes after the existing one, and reaching the end appends the path and
                    // returns early.
                    do {
                        if (!selectedPaths.hasNext()) {
                            selectedPaths.add(filePath);
                            checkBox.setChecked(!isChecked);
                            return;
                        }
                        compare = selectedPaths.next();
                    } while (filePath.compareTo(compare) >= 0);
                    selectedPaths.previous();
                    selectedPaths.add(filePath);
                } else {
                    String filePath = file.getPath();
                    // remove drops only the first equal string from the list.
                    adapter.activity.selectedPaths.remove(filePath);
                }
                checkBox.setChecked(!isChecked);
            }
            default -> {
                var actions = (CharSequence[]) first;
                var holder = (ChosenFilesAdapter.ViewHolder) this.holder;
                // The dialog's items are the labels in first, and ChosenFileListener receives this
                // row and its ChosenFile.
                new MaterialAlertDialogBuilder(holder.itemView.getContext())
                        .setItems(actions, new ChosenFileListener(holder, (ChosenFile) second))
                        .show();
            }
        }
    }
}
