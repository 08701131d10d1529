/*
 * Contract for writing data to a file; it returns false when nothing was written.
 */
package app.image.load

import com.bumptech.glide.load.Options
import java.io.File

/** Writes data to a file, true when it was written. */
interface Encoder {
    fun encodeToFile(data: Any, file: File, options: Options): Boolean
}
