package admodel

import kotlinx.serialization.Serializable

/** The body of /api/ad/ecpm/report: one ad's exposure price. */
@Serializable
class EcpmReport(
    @JvmField val adId: String,
    @JvmField val ecpm: String,
    @JvmField val requestId: String,
    @JvmField val adType: String,
    @JvmField val scene: String?,
)
