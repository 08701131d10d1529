/*
 * Pairs a file with the time it was last selected, as read from the recent files list.
 */
package app.storage.adapter;

import java.io.File;

public final class RecentFile {

    public final File file;
    public final long lastSelectedTime;

    public RecentFile(File file, long lastSelectedTime) {
        this.file = file;
        this.lastSelectedTime = lastSelectedTime;
    }
}
