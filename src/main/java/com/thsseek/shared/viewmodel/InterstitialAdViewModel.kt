/*
 * Drives the main screen's interstitial through state held in fields. isLoading and showing block
 * overlapping loads, retryCount and fellBack track the retries and the platform switch, and
 * failureHandled makes each failure count once. loadAd picks the platform, and a SUCCESS passed to
 * reportEvent ends the load. A failure goes through handleLoadFailure, which calls loadAd again.
 * loadDelayed starts each fresh load with a new requestId and a zeroed retryCount.
 */
package com.thsseek.shared.viewmodel

import android.app.Activity
import android.app.Application
import ads.InterstitialAdListener
import app.ads.AdInfo
import app.ads.AdState
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking.AdAction
import tracking.AdPlatform
import tracking.AdType

/**
 * The main screen's interstitial: GDT (ads.InterstitialAdListener) or CSJ full-screen
 * (app.ads.InterstitialAdListener), shown as soon as it loads. A failed load is retried up to
 * maxRetry times, then tried once on the other platform; a close reloads after reloadInterval when
 * the listener or reloadAfterClose asks.
 */
class InterstitialAdViewModel(application: Application) : AdViewModel(application) {
    @JvmField var interstitialAd: UnifiedInterstitialAD? = null
    @JvmField var csjFullScreenAd: TTFullScreenVideoAd? = null

    /** The slot being loaded. */
    @JvmField var adId: String? = null
    @JvmField var isLoading = false
    @JvmField var showing = false

    /** Whether the running load is ahead of need; a tap on the ad entry clears it. */
    @JvmField var preload = false
    @JvmField var retryCount = 0
    @JvmField var failureHandled = false
    @JvmField var reloadAfterClose = false
    @JvmField var fellBack = false

    init {
        scene = "main"
        scope.launch { fetchAdConfig() }
    }

    /** Takes the ad config once the SDKs are ready: with a reloadInterval, each close reloads after it. */
    fun setup(activity: Activity, state: AdState) {
        val info = state.adInfo?.takeIf { state.enabled && it.enabled } ?: return
        // An interval of zero or less turns reloading off.
        reloadAfterClose = info.reloadInterval > 0
    }

    fun loadAd(activity: Activity, info: AdInfo, autoReload: Boolean) {
        failureHandled = false
        // fellBack flips the configured choice. With platform csj and fellBack false this is true
        // and CSJ loads; after the fallback it is false and GDT loads. A gdt config works the
        // other way round.
        val csj = (info.platform == AdPlatform.CSJ.value) != fellBack
        if (!csj) {
            // adId is set before the load starts, so the events reported during it name this slot.
            adId = info.adId
            val ad = UnifiedInterstitialAD(activity, info.adId, InterstitialAdListener(activity, this, info, autoReload))
            interstitialAd = ad
            ad.loadAD()
            return
        }
        adId = info.csjAdId
        val slot = AdSlot.Builder().setCodeId(info.csjAdId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // The guard stops a second onError for the same attempt from reporting twice or
                // starting a second retry; loadAd clears it for each attempt.
                if (!failureHandled) {
                    failureHandled = true
                    reportEvent(AdType.INTERSTITIAL, AdAction.FAIL, code, message, adId, scene, AdPlatform.CSJ)
                    handleLoadFailure(activity, info, autoReload)
                }
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                csjFullScreenAd = ad
                ad.setFullScreenVideoAdInteractionListener(app.ads.InterstitialAdListener(activity, this@InterstitialAdViewModel, info, autoReload))
                reportEvent(AdType.INTERSTITIAL, AdAction.SUCCESS, 0, null, adId, scene, AdPlatform.CSJ)
                // SUCCESS was reported just before this line, which cleared isLoading and set
                // showing before the ad appears.
                ad.showFullScreenVideoAd(activity)
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {}
        })
    }

    /** Retries, then falls back to the other platform once, then gives up until the next load. */
    fun handleLoadFailure(activity: Activity, info: AdInfo, autoReload: Boolean) {
        when {
            // Worked case with maxRetry 2: failures one and two raise retryCount to 1 and 2 and
            // retry the same platform. The third failure switches platform and resets the count to
            // 0, two more retries run there, and the sixth failure ends the load.
            retryCount < info.maxRetry -> retryCount++
            !fellBack -> {
                fellBack = true
                retryCount = 0
            }
            else -> {
                // endLoad resets fellBack, so the next load starts on the configured platform
                // again.
                endLoad()
                return
            }
        }
        loadAd(activity, info, autoReload)
    }

    /** A new load after interval milliseconds, unless one is running or the activity is gone. */
    fun loadDelayed(activity: Activity, info: AdInfo, interval: Long) {
        scope.launch {
            delay(interval)
            // These are checked after the delay, not before it, because a load or a showing may
            // have begun during the wait.
            if (!isLoading && !showing && !activity.isFinishing) {
                isLoading = true
                // Each delayed load gets a fresh request id and retry budget; the retries inside
                // handleLoadFailure keep both.
                requestId = UUID.randomUUID().toString()
                retryCount = 0
                loadAd(activity, info, false)
            }
        }
    }

    fun reportCsjEcpm(info: MediationAdEcpmInfo, scene: String?) {
        reportImpression(this, adId, info.ecpm.toString(), requestId, "interstitial", scene)
    }

    /** A received ad ends the load and is being shown; a close ends the showing. */
    override fun reportEvent(type: AdType, action: AdAction, errorCode: Int, errorMsg: String?, adId: String?,
                             scene: String?, platform: AdPlatform) {
        // Only SUCCESS changes state here. FAIL and the other actions pass straight through to the
        // base report.
        if (action == AdAction.SUCCESS) {
            endLoad()
            showing = true
        }
        super.reportEvent(type, action, errorCode, errorMsg, adId, scene, platform)
    }

    private fun endLoad() {
        isLoading = false
        preload = false
        fellBack = false
    }
}
