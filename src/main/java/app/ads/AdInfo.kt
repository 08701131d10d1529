package app.ads

import kotlinx.serialization.Serializable

/**
 * The main screen's interstitial as the ad config gives it. adId is the GDT slot, csjAdId the CSJ
 * slot; platform ("gdt" or "csj") is tried first, the other one after maxRetry failed retries.
 */
@Serializable
class AdInfo(
    @JvmField var enabled: Boolean = false,
    @JvmField var showEntry: Boolean = false,
    @JvmField var animationUrl: String? = null,
    @JvmField var platform: String = "gdt",
    @JvmField var adId: String = "",
    @JvmField var csjAdId: String = "",
    @JvmField var fullScreen: Boolean = false,
    @JvmField var reloadInterval: Long = 0L,
    @JvmField var maxRetry: Int = 0,
)
