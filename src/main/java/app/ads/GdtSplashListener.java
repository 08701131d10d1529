/*
 * Plays one of three unrelated roles, chosen by the constructor: a splash-ad callback that
 * forwards SDK events to a SplashAdViewModel, a file-sharing HTTP server on port 3000, or a map of
 * weak references to active engine resources. Each constructor fills the four generic fields with
 * the objects its role expects. Each role's methods cast those fields back, so calling a method of
 * a role other than the one built throws ClassCastException. The splash callbacks report every
 * event with the SplashAdInfo ad id and the view model's scene, tagged GDT.
 */
package app.ads;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import app.image.engine.ActiveResourceThreadFactory;
import app.image.engine.EngineResource;
import app.image.engine.ResourceListener;
import app.image.engine.ResourceWeakReference;

import ads.BackgroundTask;
import tasks.CacheTask;

import tracking.AdAction;
import tracking.AdPlatform;
import tracking.AdType;
import adinfo.SplashAdInfo;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.raltelin.sharing.activities.FastShareActivity.FastShareActivity;
import com.raltelin.sharing.common.Utils;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.thsseek.shared.viewmodel.AdViewModel;
import com.thsseek.shared.viewmodel.SplashAdViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.ReferenceQueue;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also serves as the fast-share HTTP server and as the active resource cache;
 * the four fields hold different objects depending on the constructor used.
 */
public final class GdtSplashListener implements SplashADListener {
    /**
     * Holds the SplashAdViewModel, the ServerSocket or the single-thread ExecutorService,
     * depending on the constructor.
     */
    public final Object viewModel;
    /**
     * Holds the SplashAdInfo, the FastShareActivity or the HashMap from Key to
     * ResourceWeakReference.
     */
    public final Object userInfo;
    /**
     * Holds the Context, the shared Uri or the ReferenceQueue that every ResourceWeakReference is
     * registered with.
     */
    public final Object context;
    /**
     * Holds the splash FrameLayout, or null for the server; the no-argument constructor leaves it
     * unset, so a ResourceListener must be assigned before releaseReference runs.
     */
    public Object container;

    public GdtSplashListener(Context context, FrameLayout frameLayout, SplashAdViewModel splashAdViewModel, SplashAdInfo splashAdInfo) {
        this.viewModel = splashAdViewModel;
        this.userInfo = splashAdInfo;
        this.context = context;
        this.container = frameLayout;
    }

    /**
     * Binding port 3000 fails while another socket holds it; the IOException is logged and
     * rethrown as RuntimeException, so no half-built server escapes, and serving runs on a new
     * thread whose BackgroundTask receives this instance.
     */
    public GdtSplashListener(FastShareActivity activity, Uri uri) {
        container = null;
        try {
            viewModel = new ServerSocket(3000);
            this.userInfo = activity;
            this.context = uri;
            new Thread(new BackgroundTask(this, 9)).start();
            return;
        } catch (IOException e) {
            Utils.log("FastShareServer.<init>. IOException:", e.getMessage());
            throw new RuntimeException("Error Opening socket");
        }
    }

    /**
     * The map and the queue are assigned before execute, so the CacheTask started on the executor
     * thread already sees both fields set.
     */
    public GdtSplashListener() {
        ExecutorService service = Executors.newSingleThreadExecutor(new ActiveResourceThreadFactory());
        userInfo = new HashMap<>();
        context = new ReferenceQueue<>();
        viewModel = service;
        ((Executor) viewModel).execute(new CacheTask(this, 9));
    }

    // Accepts only a "GET /" request line.
    public static boolean isRootGetRequest(InputStream stream) throws IOException {
        String line = Utils.readLine(stream);
        StringTokenizer tokenizer = new StringTokenizer(line);
        // Blank input returns false here, and a whitespace-only line fails the next check; for
        // example "GET / HTTP/1.1" and "get /" pass, while "GET /index.html" fails because the
        // path must be exactly "/".
        if (line.isEmpty()) {
            return false;
        }
        if (!tokenizer.hasMoreTokens()) {
            return false;
        }
        if (!"GET".equalsIgnoreCase(tokenizer.nextToken())) {
            return false;
        }
        if (!tokenizer.hasMoreTokens()) {
            return false;
        }
        if (!tokenizer.nextToken().equals("/")) {
            return false;
        }
        return true;
    }

    public static void writeHeaders(OutputStream stream, String fileName, long length) throws IOException {
        String mimeType = Utils.getMimeType(fileName, true);
        String contentType = mimeType.equals("*/*") ? "application/octet-stream" : mimeType;
        stream.write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + length
                + "\r\nContent-Disposition: attachment; filename=\"" + fileName + "\"\r\nAccept-Ranges: none\r\n\r\n")
                .getBytes());
    }

    /**
     * A second put for the same key replaces the entry, and the old reference has its resource
     * nulled and is cleared, so a later releaseReference on it returns without notifying the
     * listener.
     */
    public synchronized void putActiveReference(Key key, EngineResource resource) {
        ResourceWeakReference reference = new ResourceWeakReference(key, resource, (ReferenceQueue) context);
        ResourceWeakReference previous = (ResourceWeakReference) ((HashMap) userInfo).put(key, reference);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * The map entry is removed under the lock, but the listener is called outside it, so listener
     * code never runs while holding this monitor.
     */
    public void releaseReference(ResourceWeakReference reference) {
        Resource resource;
        synchronized (this) {
            ((HashMap) userInfo).remove(reference.key);
            // Returns without a callback when the reference is not cacheable or its resource was
            // already dropped, for example after being replaced in putActiveReference.
            if (!reference.isCacheable || (resource = reference.resource) == null) {
                return;
            }
        }
        EngineResource released = new EngineResource(resource, true, false, reference.key, (ResourceListener) container);
        ((ResourceListener) container).onResourceReleased(reference.key, released);
    }

    /**
     * Reports CLICK with error code 0 and no message, the same shape every non-failure event uses.
     */
    @Override
    public final void onADClicked() {
        Log.d("TAds", "splash gdt onADClicked");
        SplashAdViewModel splashViewModel = (SplashAdViewModel) this.viewModel;
        splashViewModel.reportEvent(AdType.SPLASH, AdAction.CLICK, 0, null, ((SplashAdInfo) this.userInfo).adId,
                splashViewModel.scene, AdPlatform.GDT);
    }

    /**
     * Sets both dismissal holders, one through setValue and one through postValue, before
     * reporting CLOSE.
     */
    @Override
    public final void onADDismissed() {
        Log.d("TAds", "splash gdt onADDismissed");
        SplashAdViewModel splashViewModel = (SplashAdViewModel) this.viewModel;
        splashViewModel.dismissedState.setValue(true);
        splashViewModel.dismissedData.postValue(true);
        splashViewModel.reportEvent(AdType.SPLASH, AdAction.CLOSE, 0, null, ((SplashAdInfo) this.userInfo).adId,
                splashViewModel.scene, AdPlatform.GDT);
    }

    /**
     * Reports SHOW and then an impression carrying the eCPM and the request id taken from the ad's
     * extra info.
     */
    @Override
    public final void onADExposure() {
        Log.d("TAds", "splash gdt onADExposure");
        SplashAdViewModel splashViewModel = (SplashAdViewModel) this.viewModel;
        SplashAdInfo adInfo = (SplashAdInfo) this.userInfo;
        splashViewModel.reportEvent(AdType.SPLASH, AdAction.SHOW, 0, null, adInfo.adId, splashViewModel.scene,
                AdPlatform.GDT);
        LiteAbstractAD splashAd = splashViewModel.gdtSplashAd;
        // When gdtSplashAd is null, String.valueOf receives a null Integer and yields the text
        // "null", which is reported as the eCPM.
        String ecpm = String
                .valueOf(splashAd != null ? Integer.valueOf(splashAd.getECPM()) : null);
        Object requestId = null;
        LiteAbstractAD currentAd = splashViewModel.gdtSplashAd;
        if (currentAd != null) {
            Map extraInfo = currentAd.getExtraInfo();
            if (extraInfo != null) {
                requestId = extraInfo.get("request_id");
            }
        }
        // A missing ad, extra-info map or "request_id" entry likewise reports the request id as
        // the text "null".
        AdViewModel.reportImpression(splashViewModel, adInfo.adId, ecpm, String.valueOf(requestId), "splash",
                splashViewModel.scene);
    }

    /**
     * The ad is shown here rather than in onADPresent; if gdtSplashAd is null nothing is shown,
     * but SUCCESS is still reported.
     */
    @Override
    public final void onADLoaded(long expireTimestamp) {
        Log.d("TAds", "splash gdt onADLoaded " + expireTimestamp);
        SplashAdViewModel splashViewModel = (SplashAdViewModel) this.viewModel;
        SplashAD splashAD = splashViewModel.gdtSplashAd;
        if (splashAD != null) {
            splashAD.showFullScreenAd((FrameLayout) this.container);
        }
        splashViewModel.reportEvent(AdType.SPLASH, AdAction.SUCCESS, 0, null, ((SplashAdInfo) this.userInfo).adId,
                splashViewModel.scene, AdPlatform.GDT);
    }

    @Override
    public final void onADPresent() {
        Log.d("TAds", "splash gdt onADPresent");
    }

    /**
     * Countdown ticks are ignored.
     */
    @Override
    public final void onADTick(long millisUntilFinished) {
    }

    /**
     * The fallback load starts before FAIL is reported, and a null adError is reported with code 0
     * and a null message.
     */
    @Override
    public final void onNoAD(AdError adError) {
        String errorMsg = adError != null ? adError.getErrorMsg() : null;
        Log.d("TAds", "splash gdt onNoAD error: " + (adError != null ? Integer.valueOf(adError.getErrorCode())
                : null) + " " + errorMsg);
        SplashAdViewModel splashViewModel = (SplashAdViewModel) this.viewModel;
        SplashAdInfo adInfo = (SplashAdInfo) this.userInfo;
        splashViewModel.loadFallbackAd((Context) this.context, adInfo, (FrameLayout) this.container);
        splashViewModel.reportEvent(AdType.SPLASH, AdAction.FAIL, adError != null ? adError.getErrorCode() : 0,
                adError != null ? adError.getErrorMsg() : null, adInfo.adId,
                splashViewModel.scene, AdPlatform.GDT);
    }
}
