/*
 * Formats bytes in power-of-two radixes, and the mask maps negative bytes to 0..255. For example,
 * 4 bits gives radix 16 and width (8+3)/4 = 2, so -1 becomes ff.
 */
package app.descriptors

/** Writes a byte as unsigned digits of bitsPerDigit bits each (4: two hex digits), zero-padded. */
class HexFormatter(private val bitsPerDigit: Int) : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence =
        Integer.toString(value.toInt() and 0xff, 1 shl bitsPerDigit).padStart((8 + bitsPerDigit - 1) / bitsPerDigit, '0')
}
