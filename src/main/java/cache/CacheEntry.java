/*
 * Mutable state of one cache entry, changed by DiskCache.completeEdit under the cache's lock;
 * currentEditor is null while no edit is open.
 */
package cache;

import ads.InterstitialAdListener;

import java.io.File;

/** One cache entry: its files, whether it has been written once, and its open editor. */
public final class CacheEntry {
    public final File[] files;
    public boolean readable;
    public InterstitialAdListener currentEditor;

    public CacheEntry(File[] files) {
        this.files = files;
    }
}
