/*
 * Static stream helper that cannot be instantiated.
 */
package ads;

import java.io.ByteArrayInputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** Reads the rest of the stream and drops it. */
    public static void consume(ByteArrayInputStream stream) {
        // For this type, available equals the bytes left, so one skip empties the stream.
        stream.skip(stream.available());
    }
}
