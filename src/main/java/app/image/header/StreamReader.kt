/*
 * Minimal stream contract for parsing image headers, plus the IOException raised when the stream
 * ends early.
 */
package app.image.header

import java.io.IOException

/** Reads an image header: unsigned bytes and shorts, runs of bytes, skips. */
interface StreamReader {
    fun readUnsignedShort(): Int

    fun readByte(): Short

    fun readFully(buffer: ByteArray, len: Int): Int

    fun skip(count: Long): Long
}

class EndOfStreamException : IOException("Unexpectedly reached end of a file")
