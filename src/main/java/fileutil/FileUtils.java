/*
 * Static helpers over files and content URIs: whole-file byte reads and writes, a display-name
 * lookup for a URI, and a recursive walk that gathers files by media type. collectFiles judges
 * each file's type from its name through Utils.getMimeType; it never reads the contents.
 */
package fileutil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.raltelin.sharing.common.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** File helpers: whole-file reads and writes, content names, and media scans. */
public final class FileUtils {

    /** Deepest folder level collectFiles walks into, so link loops end. */
    private static final int MAX_DEPTH = 32;

    private FileUtils() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        // FileOutputStream truncates an existing file, so the file ends up holding exactly bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** The display name the provider gives the URI, else its last path segment. */
    public static String getFileName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // A provider may return no cursor, no row or a null name; each case falls through to
            // the path segment.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        }
        String segment = uri.getLastPathSegment();
        // A URI with no path segment gets the fixed name file.
        return segment == null ? "file" : segment;
    }

    public static String getFileName(Context context, Uri uri) {
        return getFileName(context.getContentResolver(), uri);
    }

    /**
     * Adds every file under dir to out whose type is in group: 1 images, 2 audio, 3 video, any
     * other group all files. depth is dir's level below the walk's start.
     */
    public static void collectFiles(File dir, List<File> out, int group, int depth) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path that cannot be read or is not a directory, so nothing is
        // added. With a start depth of 0, folders down to level 32 are listed and deeper ones are
        // skipped.
        if (children == null || depth > MAX_DEPTH) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out, group, depth + 1);
            } else if (child.isFile() && inGroup(child.getName(), group)) {
                out.add(child);
            }
        }
    }

    private static boolean inGroup(String name, int group) {
        String type = Utils.getMimeType(name, true);
        return switch (group) {
            case 1 -> type.startsWith("image/");
            case 2 -> type.startsWith("audio/");
            case 3 -> type.startsWith("video/");
            // Any other group, such as 0, keeps every file.
            default -> true;
        };
    }
}
