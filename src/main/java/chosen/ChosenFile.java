/*
 * Immutable pair of a path and a display name. size reads the file's length from disk on every
 * call, and gives 0 for a missing file.
 */
package chosen;

import java.io.File;

/** A file on the Send page: the path served and the name shown and downloaded. */
public final class ChosenFile {
    public final String path;
    public final String name;

    public ChosenFile(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public long size() {
        return new File(path).length();
    }
}
