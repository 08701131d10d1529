/*
 * Compares strings for equality without regard to case, and accepts null: two nulls are equal,
 * while one null is not equal to a string.
 */
package app.text

object StringMatchers {
    @JvmStatic
    fun matches(text: String?, other: String?): Boolean = text.equals(other, ignoreCase = true)
}
