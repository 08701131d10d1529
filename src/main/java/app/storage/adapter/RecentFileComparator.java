/*
 * Orders recent files by lastSelectedTime, newest first.
 */
package app.storage.adapter;

import java.util.Comparator;

/** Most recently selected first. */
public final class RecentFileComparator implements Comparator<RecentFile> {

    @Override
    public int compare(RecentFile a, RecentFile b) {
        // The arguments are swapped to give descending order, and Long.compare avoids the overflow
        // of subtracting. Example: with times 5 and 9, the file at 9 sorts first.
        return Long.compare(b.lastSelectedTime, a.lastSelectedTime);
    }
}
