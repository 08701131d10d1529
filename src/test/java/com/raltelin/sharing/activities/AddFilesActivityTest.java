/*
 * Tests the file picker over Robolectric's external storage. Files and folders are created there
 * before the activity starts, and rows are created and bound by hand through StorageAdapter.
 * Clicks on those rows open folders, tick files and confirm. Folder listings and category scans
 * finish off the main thread and publish on the main looper, so await idles the looper while
 * polling. Confirming returns the selected paths and records them in a JSON recent-files file that
 * recentPaths reads back.
 */
package com.raltelin.sharing.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.adapter.FileComparator;
import app.storage.adapter.FileViewHolder;
import app.storage.adapter.ItemClickListener;
import app.storage.adapter.StorageItem;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.AddFilesActivity;
import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFilesActivityTest {

    /**
     * mkdirs must return true, so a folder that already exists fails the test; a file's content is
     * its own path.
     */
    static File make(String path, boolean dir) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        if (dir) assertTrue(f.mkdirs()); else Files.write(f.toPath(), path.getBytes());
        return f;
    }

    /**
     * Up to 500 rounds of idle plus a 10 ms sleep, about five seconds, then a last check that
     * fails the test if still not done.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The view type is taken for the position first, so the holder is the kind the adapter would
     * make for that row.
     */
    static RecyclerView.ViewHolder bind(AddFilesActivity a, int position) {
        RecyclerView.ViewHolder h = a.adapter.onCreateViewHolder(a.recyclerView, a.adapter.getItemViewType(position));
        a.adapter.onBindViewHolder(h, position);
        return h;
    }

    static AddFilesActivity start() {
        return Robolectric.buildActivity(AddFilesActivity.class).setup().get();
    }

    /**
     * Navigation counts as done once the toolbar title is the folder's name.
     */
    static void openFolder(AddFilesActivity a, int position, String name) throws Exception {
        bind(a, position).itemView.performClick();
        await(() -> name.equals(a.toolbar.getTitle().toString()));
    }

    @Test
    public void pickTwoFilesInAFolder() throws Exception {
        File docs = make("Docs", true);
        File b = make("Docs/b.txt", false);
        File c = make("Docs/c.txt", false);
        AddFilesActivity a = start();
        assertEquals(a.getString(R.string.internal_storage), a.toolbar.getTitle().toString());
        // Entries start at position 2, so Docs, the only root entry, is at 2; inside it b.txt is
        // at 2 and c.txt at 3.
        openFolder(a, 2, "Docs");
        assertEquals(docs, a.adapter.currentDir);
        // c is ticked before b, yet the result lists b first, because selected paths are kept
        // sorted.
        bind(a, 3).itemView.performClick();
        bind(a, 2).itemView.performClick();
        a.confirmButton.performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("ACTION_ADD_FILES", result.getAction());
        assertEquals(Arrays.asList(b.getPath(), c.getPath()),
                result.getStringArrayListExtra("com.example.sharing.services.FILE_PATHS"));
        // The recent-files file is polled rather than read once.
        await(() -> recentPaths(a).size() == 2);
        assertEquals(Arrays.asList(b.getPath(), c.getPath()), recentPaths(a));
    }

    static List<String> recentPaths(AddFilesActivity a) {
        List<String> paths = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(a.recentFilesFile.toPath())));
            for (int i = 0; i < array.length(); i++) paths.add(array.getJSONObject(i).getString("path"));
        } catch (Exception notWrittenYet) {
            // A missing or partly written file throws while reading or parsing; that counts as no
            // recent paths.
            paths.clear();
        }
        return paths;
    }

    @Test
    public void dividerAndSpacerRowFollowTheFolderCount() throws Exception {
        File d1 = make("d1", true), d2 = make("d2", true), d3 = make("d3", true);
        File f1 = make("f1", false), f2 = make("f2", false);
        StorageAdapter adapter = start().adapter;
        // Three folders (odd): a spacer row after them keeps files on a new grid row.
        assertEquals(2, adapter.dividerIndex);
        // Five entries plus two rows ahead of them plus one spacer; with entries from position 2,
        // d3 is at 4, the spacer at 5 and f1 at 6, so the three positions have three different
        // view types.
        assertEquals(2 + 5 + 1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(4));
        assertEquals(4, adapter.getItemViewType(5));
        assertEquals(3, adapter.getItemViewType(6));
        // Two folders (even): no spacer.
        adapter.files = new File[]{d1, d2, f1, f2};
        // Assigning files does not recompute dividerIndex, so it is set from findDividerIndex by
        // hand.
        adapter.dividerIndex = adapter.findDividerIndex();
        // Two folders put the divider at 1; the count is 2 + 4 with no spacer, and position 4 is
        // now f1, with the file type seen at position 6 before.
        assertEquals(1, adapter.dividerIndex);
        assertEquals(6, adapter.getItemCount());
        assertEquals(3, adapter.getItemViewType(4));
        adapter.files = new File[]{f1, f2};
        // No folders gives -1, a single folder 0, and an empty array -1.
        assertEquals(-1, adapter.findDividerIndex());
        adapter.files = new File[]{d3};
        assertEquals(0, adapter.findDividerIndex());
        adapter.files = new File[0];
        assertEquals(-1, adapter.findDividerIndex());
    }

    @Test
    public void entriesThatAreNoLongerFoldersListAsFiles() throws Exception {
        File d1 = make("d1", true), d2 = make("d2", true), d3 = make("d3", true), f1 = make("f1", false);
        // A symbolic link to a missing path is not a directory, so it lists among the files,
        // sorting before f1 by name.
        File broken = new File(d1.getParentFile(), "a-link");
        Files.createSymbolicLink(broken.toPath(), new File(d1.getParentFile(), "missing").toPath());
        StorageAdapter adapter = start().adapter;
        assertArrayEquals(new File[]{d1, d2, d3, broken, f1}, adapter.files);
        assertEquals(2, adapter.dividerIndex);
        // A folder deleted after the listing, then a search over that listing: on a thread of
        // its own, so that a search that never ends fails the test.
        assertTrue(d2.delete());
        // d2 is still in the array but no longer a directory; the run of folders from the start
        // then ends at d1, so the search must return 0.
        adapter.files = new File[]{d1, d2, d3, broken};
        // -2 is returned by none of the cases above, so a search still running when join gives up
        // after 5 s leaves the assertion failing; the daemon flag keeps that thread from holding
        // the JVM open.
        int[] found = {-2};
        Thread search = new Thread(() -> found[0] = adapter.findDividerIndex());
        search.setDaemon(true);
        search.start();
        search.join(5000);
        assertEquals(0, found[0]);
    }

    @Test
    public void categoryCardListsItsFilesOnlyWhenTheMainThreadPublishes() throws Exception {
        make("d1", true); make("d2", true); make("d3", true);
        File song = make("d1/song.mp3", false);
        make("notes.txt", false);
        AddFilesActivity a = start();
        // Four root entries, the two leading rows and a spacer after the three folders.
        assertEquals(2 + 4 + 1, a.adapter.getItemCount());
        // Threads started by the click, named "Thread-", are treated as the scan and each joined
        // for up to 5 s.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        StorageItem.instances.get(3).card.performClick(); // Audio
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(5000);
        // The scan is done, but a layout before the main looper runs still sees the root list.
        assertEquals(2 + 4 + 1, a.adapter.getItemCount());
        // Only now does the main looper publish the scan's result.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new File[]{song}, a.adapter.files);
        // One file plus the two leading rows, with no spacer since no folders are listed.
        assertEquals(3, a.adapter.getItemCount());
        assertFalse(a.adapter.loading);
    }

    @Test
    public void allCardShowsTheConfirmedFilesAtTheNextLayout() throws Exception {
        make("a.txt", false); make("b.txt", false);
        File c = make("c.txt", false), d = make("d.txt", false);
        AddFilesActivity picker = start();
        // The root has only the four text files, so positions 4 and 5 are c.txt and d.txt.
        bind(picker, 4).itemView.performClick();
        bind(picker, 5).itemView.performClick();
        picker.confirmButton.performClick();
        await(() -> recentPaths(picker).size() == 2);
        // A second activity, which reads the recent list written by the first.
        AddFilesActivity a = start();
        StorageItem.instances.get(0).card.performClick(); // All
        // A layout pass before the main looper runs anything else.
        RecyclerView list = a.recyclerView;
        // Measuring and laying out at the list's current size makes RecyclerView create and bind
        // its visible rows now, before any other main-looper task runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> shown = new ArrayList<>();
        // Only FileViewHolder rows count; names are sorted because display order is not under
        // test.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof FileViewHolder h)
                shown.add(h.nameView.getText().toString());
        shown.sort(null);
        assertEquals(Arrays.asList(c.getName(), d.getName()), shown);
    }

    @Test
    public void comparatorsPutFoldersFirst() throws Exception {
        File dir = make("z", true), old = make("a", false), fresh = make("b", false);
        // Both timestamps must be set, or the time-based order below proves nothing.
        assertTrue(old.setLastModified(1000L) && fresh.setLastModified(5000L));
        File[] byPath = {fresh, dir, old};
        // Mode 0 puts folders first, then orders by path: z, then a before b.
        Arrays.sort(byPath, new FileComparator(0));
        assertArrayEquals(new File[]{dir, old, fresh}, byPath);
        File[] byTime = {old, dir, fresh};
        // Mode 1 puts folders first, then the newest file: b at 5000 before a at 1000.
        Arrays.sort(byTime, new FileComparator(1));
        assertArrayEquals(new File[]{dir, fresh, old}, byTime);
        // Any other mode throws when comparing.
        assertThrows(IllegalArgumentException.class, () -> new FileComparator(2).compare(old, fresh));
    }

    @Test
    public void tickingKeepsSelectedPathsSorted() throws Exception {
        make("x.txt", false);
        AddFilesActivity a = start();
        // With only x.txt, position 2 is a file row, so the holder is a FileViewHolder.
        FileViewHolder holder = (FileViewHolder) bind(a, 2);
        // The list is seeded directly; a click inserts its path at its sorted place, a second
        // click removes it, and /s/d goes last.
        a.selectedPaths.addAll(Arrays.asList("/s/a", "/s/c"));
        ItemClickListener click = new ItemClickListener(holder, a.adapter, new File("/s/b"), 0);
        click.onClick(holder.itemView);
        assertEquals(Arrays.asList("/s/a", "/s/b", "/s/c"), a.selectedPaths);
        assertTrue(holder.checkBox.isChecked());
        click.onClick(holder.itemView);
        assertEquals(Arrays.asList("/s/a", "/s/c"), a.selectedPaths);
        assertFalse(holder.checkBox.isChecked());
        new ItemClickListener(holder, a.adapter, new File("/s/d"), 0).onClick(holder.itemView);
        assertEquals(Arrays.asList("/s/a", "/s/c", "/s/d"), a.selectedPaths);
    }

    @Test
    public void backGoesUpThenClosesAndEmptyConfirmCancels() throws Exception {
        make("Music", true);
        AddFilesActivity a = start();
        // Music is empty, so the empty-text view is shown.
        openFolder(a, 2, "Music");
        assertEquals(View.VISIBLE, a.emptyText.getVisibility());
        // At a subfolder, back goes up to the storage root without finishing.
        a.getOnBackPressedDispatcher().onBackPressed();
        await(() -> a.getString(R.string.internal_storage).equals(a.toolbar.getTitle().toString()));
        assertEquals(a.adapter.storageRoot, a.adapter.currentDir);
        assertFalse(a.isFinishing());
        // At the root, back finishes with RESULT_CANCELED.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        AddFilesActivity b = start();
        // Confirming with nothing selected cancels and leaves no result intent.
        b.confirmButton.performClick();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertNull(shadowOf(b).getResultIntent());
    }
}
