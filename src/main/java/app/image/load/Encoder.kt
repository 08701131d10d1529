package app.image.load

import java.io.File

/** Glide's encode options. */
typealias EncodeOptions = com.bumptech.glide.load.Options

/** Writes data to a file, true when it was written. */
interface Encoder {
    fun encodeToFile(data: Any, file: File, options: EncodeOptions): Boolean
}
