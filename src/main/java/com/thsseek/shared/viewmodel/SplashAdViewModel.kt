/*
 * Runs the launch splash. start fetches the config, initializes the ad SDKs if that has not
 * happened yet, and calls loadAd on the configured platform. Failures come back through
 * loadFallbackAd or handleCsjError, which try the other platform once and then call closeSplash.
 * dismissedState and dismissedData carry the same end signal, one as a flow and one as LiveData,
 * so both kinds of observer see it.
 */
package com.thsseek.shared.viewmodel

import adinfo.SplashAdInfo
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import app.activity.listeners.ConsumerCallback
import app.ads.GdtSplashListener
import app.adsdk.AdSdkState
import app.ads.SplashLoadListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.ads.splash.SplashAD
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tracking.AdAction
import tracking.AdPlatform
import tracking.AdType

/**
 * The launch splash: loads it on the config's first platform, falls back once to the other one, and
 * sets dismissedData when the splash is over (closed, failed on both, or not configured).
 */
class SplashAdViewModel(application: Application) : AdViewModel(application) {
    @JvmField val dismissedState = MutableStateFlow(false)
    @JvmField val dismissedData = MutableLiveData<Boolean>()
    @JvmField val splashViewState = MutableStateFlow<View?>(null)
    @JvmField val splashViewData = MutableLiveData<View>()
    @JvmField var gdtSplashAd: SplashAD? = null
    @JvmField var csjSplashAd: CSJSplashAd? = null

    /** The slot being loaded. */
    @JvmField var adId: String? = null

    /** The platform being loaded, and whether it is already the fallback. */
    @JvmField var platform: AdPlatform = AdPlatform.GDT
    @JvmField var fellBack = false

    init {
        scene = "splash"
    }

    /** True once the user agreed to the privacy policy. */
    suspend fun isPrivacyAgreed(): Boolean = preferences.agreePrivacy.first() == true

    fun agreePrivacy() {
        scope.launch { preferences.setAgreePrivacy(true) }
    }

    /** Fetches the ad config and shows its splash in container, or closes the splash when there is none. */
    fun start(context: Context, container: FrameLayout) {
        scope.launch {
            val state = fetchAdConfig()
            val info = state?.splashAdInfo
            // Any missing piece ends the splash at once instead of waiting. That includes a failed
            // fetch with nothing stored.
            if (state == null || !state.enabled || info == null || !info.enabled) {
                closeSplash()
            } else {
                if (!AdSdkState.sdkInitialized) {
                    AdSdkState.initAds(getApplication(), state, ConsumerCallback(0, null, state))
                }
                // Any platform value other than csj, including null, loads GDT first.
                loadAd(context, info, container, if (info.platform == AdPlatform.CSJ.value) AdPlatform.CSJ else AdPlatform.GDT)
            }
        }
    }

    fun loadAd(context: Context, info: SplashAdInfo, container: FrameLayout, platform: AdPlatform) {
        this.platform = platform
        // Every attempt, the fallback included, gets its own request id, so the two platforms'
        // reports stay apart.
        requestId = UUID.randomUUID().toString()
        if (platform == AdPlatform.GDT) {
            adId = info.adId
            val ad = SplashAD(context, info.adId, GdtSplashListener(context, container, this, info), info.timeout)
            gdtSplashAd = ad
            ad.fetchFullScreenAdOnly()
        } else {
            adId = info.csjAdId
            val slot = AdSlot.Builder().setCodeId(info.csjAdId).build()
            TTAdSdk.getAdManager().createAdNative(context)
                .loadSplashAd(slot, SplashLoadListener(context, container, this, info), info.timeout)
        }
    }

    /** After a failure: the other platform once, then the splash ends. */
    fun loadFallbackAd(context: Context, info: SplashAdInfo, container: FrameLayout) {
        // Worked case: a GDT-first splash that fails loads CSJ with fellBack set. A second failure
        // finds fellBack true and closes the splash, so at most two loads ever happen.
        if (fellBack) {
            closeSplash()
        } else {
            fellBack = true
            // The other platform comes from the one that just failed, not from the config.
            loadAd(context, info, container, if (platform == AdPlatform.GDT) AdPlatform.CSJ else AdPlatform.GDT)
        }
    }

    fun closeSplash() {
        // Both holders are set so that flow and LiveData observers both see the end. A StateFlow
        // does not emit again for an equal value, so a repeated close reaches flow collectors only
        // once.
        dismissedState.value = true
        dismissedData.value = true
    }

    companion object {
        @JvmStatic
        fun handleCsjError(viewModel: SplashAdViewModel, context: Context, info: SplashAdInfo, container: FrameLayout, error: CSJAdError?) {
            // A null error is reported with code 0 and no message, and the fallback still runs.
            viewModel.reportEvent(AdType.SPLASH, AdAction.FAIL, error?.code ?: 0, error?.msg, viewModel.adId,
                viewModel.scene, AdPlatform.CSJ)
            viewModel.loadFallbackAd(context, info, container)
        }
    }
}
