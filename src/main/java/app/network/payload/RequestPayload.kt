package app.network.payload

import kotlinx.serialization.Serializable

/** The JSON that ApiRequestInterceptor sends Base64-encoded in the "data" header. */
@Serializable
class RequestPayload(
    var channelId: Int = 0,
    var sdkVersion: Int = 0,
    var platform: Int = 0,
    var manufacturer: String? = null,
    var brand: String? = null,
    var appId: Int = 0,
    var timestamp: Long = 0L,
    var uuid: String? = null,
    var deviceId: String? = null,
    var type: Int = 0,
    var model: String? = null,
    var version: String? = null,
    var signature: String? = null,
    var vpn: Boolean = false,
    var networkType: String? = null,
    var token: String? = null,
)
