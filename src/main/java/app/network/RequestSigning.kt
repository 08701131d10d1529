/*
 * Helpers for request signing: a certificate digest and a canonical parameter order. For example,
 * sortedQuery turns {b=2, a=1} into a=1&b=2, with values unescaped and null printed as null.
 */
package app.network

import android.content.pm.PackageManager
import java.security.MessageDigest

/** The parts of the request signature that ApiRequestInterceptor does not compute itself. */
object RequestSigning {
    /** SHA-256 of the app's first signing certificate as lowercase hex; empty when it has none. */
    @JvmStatic
    fun signingCertSha256(packageManager: PackageManager, packageName: String): String {
        // Throws NameNotFoundException for an unknown package; the flag needs API 28 or later.
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signature = info.signingInfo?.apkContentsSigners?.firstOrNull() ?: return ""
        // Each byte prints as two hex digits, so the result is 64 characters long.
        return MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /** The parameters as key=value pairs sorted by key and joined with "&". */
    @JvmStatic
    fun sortedQuery(params: Map<String, String?>): String =
        params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
}
