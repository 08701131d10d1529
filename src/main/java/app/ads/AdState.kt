package app.ads

import adinfo.SplashAdInfo
import kotlinx.serialization.Serializable

/** The ad config from /api/ad/config, stored as JSON under PrefKeys.AD_CONFIG. */
@Serializable
class AdState(
    @JvmField var enabled: Boolean = false,
    @JvmField var gdtAppId: String = "",
    @JvmField var csjAppId: String = "",
    @JvmField var adInfo: AdInfo? = null,
    @JvmField var splashAdInfo: SplashAdInfo? = null,
)
