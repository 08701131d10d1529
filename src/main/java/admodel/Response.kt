/*
 * Holds a backend reply; isSuccess checks code alone, and a missing code defaults to -1, which
 * fails.
 */
package admodel

import kotlinx.serialization.Serializable

/** The ad backend's answer: code 0 is success, data the payload. */
@Serializable
class Response<T>(
    @JvmField val code: Int = -1,
    @JvmField val msg: String? = null,
    @JvmField val data: T? = null,
) {
    val isSuccess: Boolean get() = code == 0
}
