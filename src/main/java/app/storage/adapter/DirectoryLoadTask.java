/*
 * Loads a folder into the storage list in two steps. The first constructor makes kind 0, which
 * lists the folder, stores the sorted entries in the adapter and hands a kind 1 task to the main
 * thread through runOnUiThread. Kind 1 saves or restores the list's scroll state, refreshes the
 * rows, the empty message and the title, then ends the loading state. The two constructors differ
 * only in argument order, and that order picks the kind.
 */
package app.storage.adapter;

import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;

import java.io.File;
import java.util.Arrays;

public final class DirectoryLoadTask implements Runnable {

    public final StorageAdapter adapter;
    public final File folder;
    public final Handler handler;
    public final boolean reverse;
    public final int kind;

    public DirectoryLoadTask(StorageAdapter adapter, File folder, Handler handler, boolean reverse) {
        this.kind = 0;
        this.adapter = adapter;
        this.folder = folder;
        this.handler = handler;
        this.reverse = reverse;
    }

    public DirectoryLoadTask(StorageAdapter adapter, boolean reverse, File folder, Handler handler) {
        this.kind = 1;
        this.adapter = adapter;
        this.reverse = reverse;
        this.folder = folder;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                var adapt = adapter;
                var dir = folder;
                var dirFiles = dir.listFiles();
                var hand = handler;
                var act = adapt.activity;
                // listFiles returns null when the path cannot be listed as a folder. In that case
                // a toast is posted, pending handler work is dropped, scrolling is turned back on
                // and the dialog closes, which leaves currentDir and the rows as they were.
                if (dirFiles == null) {
                    act.runOnUiThread(new StorageTask(adapt, 2));
                    hand.removeCallbacksAndMessages(null);
                    act.layoutManager.scrollEnabled = true;
                    adapt.loadingDialog.dismiss();
                } else {
                    // The folder stays the current one only when it could be listed.
                    adapt.currentDir = dir;
                    adapt.allFiles = dirFiles;
                    // allFiles and files are the same array, so the sort below orders both of
                    // them.
                    adapt.files = dirFiles;

                    // Order 0 puts folders first, then sorts by path.
                    Arrays.sort(adapt.allFiles, new FileComparator(0));

                    adapt.dividerIndex = adapt.findDividerIndex();

                    act.runOnUiThread(new DirectoryLoadTask(adapt, reverse, dir, hand));
                }
            }
            default -> {
                var adapt = adapter;
                var hist = adapt.history;
                var rev = reverse;
                var act = adapt.activity;
                Animation animation;
                // Going back pops the scroll state saved when this folder was left. Going forward
                // first saves the current state, so a later back step can pop it.
                if (rev) {
                    act.recyclerView.getLayoutManager().onRestoreInstanceState((Parcelable) hist.pop());
                    animation = null;
                } else {
                    hist.push(act.recyclerView.getLayoutManager().onSaveInstanceState());
                    // Only forward moves get the slide-in animation.
                    animation = AnimationUtils.loadAnimation(act, com.raltelin.sharing.R.anim.slide_in_forward);
                }
                if (adapt.files.length == 0) {
                    adapt.showEmptyMessage(com.raltelin.sharing.R.string.no_content);
                } else {
                    act.emptyText.setVisibility(View.GONE);
                }
                adapt.notifyDataSetChanged();
                var fol = folder;
                // compareTo returning 0 means the same path, so the storage root shows a fixed
                // title in place of its folder name.
                if (adapt.storageRoot.compareTo(fol) == 0) { // in home directory
                    act.toolbar.setTitle(com.raltelin.sharing.R.string.internal_storage);
                } else {
                    act.toolbar.setTitle(fol.getName());
                }
                act.layoutManager.scrollEnabled = true;
                handler.removeCallbacksAndMessages(null);
                // animation is null when going back, so it is started only on forward moves.
                if (!rev) {
                    act.recyclerView.startAnimation(animation);
                }
                adapt.loadingDialog.dismiss();
            }
        }
    }
}
