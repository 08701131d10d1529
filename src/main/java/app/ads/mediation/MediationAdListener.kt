/*
 * Adapts one object to many unrelated callback and I/O roles, choosing behaviour from an integer
 * `kind` and a stored `target` fixed at construction. Ad SDK listener methods cast `target` to the
 * loader or ad wrapper for their kind and forward events to its callback as numeric codes,
 * sometimes with a value set built by `MediationValueSetBuilder`. Other methods treat `target` as
 * an `InputStream` to read bytes, as an `ArrayPool` to copy a stream into a file, as a `Converter`
 * whose result is wrapped in `Optional`, or as a model cache or nested listener when building a
 * model loader. The constructors and `createTarget` decide which of these roles an instance can
 * serve. A call for a role whose target type does not match fails at the cast.
 */
package app.ads.mediation

import app.descriptors.ClassifierDescriptor
import app.schema.SchemaKey

import app.ads.adapter.AdnError
import app.ads.adapter.KsNativeAdWrapper

import com.bumptech.glide.util.LruCache
import app.image.model.CachingModelLoader
import app.image.model.ModelCache
import app.image.model.ModelLoader
import app.image.model.ModelLoaderFactory
import app.image.model.MultiModelLoaderFactory
import app.image.model.stream.DelegatingModelLoader

import com.bumptech.glide.load.Options
import app.image.load.Encoder
import app.image.pool.ArrayPool

import app.image.header.EndOfStreamException
import app.image.header.StreamReader
import app.image.headers.HeaderBuilder

import app.ads.util.EcpmUtils

import retrofit2.Converter

import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.mediation.bridge.IMediationCustomizeVideo
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashADZoomOutListener
import com.qq.e.comm.util.AdError

import app.ads.gdt.GdtBannerAd
import app.ads.gdt.GdtExpressNativeAd
import app.ads.gdt.GdtFeedNativeAd

import app.ad.api.AdApi

import java.util.concurrent.ThreadFactory
import app.context.ContextProvider
import app.coroutines.SuspendBlock
import app.flow.SafeFlow
import app.functions.SuspendFunction

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import app.ads.custom.GdtExpressAd
import app.ads.custom.GdtFullScreenLoader
import app.ads.custom.GdtInterstitialAd
import app.ads.custom.GdtInterstitialLoader
import app.ads.custom.GdtNativeAd
import app.ads.custom.GdtNativeAdListener
import app.ads.custom.GdtNativeFeedAd
import app.ads.custom.GdtNativeFeedAdListener
import app.ads.custom.GdtNativeFeedLoader
import app.ads.custom.GdtNativeLoader
import app.ads.custom.GdtRewardLoader
import app.ads.custom.GdtSplashAd
import app.ads.custom.GdtSplashLoader

/**
 * The listener methods branch on `kind`, while the stream, encoder and converter methods cast
 * `target` directly. A caller must only invoke the methods whose casts fit the object this
 * instance was built with.
 */
class MediationAdListener : IMediationCustomizeVideo, ModelLoaderFactory,
    Encoder, StreamReader, Converter<Any, Any>, NativeADEventListener,
    UnifiedBannerADListener, NativeADUnifiedListener,
    UnifiedInterstitialADListener, NativeExpressMediaListener,
    RewardVideoADListener, SplashADZoomOutListener {

    /**
     * Selects the `when` branch in the dispatching methods. The constructors shown fix it at 0, 6,
     * 7 or 16, or use the caller's value. The event methods test 17, 18, 19, 22, 23, 24 and 26,
     * which arrive through the `(target, kind)` constructor.
     */
    val kind: Int
    /**
     * Holds the object each method casts to before doing its work. It is never reassigned after
     * construction.
     */
    val target: Any

    /**
     * The caller must pair `kind` with the target type that the matching branches expect. For
     * example, 19 goes with a `GdtBannerAd` and 23 with a `GdtFullScreenLoader`.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 0 matches no explicit branch, so any dispatching method called on this instance takes
     * its `else` path.
     */
    constructor(api: AdApi) {
        this.kind = 0
        this.target = api
    }

    /**
     * The target is a fresh container or cache chosen by `createTarget` from the same kind.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = createTarget(kind)
    }

    /**
     * Copies the builder's headers into a new `HashMap` before wrapping it read-only. Later
     * changes to the builder's map therefore do not show through `target`.
     */
    constructor(builder: HeaderBuilder) {
        this.kind = 16
        this.target = Collections.unmodifiableMap(HashMap(builder.headers))
    }

    constructor(context: Context) {
        this.kind = 7
        this.target = ContextProvider(context, 1)
    }

    /**
     * With zero core threads, no practical maximum and a `SynchronousQueue`, each task is handed
     * straight to an idle thread or to a newly created one. Threads idle for 60 seconds are let
     * go, so the pool shrinks to nothing when unused.
     */
    constructor(threadFactory: ThreadFactory) {
        this.kind = 6
        this.target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    companion object {
        @JvmStatic
        fun createCallAdapter(block: SuspendFunction): SafeFlow {
            // Wraps the block in a `SuspendBlock` with a null second argument and exposes it as a
            // `SafeFlow`. No instance state is involved.
            return SafeFlow(SuspendBlock(block, null))
        }

        /**
         * Maps a kind to the empty container, cache or nested listener stored as `target`. Kinds
         * not listed, such as 12, get a `ConcurrentHashMap`, which `lookup` expects.
         */
        private fun createTarget(kind: Int): Any {
            return when (kind) {
                // The capacity works out as 6 / 0.75 + 1 = 9. This lets six entries sit under the
                // default 0.75 load factor without a resize.
                9 -> LinkedHashMap<Any, Any>((6 / 0.75f + 1f).toInt())
                10 -> ModelCache(7)
                // A Glide `LruCache` with a maximum size of 500, counted by the cache's own size
                // measure.
                11 -> LruCache<Any, Any>(500L)
                // This nests a listener of kind 11, holding an LruCache of 500, which
                // createRequestAdapter then wraps in a DelegatingModelLoader.
                13 -> MediationAdListener(11)
                20 -> HashSet<Any>()
                else -> ConcurrentHashMap<Any, Any>(16)
            }
        }
    }

    private fun handleAdError(error: AdError) {}

    private fun handleAdFailure(error: AdError) {}

    private fun handleReady() {}

    private fun handleStart() {}

    private fun handleFinish() {}

    private fun handleResume() {}

    private fun handleStop() {}

    private fun handleCancel() {}

    private fun handlePause() {}

    private fun handleReset() {}

    private fun handleRelease() {}

    /**
     * Reads two bytes big-endian, first byte high. For example, bytes 0x12 then 0x34 give 0x1234 =
     * 4660. `EndOfStreamException` from `readByte` propagates if fewer than two bytes remain.
     */
    override fun readUnsignedShort(): Int {
        return ((readByte().toInt() shl 8) or readByte().toInt())
    }


    /**
     * Two-level lookup: the outer concurrent map is keyed by descriptor and holds an inner map
     * keyed by `key`. The result is null when the descriptor has no entry; otherwise it is
     * whatever the inner map holds for `key`.
     */
    fun lookup(descriptor: ClassifierDescriptor, key: SchemaKey?): Any? {
        return (target as ConcurrentHashMap<*, *>)[descriptor]
            ?.let {
                (it as Map<*, *>)[key]
            }
    }


    /**
     * The argument must be a `ResponseBody` and `target` a `Converter`. A null conversion result
     * becomes `Optional.empty()` instead of null.
     */
    override fun convert(value: Any): Any {
        val responseBody = value as ResponseBody
        return Optional.ofNullable((target as Converter<Any, Any>).convert(responseBody))
    }

    /**
     * Keeps reading into the buffer at offset `total` until `len` bytes arrive or the stream ends.
     * With `len` 10 and only 4 bytes left, it returns 4. It throws only when the stream ends
     * before any byte is read. With `len` 0 the loop never runs and it returns 0.
     */
    override fun readFully(buffer: ByteArray, len: Int): Int {
        var total = 0
        var read = 0
        while (total < len) {
            read = (target as InputStream).read(buffer, total, len - total)
            if (read == -1) break
            total += read
        }
        if (total == 0 && read == -1) {
            throw EndOfStreamException()
        }
        return total
    }

    /**
     * `InputStream.read` yields 0 to 255, or -1 at the end. The byte therefore comes back unsigned
     * in a `Short`, and the end of the stream becomes an exception instead of -1.
     */
    override fun readByte(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw EndOfStreamException()
        }
        return read.toShort()
    }

    override fun getVideoUrl(): String? = null


    /**
     * Always reports zoom-out as supported, so the splash zoom-out callbacks below can be reached.
     */
    override fun isSupportZoomOut(): Boolean {
        return true
    }

    /**
     * Copies the whole stream into `file` through a 64 KiB (65536-byte) buffer borrowed from the
     * `ArrayPool`. It returns true on success and false on `IOException`, and rethrows any other
     * throwable. The buffer is put back into the pool on each of these three paths.
     */
    override fun encodeToFile(data: Any, file: File, options: Options): Boolean {
        val stream = data as InputStream
        val arrayPool = target as ArrayPool
        val buffer = arrayPool.get(
            65536, ByteArray::class.java
        ) as ByteArray
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(file)
            var length: Int
            // Writes exactly the `length` bytes just read, so a short final chunk does not write
            // stale buffer contents.
            while (stream.read(buffer).also { length = it } != -1) {
                fos.write(buffer, 0, length)
            }
            fos.close()
            try {
                fos.close()
            } catch (ignored: IOException) {
            }
            arrayPool.put(buffer)
            true
        } catch (e: IOException) {
            // An IOException is logged only when debug logging is enabled for this tag, and the
            // method then reports failure by returning false rather than throwing.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d(
                    "StreamEncoder", "Failed to encode data onto the OutputStream", e
                )
            }
            // `fos` is still null if opening the file threw, hence the safe call.
            try {
                fos?.close()
            } catch (ignored: IOException) {
            }
            arrayPool.put(buffer)
            false
        } catch (e: Throwable) {
            try {
                fos?.close()
            } catch (ignored: IOException) {
            }
            arrayPool.put(buffer)
            throw e
        }
    }

    /**
     * Has no `kind` check, so `target` must be a `GdtRewardLoader`. Nothing is sent until the
     * loader has created its ad and that ad has a callback.
     */
    override fun onADClick() {
        EcpmUtils.log("adn onADClick")
        val ad = (target as GdtRewardLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60004, null, Void::class.java)
    }

    /**
     * Kinds 17 and 18 notify the native ad wrappers, and 19 sends 1009 through the banner's
     * `mGMAd`. Kinds 23 and 24 send 60004 to the full-screen or interstitial ad's callback. Any
     * other kind is treated as a splash loader.
     */
    override fun onADClicked() {
        when (kind) {
            17 -> (target as GdtFeedNativeAd).notifyOnClickAd()
            18 -> (target as GdtExpressNativeAd).notifyOnClickAd()
            19 -> (target as GdtBannerAd).mGMAd?.call(1009, null, Void::class.java)
            23 -> {
                EcpmUtils.log("onADClicked")
                val ad = (target as GdtFullScreenLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60004, null, Void::class.java)
            }

            24 -> {
                EcpmUtils.log("onADClicked")
                val ad = (target as GdtInterstitialLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60004, null, Void::class.java)
            }

            else -> {
                EcpmUtils.log("onADClicked")
                val ad = (target as GdtSplashLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60004, null, Void::class.java)
            }
        }
    }

    /**
     * Reward-loader counterpart of `onADClosed`. It sends 60006 to the ad's callback when both the
     * ad and the callback exist.
     */
    override fun onADClose() {
        EcpmUtils.log("adn onADClose")
        val ad = (target as GdtRewardLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60006, null, Void::class.java)
    }

    /**
     * Kind 19 sends 1014 to the banner, and 23 sends 60006 to the full-screen ad. Any other kind,
     * not only 24, is cast to an interstitial loader.
     */
    override fun onADClosed() {
        when (kind) {
            19 -> (target as GdtBannerAd).mGMAd?.call(1014, null, Void::class.java)
            23 -> {
                EcpmUtils.log("onADClose")
                val ad = (target as GdtFullScreenLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60006, null, Void::class.java)
            }

            else -> {
                EcpmUtils.log("onADClose")
                val ad = (target as GdtInterstitialLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60006, null, Void::class.java)
            }
        }
    }

    /**
     * Splash-only event that sends 60013 to the splash ad's callback.
     */
    override fun onADDismissed() {
        EcpmUtils.log("onADDismissed")
        val ad = (target as GdtSplashLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60013, null, Void::class.java)
    }

    override fun onADError(error: AdError) {}

    override fun onADExpose() {}

    /**
     * Kind 17 notifies the feed native ad; any other kind casts to the express native ad.
     */
    override fun onADExposed() {
        when (kind) {
            17 -> (target as GdtFeedNativeAd).notifyOnShowAd()
            else -> (target as GdtExpressNativeAd).notifyOnShowAd()
        }
    }

    /**
     * Same kind split as `onADClicked`, minus the native kinds. The banner gets 1008 and the
     * others get 60009.
     */
    override fun onADExposure() {
        when (kind) {
            19 -> (target as GdtBannerAd).mGMAd?.call(1008, null, Void::class.java)
            23 -> {
                EcpmUtils.log("onADExposure")
                val ad = (target as GdtFullScreenLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60009, null, Void::class.java)
            }

            24 -> {
                EcpmUtils.log("onADExposure")
                val ad = (target as GdtInterstitialLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60009, null, Void::class.java)
            }

            else -> {
                EcpmUtils.log("onADExposure")
                val ad = (target as GdtSplashLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60009, null, Void::class.java)
            }
        }
    }

    /**
     * The full-screen kind 23 deliberately does nothing. Any kind other than 19 or 23 reaches the
     * interstitial cast and sends 60012.
     */
    override fun onADLeftApplication() {
        when (kind) {
            19 -> (target as GdtBannerAd).mGMAd?.call(1016, null, Void::class.java)
            23 -> {}

            else -> {
                EcpmUtils.log("onADLeftApplication")
                val ad = (target as GdtInterstitialLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60012, null, Void::class.java)
            }
        }
    }

    /**
     * Uses the loader's own callback rather than the ad's. `createAd()` runs before the ad is
     * read, so the value set under 50005 carries the ad the loader just built, sent with code
     * 60000. Without a callback, no ad is created.
     */
    override fun onADLoad() {
        EcpmUtils.log("adn onADLoad")
        val callback = (target as GdtRewardLoader).callback
        if (callback != null) {
            val values = MediationValueSetBuilder.create()
            (target as GdtRewardLoader).createAd()
            values.add(
                50005,
                (target as GdtRewardLoader).ad
            )
            callback.call(
                60000,
                values.build(), null
            )
        }
    }

    /**
     * Reuses the loader's ad or builds a `GdtSplashAd` linked to the loader's `splashAd` and the
     * loader itself. It then stores that ad back on the loader, so later exposure, click, dismiss
     * and zoom-out events find it. The ad goes under 50005 and the expiry under 50012 with code
     * 60000.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        EcpmUtils.log("onADLoaded expireTimestamp = $expireTimestamp")
        val callback = (target as GdtSplashLoader).callback ?: return
        val values = MediationValueSetBuilder.create()
        var ad = (target as GdtSplashLoader).ad
        if (ad == null) {
            val splashAd = GdtSplashAd()
            splashAd.splashAd = (target as GdtSplashLoader).splashAd
            splashAd.loader = target as GdtSplashLoader
            ad = splashAd
            (target as GdtSplashLoader).ad = ad
        }
        values.add(50005, ad)
        values.add(
            50012,
            expireTimestamp
        )
        callback.call(
            60000,
            values.build(), null
        )
    }

    /**
     * Kind 23 ignores this event; any other kind is cast to an interstitial loader and sends
     * 60011.
     */
    override fun onADOpened() {
        when (kind) {
            23 -> {}
            else -> {
                EcpmUtils.log("onADOpened")
                val ad = (target as GdtInterstitialLoader).ad ?: return
                val callback = ad.callback ?: return
                callback.call(60011, null, Void::class.java)
            }
        }
    }

    override fun onADPresent() {}

    override fun onADReceive() {
        when (kind) {
            19 -> {
                val bannerAd = target as GdtBannerAd
                // `callbackFired` is shared with `onNoAD`, so whichever of success or failure
                // arrives first is the only one reported for this banner object.
                if (!bannerAd.callbackFired) {
                    bannerAd.callbackFired = true
                    val unifiedBannerView = bannerAd.bannerView
                    val loader = bannerAd.loader
                    if (unifiedBannerView != null) {
                        // Under client bidding, the eCPM becomes the price, with zero or negative
                        // values clamped to 0.0; for example, -1 becomes 0.0. Under multi bidding,
                        // only the eCPM level is passed on. With neither, or with no banner view,
                        // success is still reported, just without a price.
                        if (loader.bannerLoader.isClientBidding) {
                            val eCpm = unifiedBannerView.getECPM()
                            bannerAd.setCpm(if (eCpm.toDouble() > 0.0) eCpm.toDouble() else 0.0)
                        } else if (loader.bannerLoader.isMultiBidding) {
                            bannerAd.setCpmLevel(unifiedBannerView.getECPMLevel())
                        }
                    }
                    loader.bannerLoader.notifyAdSuccess(bannerAd, bannerAd.mGMAd)
                }
            }

            // Like `onADLoad` for rewards: `createAd()` runs first so the value set carries a
            // fresh ad, but the code sent here is 60008.
            23 -> {
                EcpmUtils.log("adn onADReceive")
                val callback = (target as GdtFullScreenLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                (target as GdtFullScreenLoader).createAd()
                values.add(
                    50005,
                    (target as GdtFullScreenLoader).ad
                )
                callback.call(
                    60008,
                    values.build(), null
                )
            }

            else -> {
                // Reuses or creates a `GdtInterstitialAd` holding the loader's `interstitialAd`,
                // and stores it on the loader for later events. Unlike the splash path, no loader
                // reference is set on the new ad.
                EcpmUtils.log("adn onADReceive")
                val callback = (target as GdtInterstitialLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                var ad = (target as GdtInterstitialLoader).ad
                if (ad == null) {
                    val interstitialAd = GdtInterstitialAd()
                    interstitialAd.interstitialAd = (target as GdtInterstitialLoader).interstitialAd
                    ad = interstitialAd
                    (target as GdtInterstitialLoader).ad = ad
                }
                values.add(50005, ad)
                callback.call(
                    60008,
                    values.build(), null
                )
            }
        }
    }

    /**
     * Sends 60002 to the reward ad's callback once the ad exists.
     */
    override fun onADShow() {
        EcpmUtils.log("adn onADShow")
        val ad = (target as GdtRewardLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60002, null, Void::class.java)
    }

    override fun onADStatusChanged() {}

    override fun onADTick(millisUntilFinished: Long) {}

    /**
     * Load failure for the reward loader. The SDK error is wrapped in `AdnError` under 50006 and
     * sent with 60001 to the loader's callback, not the ad's.
     */
    override fun onError(error: AdError) {
        EcpmUtils.log("adnOnError adError = $error")
        val callback = (target as GdtRewardLoader).callback ?: return
        val values = MediationValueSetBuilder.create()
        values.add(
            50006,
            AdnError(error)
        )
        callback.call(
            60001,
            values.build(), null
        )
    }

    /**
     * Failure fan-out by kind. The banner reports through its loader, kind 26 delegates to
     * `GdtNativeFeedLoader.notifyLoadFailed`, and the rest send 60001 with an `AdnError` under
     * 50006. Any unlisted kind is treated as a splash loader.
     */
    override fun onNoAD(error: AdError?) {
        when (kind) {
            19 -> {
                val bannerAd = target as GdtBannerAd
                if (!bannerAd.callbackFired) {
                    bannerAd.callbackFired = true
                    val loader = bannerAd.loader
                    // A null error still reports a failure, using code -1 and a fixed fallback
                    // message. Setting `callbackFired` first also blocks a later `onADReceive`
                    // from reporting success.
                    val code = error?.errorCode ?: -1
                    val message = if (error != null) error.errorMsg else "位置错误"
                    loader.bannerLoader.notifyAdFailed(code, message)
                }
            }

            22 -> {
                EcpmUtils.log("onNoAD adError = $error")
                val callback = (target as GdtNativeLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                values.add(
                    50006,
                    AdnError(error)
                )
                callback.call(
                    60001,
                    values.build(), null
                )
            }

            23 -> {
                EcpmUtils.log("adnOnError adError = $error")
                val callback = (target as GdtFullScreenLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                values.add(
                    50006,
                    AdnError(error)
                )
                callback.call(
                    60001,
                    values.build(), null
                )
            }

            24 -> {
                EcpmUtils.log("adnOnError adError = $error")
                val callback = (target as GdtInterstitialLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                values.add(
                    50006,
                    AdnError(error)
                )
                callback.call(
                    60001,
                    values.build(), null
                )
            }

            26 -> {
                EcpmUtils.log("onNoAD adError = $error")
                GdtNativeFeedLoader.notifyLoadFailed(target as GdtNativeFeedLoader, error)
            }

            else -> {
                EcpmUtils.log("onNoAD adError = $error")
                val callback = (target as GdtSplashLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                values.add(
                    50006,
                    AdnError(error)
                )
                callback.call(
                    60001,
                    values.build(), null
                )
            }
        }
    }

    override fun onRenderFail() {}

    override fun onRenderSuccess() {}

    /**
     * The reward map goes under 50010 and is sent with 60007. A null map is added as is rather
     * than skipped.
     */
    override fun onReward(map: Map<String, Any>?) {
        EcpmUtils.log("adn onReward map = $map")
        val ad = (target as GdtRewardLoader).ad ?: return
        if (ad.callback == null) {
            return
        }
        val values = MediationValueSetBuilder.create()
        values.add(
            50010,
            map
        )
        ad.callback.call(
            60007,
            values.build(), Void::class.java
        )
    }

    /**
     * Kind 23 creates the full-screen ad and sends 60003, while 24 ignores the event. Any other
     * kind is handled as a reward loader, which also creates its ad first.
     */
    override fun onVideoCached() {
        when (kind) {
            23 -> {
                EcpmUtils.log("adn onVideoCached")
                val callback = (target as GdtFullScreenLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                (target as GdtFullScreenLoader).createAd()
                values.add(
                    50005,
                    (target as GdtFullScreenLoader).ad
                )
                callback.call(
                    60003,
                    values.build(), null
                )
            }

            24 -> {}

            else -> {
                EcpmUtils.log("adn onVideoCached")
                val callback = (target as GdtRewardLoader).callback ?: return
                val values = MediationValueSetBuilder.create()
                (target as GdtRewardLoader).createAd()
                values.add(
                    50005,
                    (target as GdtRewardLoader).ad
                )
                callback.call(
                    60003,
                    values.build(), null
                )
            }
        }
    }

    /**
     * Sends 60005 to the reward ad's callback once the ad exists.
     */
    override fun onVideoComplete() {
        EcpmUtils.log("adn onVideoComplete")
        val ad = (target as GdtRewardLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60005, null, Void::class.java)
    }

    /**
     * Uses the express ad's own callback. The possibly null `adError` is still wrapped in
     * `AdnError` under 50006 and sent with 60010.
     */
    override fun onVideoError(nativeExpressADView: NativeExpressADView, adError: AdError?) {
        EcpmUtils.log("onVideoError nativeExpressADView = $nativeExpressADView adError = $adError")
        val callback = (target as GdtExpressAd).callback ?: return
        val values = MediationValueSetBuilder.create()
        values.add(
            50006,
            AdnError(adError)
        )
        callback.call(
            60010,
            values.build(), Void::class.java
        )
    }

    override fun onVideoInit(nativeExpressADView: NativeExpressADView) {}

    override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {}

    override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {}

    override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {}

    override fun onVideoPause(nativeExpressADView: NativeExpressADView) {}

    override fun onVideoReady(nativeExpressADView: NativeExpressADView, duration: Long) {}

    override fun onVideoStart(nativeExpressADView: NativeExpressADView) {}

    /**
     * Splash zoom-out start, sent as 60015; the play-finish event below sends 60014.
     */
    override fun onZoomOut() {
        EcpmUtils.log("onZoomOut")
        val ad = (target as GdtSplashLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60015, null, Void::class.java)
    }

    override fun onZoomOutPlayFinish() {
        EcpmUtils.log("onZoomOutPlayFinish")
        val ad = (target as GdtSplashLoader).ad ?: return
        val callback = ad.callback ?: return
        callback.call(60014, null, Void::class.java)
    }

    /**
     * Kind 10 wraps the `ModelCache` from `createTarget`. Any other kind assumes `target` is
     * itself a `MediationAdListener`, which is what kind 13 builds, and delegates to it.
     */
    override fun createRequestAdapter(multiFactory: MultiModelLoaderFactory): ModelLoader {
        return when (kind) {
            10 -> CachingModelLoader(target as ModelCache, 1)
            else -> DelegatingModelLoader(target as MediationAdListener)
        }
    }

    override fun reportVideoAutoStart() {}

    override fun reportVideoBreak(position: Long) {}

    override fun reportVideoContinue(position: Long) {}

    override fun reportVideoError(position: Long, errorCode: Int, extra: Int) {}

    /**
     * Only video start and finish are forwarded, to the wrapped native ad. When that ad is null,
     * nothing is reported.
     */
    override fun reportVideoFinish() {
        (target as KsNativeAdWrapper).ksNativeAd?.reportAdVideoPlayEnd()
    }

    override fun reportVideoPause(position: Long) {}

    override fun reportVideoStart() {
        (target as KsNativeAdWrapper).ksNativeAd?.reportAdVideoPlayStart()
    }

    override fun reportVideoStartError(errorCode: Int, extra: Int) {}

    /**
     * `InputStream.skip` may return 0 before the end of the stream. In that case one byte is read
     * to tell a stall from the end: -1 stops, and anything else counts as one skipped byte. For
     * example, with count 100, skips of 60 then 0 and a successful read leave n = 39. Negative
     * counts return 0.
     */
    override fun skip(count: Long): Long {
        if (count < 0) return 0
        var n = count
        while (n > 0) {
            val skip = (target as InputStream).skip(n)
            if (skip > 0) {
                n -= skip
            } else if ((target).read() == -1) {
                break
            } else n--
        }
        return count - n
    }

    /**
     * Express-ad video completion, sent as 60005 to the express ad's callback.
     */
    override fun onVideoComplete(view: NativeExpressADView?) {
        EcpmUtils.log("onVideoComplete nativeExpressADView = $view")
        val callback = (target as GdtExpressAd).callback ?: return
        callback.call(60005, null, Void::class.java)
    }

    override fun onVideoCached(view: NativeExpressADView?) {}

    /**
     * Kind 22 wraps each item in a `GdtNativeAd` and any other kind in a `GdtNativeFeedAd`. Each
     * wrapper gets `handled = false` and a listener bound to that wrapper, and the list goes under
     * 50015 with code 60000. A null list returns silently after logging, while an empty list is
     * still reported.
     */
    override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
        when (kind) {
            22 -> {
                EcpmUtils.log("onADLoaded native list = $list list.size = ${list?.size ?: 0}")
                val callback = (target as GdtNativeLoader).callback ?: return
                if (list == null) {
                    return
                }
                val values = MediationValueSetBuilder.create()
                val ads = ArrayList<GdtNativeAd>(list.size)
                list.forEach {
                    val nativeAd = GdtNativeAd()
                    nativeAd.handled = false
                    nativeAd.eventListener = GdtNativeAdListener(nativeAd)
                    nativeAd.adData = it
                    ads.add(nativeAd)
                }
                values.add(50015, ads)
                callback.call(
                    60000,
                    values.build(), null
                )
            }

            else -> {
                EcpmUtils.log("onADLoaded native list = $list list.size = ${list?.size ?: 0}")
                val callback = (target as GdtNativeFeedLoader).callback ?: return
                if (list == null) {
                    return
                }
                val values = MediationValueSetBuilder.create()
                val ads = ArrayList<GdtNativeFeedAd>(list.size)
                list.forEach {
                    val feedAd = GdtNativeFeedAd()
                    feedAd.handled = false
                    feedAd.eventListener = GdtNativeFeedAdListener(feedAd)
                    feedAd.adData = it
                    ads.add(feedAd)
                }
                values.add(50015, ads)
                callback.call(
                    60000,
                    values.build(), null
                )
            }
        }
    }
}
