package adinfo

import kotlinx.serialization.Serializable

/** The splash as the ad config gives it: adId is the GDT slot, csjAdId the CSJ slot, platform goes first. */
@Serializable
class SplashAdInfo(
    @JvmField var enabled: Boolean = false,
    @JvmField var platform: String = "gdt",
    @JvmField var adId: String = "",
    @JvmField var csjAdId: String = "",
    @JvmField var timeout: Int = 3000,
)
