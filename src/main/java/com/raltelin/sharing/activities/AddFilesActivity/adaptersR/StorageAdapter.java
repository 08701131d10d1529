/*
 * Browses shared storage as a grid: a search bar row, a row of category cards, then the current
 * directory's folders, an optional spacer and its files. The code expects each listing to hold
 * folders before files, and the constructor sorts with FileComparator to get that order.
 * dividerIndex marks the last folder, and getItemCount, getItemViewType and onBindViewHolder all
 * use it to map adapter positions to files. Directory changes go through loadDirectory, which
 * freezes scrolling, schedules a delayed StorageTask and reads the directory on a background
 * DirectoryLoadTask. goBack climbs to the parent folder and closes the activity at the storage
 * root.
 */
package com.raltelin.sharing.activities.AddFilesActivity.adaptersR;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import preview.ThumbnailPreDrawListener;

import app.storage.adapter.BackPressCallback;
import app.storage.adapter.CategoryClickListener;
import app.storage.adapter.DirectoryLoadTask;
import app.storage.adapter.EmptyViewHolder;
import app.storage.adapter.FileComparator;
import app.storage.adapter.FileViewHolder;
import app.storage.adapter.FolderClickListener;
import app.storage.adapter.FolderViewHolder;
import app.storage.adapter.ItemClickListener;
import app.storage.adapter.PlaceholderViewHolder;
import app.storage.adapter.ResetSelectionTask;
import app.storage.adapter.StorageItem;
import app.storage.adapter.StorageTask;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.AddFilesActivity;
import com.raltelin.sharing.common.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Stack;

public class StorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final AddFilesActivity activity;
    public final CircularProgressDrawable progressDrawable;
    public final AlertDialog loadingDialog;
    public final File storageRoot = Environment.getExternalStorageDirectory();
    /**
     * The directory currently shown; goBack treats null as a request to reload the storage root.
     */
    public File currentDir = storageRoot;
    /**
     * Index in files of the last folder, or -1 when the listing has no folders.
     */
    public int dividerIndex = -1;
    /**
     * Saved layout-manager states; the constructor pushes one for the first listing, so the
     * activity's RecyclerView must already have its layout manager.
     */
    public final Stack history = new Stack<>();
    /**
     * Set when the category row is created and run first by goBack.
     */
    public ResetSelectionTask pendingTask = null;
    public final int iconSize = (int)Utils.dpToPx(60);

    /**
     * files is what the grid shows and allFiles the full listing; in the constructor both point to
     * the same array, so sorting one sorts the other.
     */
    public File[] files;
    public File[] allFiles;

    /**
     * While true, loadDirectory returns immediately.
     */
    public boolean loading = false;

    public StorageAdapter(AddFilesActivity activity)
    {
        this.activity = activity;
        File dir;

        dir = currentDir;
        currentDir = dir;

        File[] listing = currentDir.listFiles();
        // listFiles returns null when the directory can't be listed. StorageTask with code 0 is
        // then posted to the UI thread, files stays null and dividerIndex stays -1, so
        // getItemCount reports just the two header rows.
        if (listing == null) activity.runOnUiThread(new StorageTask(this, 0));
        else
        {
            allFiles = listing;
            files = listing;

            // findDividerIndex's binary search depends on this sort putting folders before files.
            Arrays.sort(listing, new FileComparator(0));
            dividerIndex = findDividerIndex();
            history.push(activity.recyclerView.getLayoutManager().onSaveInstanceState());
            if (files.length == 0) showEmptyMessage(R.string.no_content);
            else activity.emptyText.setVisibility(View.GONE);
            if (storageRoot.compareTo(dir) == 0) activity.toolbar.setTitle(R.string.internal_storage);
            else activity.toolbar.setTitle(dir.getName());
        }

        // Registered with the activity as lifecycle owner, so back presses reach BackPressCallback
        // only while the activity is alive.
        activity.getOnBackPressedDispatcher().addCallback(activity, new BackPressCallback(this));

        this.progressDrawable = new CircularProgressDrawable(activity);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setColorSchemeColors(Color.CYAN);
        progressDrawable.setCenterRadius(30f);
        int progressSize = (int)Utils.dpToPx(24f);
        progressDrawable.setBounds(0, 0, progressSize, progressSize);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
        FrameLayout layout = new FrameLayout(activity);
        // The dialog content is a square of iconSize (60dp in pixels) plus 100 raw pixels, holding
        // a progress bar iconSize wide.
        int loadingDialogSize = iconSize + 100;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(loadingDialogSize, loadingDialogSize, Gravity.CENTER);
        layout.setLayoutParams(params);
        layout.addView(progressBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        // Not cancelable, so neither the back key nor a tap outside dismisses it.
        builder.setCancelable(false);
        loadingDialog = builder.create();
    }

    public final void showEmptyMessage(@StringRes int resId)
    {
        activity.emptyText.setText(resId);
        activity.emptyText.setVisibility(View.VISIBLE);
        // setY with the decor view's height puts the text below the window; animating translationY
        // back to 0 slides it up to its laid-out place over 700 ms.
        float height = (float)activity.getWindow().getDecorView().getHeight();
        activity.emptyText.setY(height);
        activity.emptyText.animate().translationY(0).setDuration(700L).start();
    }

    // Binary search for the last directory in the sorted listing (directories come first)
    public final int findDividerIndex()
    {
        File[] files = this.files;
        int l = 0;
        int r = files.length - 1;
        while (l <= r)
        {
            // + binds tighter than >>>, so this is (l + r) >>> 1; the unsigned shift keeps the
            // midpoint non-negative even if the sum overflows.
            int mid = l + r >>> 1;
            // mid is the answer when it is a directory and is either last or followed by a file.
            // For [dir, dir, file] that gives 1.
            // Whatever is not a directory counts as a file, a broken link or a deleted folder too,
            // so each pass either returns or narrows l..r.
            if (files[mid].isDirectory() && (files.length >= mid + 2 && !files[(mid + 1)].isDirectory() || files.length <= mid + 1)) return mid;

            if (!files[mid].isDirectory() && files.length >= mid + 2) r = mid - 1;
            else if (files[mid].isDirectory() && files.length >= mid + 2 && files[mid + 1].isDirectory()) l = mid + 1;
            // Left: a file that is last, so no folder comes at or after l.
            else return -1;
        }
        // Reached on an empty listing, where r starts at -1, or when the search passes index 0, as
        // with [file, file]: mid 0 is a file, so r becomes -1.
        return -1;
    }

    public final void loadDirectory(File dir, boolean reverse)
    {
        if (loading) return;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread; DirectoryLoadTask gets the same handler.
        Handler handler = new Handler();
        activity.layoutManager.scrollEnabled = false;

        // StorageTask with code 1 is posted to run 700 ms later on that handler while the
        // directory is read on a new thread.
        handler.postDelayed(new StorageTask(this, 1), 700L);

        new Thread(new DirectoryLoadTask(this, dir, handler, reverse)).start();
    }

    public final void goBack()
    {
        if (pendingTask != null) pendingTask.run();

        // A null currentDir reloads the root, a subfolder loads its parent with reverse set to
        // true, and at the root the activity closes with RESULT_CANCELED.
        if (currentDir == null) loadDirectory(storageRoot, true);
        else if (currentDir.compareTo(storageRoot) != 0) loadDirectory(currentDir.getParentFile(), true);
        else
        {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    public static class SearchBarHolder extends RecyclerView.ViewHolder
    {
        public SearchBarHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount()
    {
        int size;
        if (files != null) size = files.length;
        else size = 0;

        // A spacer is added only when dividerIndex is even, which means an odd folder count: 3
        // folders give dividerIndex 2 and one spacer. With no folders dividerIndex is -1, and -1 &
        // 1 is 1 in two's complement, so no spacer is added.
        if ((dividerIndex & 1) != 1) size++;
        // Example: 3 folders and 4 files give 2 + 7 + 1 = 10 positions.
        return 2 + size; // search bar and category row
    }

    @Override
    public final int getItemViewType(int position)
    {
        int fileIndex;
        // 0: search bar, 1: category row, 2: folder, 3: file, 4: spacer
        if (position == 0) return 0;

        if (position == 1) return 1;

        int index = position - 2;
        boolean even = (dividerIndex & 1) == 0;
        // position - 3 == dividerIndex means index == dividerIndex + 1, the slot right after the
        // last folder; with dividerIndex 2 that is position 5.
        if (position - 3 == dividerIndex && even) return 4;

        // Past a spacer, positions shift by one more: with dividerIndex 2, position 6 maps to
        // files[3]. Without a spacer, position p maps to files[p - 2].
        fileIndex = index > dividerIndex && even ?
                position - 3 : index;
        return files[fileIndex].isDirectory() ?
                2 : 3;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        int index = position - 2;
        if (viewType == 2)
        {
            FolderViewHolder folderHolder = (FolderViewHolder)holder;
            // Folders sit before any spacer, so index maps straight into files.
            File file = files[index];
            folderHolder.nameView.setText(file.getName());
            folderHolder.itemView.setOnClickListener(new FolderClickListener(folderHolder, file));
        }
        else if (viewType == 3)
        {
            // Files always come after the last folder, so when a spacer exists (dividerIndex even)
            // their index is position - 3 with no further check.
            int indexFile = (dividerIndex & 1) == 0 ? position - 3 : index;
            FileViewHolder fileHolder = (FileViewHolder)holder;
            File file = files[indexFile];
            String name = file.getName();
            // Takes everything after the last dot; with no dot lastIndexOf returns -1 and the
            // whole name is kept, so "README" yields "README".
            String extension = name.substring(name.lastIndexOf(".") + 1);
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageView icon = fileHolder.iconView;
            icon.setScaleType(scaleType);
            View iconFrame = fileHolder.iconFrame;
            TextView typeView = fileHolder.typeView;

            // thumbnails are loaded once the icon is laid out
            boolean thumbnail = false;
            if (extension.equals("apk"))
            {
                PackageManager packageManager = icon.getContext().getApplicationContext().getPackageManager();
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), 0);
                if (packageArchiveInfo != null)
                {
                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                    // Pointing both source paths at the archive lets loadIcon read the icon from
                    // the uninstalled APK; when the archive can't be parsed, the generic file icon
                    // is used.
                    applicationInfo.sourceDir = file.getPath();
                    applicationInfo.publicSourceDir = file.getPath();
                    icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
                }
                else Glide.with(icon.getContext()).load(R.drawable.ic_file).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
            }
            else if (extension.equals("pdf")) icon.setImageResource(R.drawable.ic_pdf);
            else
            {
                String mimeType = Utils.getMimeType(file.getName(), false);
                boolean isImage = mimeType.startsWith("image/");
                boolean isVideo = mimeType.startsWith("video/");
                if (isImage || isVideo)
                {
                    // Images and videos get their thumbnail through a pre-draw listener on the
                    // icon, with the frame hidden, and they skip the reset block below.
                    icon.getViewTreeObserver().addOnPreDrawListener(new ThumbnailPreDrawListener(icon, typeView, isImage, file));
                    iconFrame.setVisibility(View.INVISIBLE);
                    thumbnail = true;
                }
                else if (mimeType.startsWith("audio/"))
                    Glide.with(icon.getContext()).load(R.drawable.audio_file_24px).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
                else if (Utils.usesVideoIcon(mimeType))
                    Glide.with(icon.getContext()).load(R.drawable.smart_display_24px).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
                else
                    Glide.with(icon.getContext()).load(R.drawable.ic_file).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
            }

            // Holders are reused, so non-thumbnail rows make the frame visible again, clear the
            // type view's drawables and reapply the 40dp padding, in case an earlier bind of
            // another row changed them.
            if (!thumbnail)
            {
                iconFrame.setVisibility(View.VISIBLE);
                typeView.setCompoundDrawablesRelative(null, null, null, null);
                int iconPadding = (int)Utils.dpToPx(40f);
                icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                icon.setScaleType(scaleType);
            }

            fileHolder.nameView.setText(file.getName());
            fileHolder.sizeView.setText(Utils.formatSize(file.length()));
            // binarySearch is only correct while selectedPaths is sorted; a non-negative result
            // means this path is picked.
            boolean selected = Collections.binarySearch(activity.selectedPaths, file.getPath()) >= 0;
            fileHolder.checkBox.setChecked(selected);
            String fileName = file.getName();
            String typeLabel = fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase();
            // Example: "photo.jpg" gives "JPG", while a name ending in a dot gives an empty label
            // and a blank type view.
            if (!typeLabel.equals("*/*") && !typeLabel.isEmpty()) typeView.setText(activity.getString(R.string.file_type_label, typeLabel));
            else typeView.setText("");
            fileHolder.itemView.setOnClickListener(new ItemClickListener(fileHolder, this, file, 0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder result;
        View itemView;
        switch (viewType)
        {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_view, parent, false);
                result = new SearchBarHolder(itemView);
                AppCompatEditText searchBar = itemView.findViewById(R.id.search_bar);
                // File-name searches go through FileSearchTextWatcher, bound to this adapter.
                searchBar.addTextChangedListener(new FileSearchTextWatcher(this));
                break;

            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_bar, parent, false);

                result = new FolderViewHolder(this, itemView);
                break;

            case 3:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_bar, parent, false);
                result = new FileViewHolder(itemView);
                break;

            case 4:
                // A blank Space fills the spacer slot after an odd number of folders.
                itemView = new Space(parent.getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                result = new EmptyViewHolder(itemView);
                break;

            case 1:
                HorizontalScrollView scrollView = new HorizontalScrollView(parent.getContext());
                scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Raw pixels, not dp.
                int verticalPadding = 24;
                scrollView.setPadding(0, verticalPadding, 0, verticalPadding);
                scrollView.setVerticalScrollBarEnabled(false);
                scrollView.setHorizontalScrollBarEnabled(false);

                result = new PlaceholderViewHolder(scrollView);

                LinearLayout horizontalLayout = new LinearLayout(scrollView.getContext());
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                scrollView.addView(horizontalLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                int padding8 = Math.round(Utils.dpToPx(8f));
                horizontalLayout.setPadding(padding8, 0, padding8, 0);

                // The shared StorageItem.instances list is replaced before the five category items
                // are built; the loop below makes one card for each entry in it.
                StorageItem.instances = new ArrayList<>(5);

                StorageItem itemAll = new StorageItem(this, R.string.all, R.drawable.select_all_24px, -1);
                new StorageItem(this, R.string.recent, R.drawable.ic_access_time_24, 0);
                new StorageItem(this, R.string.images, R.drawable.imagesmode_24px, 1);
                new StorageItem(this, R.string.audio, R.drawable.audio_file_24px, 2);
                new StorageItem(this, R.string.video, R.drawable.smart_display_24px, 3);

                // Stored so that goBack runs it before changing directory.
                pendingTask = new ResetSelectionTask();

                LayoutInflater layoutInflater = LayoutInflater.from(scrollView.getContext());
                ListIterator<StorageItem> iterator = StorageItem.instances.listIterator();

                while (iterator.hasNext())
                {
                    StorageItem item = iterator.next();
                    // Read after next(), so hasNext is false only for the last card; with five
                    // cards, the first four get an 8dp end margin.
                    boolean hasNext = iterator.hasNext();
                    item.card = (MaterialCardView)layoutInflater.inflate(R.layout.storage_category_card, horizontalLayout, false);
                    AppCompatTextView label = item.card.findViewById(R.id.label);
                    label.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                    label.setText(item.titleRes);
                    if (hasNext)
                    {
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(item.card.getLayoutParams());
                        params.setMarginEnd(Math.round(Utils.dpToPx(8f)));
                        item.card.setLayoutParams(params);
                    }
                    item.card.setOnClickListener(new CategoryClickListener(item));
                    horizontalLayout.addView(item.card);
                }

                // The All card is enabled only when recent_files.json exists in the app's files
                // directory.
                itemAll.card.setEnabled(activity.recentFilesFile.exists());
                break;

            // getItemViewType yields only 0 to 4, so the adapter itself never reaches this branch.
            default:
                throw new RuntimeException("No such view type");
        }
        return result;
    }
}
