/*
 * Holds a cache directory and the number of files in each entry. completeEdit ends an open edit on
 * an entry while holding the cache's monitor.
 */
package cache;

import ads.InterstitialAdListener;

import java.io.File;

/** A directory of cache entries, each with valueCount files. */
public final class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /**
     * Ends an edit. A successful edit makes the entry readable; an aborted one deletes the files
     * of an entry that was never readable.
     */
    public static void completeEdit(DiskCache cache, InterstitialAdListener editor, boolean success) {
        // Locks the cache object, so ending an edit cannot interleave with other code that
        // synchronizes on the same cache.
        synchronized (cache) {
            CacheEntry entry = (CacheEntry) editor.info;
            // Only the entry's current editor may end the edit; any other editor throws before
            // anything changes.
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            if (success) {
                entry.readable = true;
            } else if (!entry.readable) {
                for (File file : entry.files) {
                    file.delete();
                }
            }
            // Cleared on every path that does not throw, so a new edit can be attached afterwards.
            entry.currentEditor = null;
        }
    }
}
