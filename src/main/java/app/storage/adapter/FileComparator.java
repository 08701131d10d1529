package app.storage.adapter;

import java.io.File;
import java.util.Comparator;

/**
 * Directories sort before files; an entry that is not a directory, such as a broken link, sorts
 * with the files. Order 0 compares by path; order 1 puts the newest first. Any other order throws.
 */
public final class FileComparator implements Comparator<File> {

    public final int order;

    public FileComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(File f1, File f2) {
        return f1.isDirectory() && !f2.isDirectory() ? -1 :
                !f1.isDirectory() && f2.isDirectory() ? 1 :
                        switch (order) {
                            case 0 -> f1.compareTo(f2);
                            case 1 -> Long.compare(f2.lastModified(), f1.lastModified());
                            default -> throw new IllegalArgumentException();
                        };
    }
}
