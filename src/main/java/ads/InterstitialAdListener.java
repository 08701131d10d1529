/*
 * Holds three untyped fields whose meaning depends on the constructor used. As an interstitial ad
 * listener they hold the Activity, the InterstitialAdViewModel and the AdInfo. As a disk-cache
 * editor they hold the DiskCache, the CacheEntry and a per-value written-flag array. Other
 * constructors bind a ServerService, or a PreferencesObserver, DataSource and
 * PreferencesRepository. Each ad callback casts the fields and forwards the SDK event to the view
 * model's reportEvent with the ad id, scene and GDT platform, so calling a callback on an instance
 * built by another constructor throws ClassCastException.
 */
package ads;

import app.ads.AdInfo;
import tracking.AdAction;
import tracking.AdPlatform;
import tracking.AdType;

import android.app.Activity;
import android.util.Log;

import cache.CacheEntry;
import cache.DiskCache;

import com.raltelin.sharing.services.ServerService;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.thsseek.shared.viewmodel.AdViewModel;
import com.thsseek.shared.viewmodel.InterstitialAdViewModel;

import data.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import preferences.PreferencesObserver;
import preferences.PreferencesRepository;

public final class InterstitialAdListener implements UnifiedInterstitialADListener {

    public final Object host;
    public Object info;
    public Object model;
    /**
     * Read only by the ad callbacks. When true, a close schedules a new load after
     * adInfo.reloadInterval, and failures pass it on to handleLoadFailure; the ServerService
     * constructor sets it to false.
     */
    public boolean autoReload;

    @Override
    public void onADReceive() {
        Log.d("TAds", "interstitial gdt onADReceive");
        AdInfo adInfo = (AdInfo) info;
        boolean fullScreen = adInfo.fullScreen;
        Activity activity = (Activity) host;
        InterstitialAdViewModel viewModel = (InterstitialAdViewModel) model;
        // The fullScreen flag picks showFullScreenAD or show. If the view model holds no ad,
        // nothing is shown but SUCCESS is still reported.
        if (fullScreen) {
            UnifiedInterstitialAD ad = viewModel.interstitialAd;
            if (ad != null) {
                ad.showFullScreenAD(activity);
            }
        } else {
            UnifiedInterstitialAD ad = viewModel.interstitialAd;
            if (ad != null) {
                ad.show(activity);
            }
        }
        viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.SUCCESS, 0, null, adInfo.adId, viewModel.scene, AdPlatform.GDT);
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d("TAds", "interstitial gdt onNoAD error: " + (error == null ? null : error.getErrorCode()) + " " + (error == null ? null : error.getErrorMsg()));
        // A null error is reported as code 0 with a null message.
        int errorCode = error == null ? 0 : error.getErrorCode();
        String errorMsg = error == null ? null : error.getErrorMsg();
        AdInfo adInfo = (AdInfo) info;
        String adId = adInfo.adId;
        InterstitialAdViewModel viewModel = (InterstitialAdViewModel) model;
        // onRenderFail checks and sets the same failureHandled flag, so whichever failure comes
        // first reports FAIL and calls handleLoadFailure, and later ones are ignored.
        if (!viewModel.failureHandled) {
            viewModel.failureHandled = true;
            viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.FAIL, errorCode, errorMsg, adId, viewModel.scene, AdPlatform.GDT);
            viewModel.handleLoadFailure((Activity) host, adInfo, autoReload);
        }
    }

    @Override
    public void onADExposure() {
        Log.d("TAds", "interstitial gdt onADExposure");
        AdInfo adInfo = (AdInfo) info;
        InterstitialAdViewModel viewModel = (InterstitialAdViewModel) model;
        viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.SHOW, 0, null, adInfo.adId, viewModel.scene, AdPlatform.GDT);

        LiteAbstractAD ad = viewModel.interstitialAd;
        // Boxing a null ad makes String.valueOf return the text "null", so with no ad both ecpm
        // and requestId are the string "null" rather than null.
        String ecpm = String.valueOf(ad == null ? null : ad.getECPM());
        Object requestIdValue = null;
        LiteAbstractAD currentAd = viewModel.interstitialAd;
        if (currentAd != null) {
            Map extraInfo = currentAd.getExtraInfo();
            if (extraInfo != null) {
                requestIdValue = extraInfo.get("request_id");
            }
        }
        String requestId = String.valueOf(requestIdValue);
        AdViewModel.reportImpression(viewModel, adInfo.adId, ecpm, requestId, "interstitial", viewModel.scene);
    }

    @Override
    public void onADClicked() {
        Log.d("TAds", "interstitial gdt onADClicked");
        String adId = ((AdInfo) info).adId;
        InterstitialAdViewModel viewModel = (InterstitialAdViewModel) model;
        viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.CLICK, 0, null, adId, viewModel.scene, AdPlatform.GDT);
    }

    @Override
    public void onADLeftApplication() {
        Log.d("TAds", "interstitial gdt onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Log.d("TAds", "interstitial gdt onADOpened");
    }

    @Override
    public void onADClosed() {
        Log.d("TAds", "interstitial gdt onADClosed");
        InterstitialAdViewModel viewModel = (InterstitialAdViewModel) model;
        viewModel.showing = false;
        AdInfo adInfo = (AdInfo) info;
        viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.CLOSE, 0, null, adInfo.adId, viewModel.scene, AdPlatform.GDT);
        // Reloads when this listener was built with autoReload or when the view model asks for a
        // reload after close; showing is cleared before either.
        if (autoReload || viewModel.reloadAfterClose) {
            viewModel.loadDelayed((Activity) host, adInfo, adInfo.reloadInterval);
        }
    }

    @Override
    public void onVideoCached() {
        Log.d("TAds", "interstitial gdt onVideoCached");
    }

    @Override
    public void onRenderSuccess() {
        Log.d("TAds", "interstitial gdt onRenderSuccess");
    }

    @Override
    public void onRenderFail() {
        Log.d("TAds", "interstitial gdt onRenderFail");
        AdInfo adInfo = (AdInfo) info;
        String adId = adInfo.adId;
        InterstitialAdViewModel viewModel = (InterstitialAdViewModel) model;
        if (!viewModel.failureHandled) {
            viewModel.failureHandled = true;
            // Render failures carry code 0 and the message "onRenderFail", so they can be told
            // apart from load failures in reports.
            viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.FAIL, 0, "onRenderFail", adId, viewModel.scene, AdPlatform.GDT);
            viewModel.handleLoadFailure((Activity) host, adInfo, autoReload);
        }
    }

    /**
     * Passes false as completeEdit's flag for this editor, locking on the cache inside DiskCache.
     */
    public void abortEdit() throws IOException {
        DiskCache.completeEdit((DiskCache) host, this, false);
    }

    public File getEditFile() {
        File file;
        // Locks on the cache so the editor check and file choice cannot interleave with other code
        // that synchronizes on the same DiskCache.
        synchronized ((DiskCache) host) {
            CacheEntry entry = (CacheEntry) info;
            // Only the entry's current editor may get a file; a replaced or finished editor gets
            // IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            // An entry that is not readable yet records that its first file was written.
            if (!entry.readable) {
                ((boolean[]) model)[0] = true;
            }
            // Always returns the first of the entry's files and recreates the cache directory so
            // the file can be written even if the directory is missing.
            file = entry.files[0];
            ((DiskCache) host).directory.mkdirs();
        }
        return file;
    }

    public InterstitialAdListener(ServerService service) {
        autoReload = false;
        host = service;
    }

    public InterstitialAdListener(DataSource dataSource, PreferencesRepository repository) {
        // The observer receives this instance; the data source and repository go into model and
        // info.
        host = new PreferencesObserver(this);
        model = dataSource;
        info = repository;
    }

    public InterstitialAdListener(Activity activity, InterstitialAdViewModel viewModel, AdInfo adInfo, boolean autoReload) {
        info = adInfo;
        model = viewModel;
        host = activity;
        this.autoReload = autoReload;
    }

    public InterstitialAdListener(DiskCache cache, CacheEntry entry) {
        host = cache;
        info = entry;
        // The flag array, sized by the cache's valueCount, exists only for entries not yet
        // readable; getEditFile touches it only in that case, so a readable entry's null is never
        // dereferenced.
        model = entry.readable ? null : new boolean[cache.valueCount];
    }
}
