/*
 * Stateless helpers plus one static debugMode flag, which log reads. readLine splits HTTP request
 * text into lines. getMimeType and formatSize describe files. encodeTextToQR and toQrBitmap turn a
 * text into a QR image. applyStoredLocale reads the saved language and passes it on to setLocale.
 */
package com.raltelin.sharing.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;

/** Small helpers shared by the screens, the server and the settings. */
public final class Utils {

    private Utils() {
    }

    /** Density-independent pixels to pixels on this device's screen. */
    public static float dpToPx(float dp) {
        // Uses the system display metrics rather than a context's. For example, with a density of
        // 2.75, 16 dp gives 44 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * MIME type for a file name by its extension, or the any-type pattern when unknown. lowerCase
     * makes the lookup ignore the extension's case.
     */
    public static String getMimeType(String fileName, boolean lowerCase) {
        // Only the text after the last dot counts: "archive.tar.gz" looks up "gz". Both "README"
        // and "file." look up an empty extension.
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1);
        if (lowerCase) extension = extension.toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    /** Media types outside video/ that still get the video icon (playlists and streams). */
    public static boolean usesVideoIcon(String mimeType) {
        return mimeType.equals("application/ogg") || mimeType.equals("application/x-mpegurl")
                || mimeType.equals("application/vnd.apple.mpegurl") || mimeType.equals("application/dash+xml");
    }

    /** Byte count as a short text: "512 B", "1.5 KB", "20.0 MB". */
    public static String formatSize(long bytes) {
        // Below 1024 bytes the exact count is shown: 1023 gives "1023 B", and a negative count is
        // printed unchanged.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the unit is TB: 1536 gives "1.5 KB".
        // Rounding happens only in the format, so 1048575 bytes prints "1024.0 KB".
        do {
            size /= 1024;
            unit++;
        } while (size >= 1024 && unit < units.length - 1);
        return String.format(Locale.ROOT, "%.1f %s", size, units[unit]);
    }

    /** Debug mode from the settings: log writes only while it is on. */
    public static boolean debugMode;

    public static void log(String where, String message) {
        if (debugMode) Log.d(where, String.valueOf(message));
    }

    /** One line of an HTTP request, without its line end; "" at the end of the stream. */
    public static String readLine(InputStream stream) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Reads one byte at a time, so nothing after the newline is taken from the stream. Every
        // carriage return in the line is dropped. A blank line also returns "", which is what the
        // end of the headers looks like.
        while ((b = stream.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return line.toString("UTF-8");
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so changes to the result show in the
        // drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a plain colour, report -1. Clamping to 1 keeps
        // createBitmap from getting a size that is not positive.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The QR code of the text as a 512 x 512 module matrix. */
    public static BitMatrix encodeTextToQR(String text) {
        try {
            // MARGIN 1 keeps the quiet zone one module wide. If the text cannot be encoded, for
            // example because it is too long, the WriterException is rethrown as an unchecked
            // IllegalArgumentException.
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512,
                    Collections.singletonMap(EncodeHintType.MARGIN, 1));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Draws the matrix; dark swaps the colours so the code reads on a dark background. */
    public static Bitmap toQrBitmap(BitMatrix matrix, boolean dark) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int on = dark ? Color.WHITE : Color.BLACK;
        int off = dark ? Color.BLACK : Color.WHITE;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) is stored at y * width + x, which is the layout
                // createBitmap reads.
                pixels[y * width + x] = matrix.get(x, y) ? on : off;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Applies the language the settings stored under LANGUAGE, if one is stored. */
    public static void applyStoredLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("LANGUAGE", null);
        if (language != null) {
            setLocale(context, language);
        }
    }

    /** Switches the context's resources to the language code (e.g. "en", "zh-CN"). */
    public static void setLocale(Context context, String language) {
        // Copies the current configuration before changing it, then updates only this context's
        // resources. Locale.setDefault also changes the default locale for the whole process.
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
