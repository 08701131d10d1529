/*
 * Hands the comparison to StringMatchers, so null hosts follow its rules.
 */
package app.text

object TextUtils {
    /** Host names compare without regard to case. */
    @JvmStatic
    fun matchesHost(host: String?, expected: String?): Boolean = StringMatchers.matches(host, expected)
}
