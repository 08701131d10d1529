/*
 * Receives CSJ full-screen video callbacks for an interstitial and reports show, click and close
 * to the InterstitialAdViewModel. Each report is tagged CSJ and uses the view model's ad id and
 * scene. On show it also forwards the mediation show eCPM; on close it may schedule a reload.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.thsseek.shared.viewmodel.InterstitialAdViewModel;

import tracking.AdAction;
import tracking.AdPlatform;
import tracking.AdType;

public final class InterstitialAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final InterstitialAdViewModel viewModel;
    /**
     * When true, forces a reload after close even if the view model's reloadAfterClose is false.
     */
    public final boolean reopenOnClose;
    public final Activity activity;
    public final AdInfo adInfo;

    public InterstitialAdListener(Activity activity, InterstitialAdViewModel viewModel, AdInfo adInfo, boolean reopenOnClose) {
        this.viewModel = viewModel;
        this.reopenOnClose = reopenOnClose;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    /**
     * The reload is delayed by the AdInfo's reloadInterval, and showing is set false both before
     * and after the reload and destroy steps.
     */
    @Override
    public final void onAdClose() {
        Log.d("TAds", "interstitial csj onAdClose");
        this.viewModel.showing = false;
        this.viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.CLOSE, 0, null, this.viewModel.adId, this.viewModel.scene, AdPlatform.CSJ);
        if (this.reopenOnClose || this.viewModel.reloadAfterClose) {
            AdInfo adInfo = this.adInfo;
            this.viewModel.loadDelayed(this.activity, adInfo, adInfo.reloadInterval);
        }
        UnifiedInterstitialAD interstitialAd = this.viewModel.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        this.viewModel.showing = false;
    }

    @Override
    public final void onAdShow() {
        Log.d("TAds", "interstitial csj onAdShow");
        this.viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.SHOW, 0, null, this.viewModel.adId, this.viewModel.scene, AdPlatform.CSJ);
        MediationBaseManager mediationBaseManager;
        TTFullScreenVideoAd fullScreenAd = this.viewModel.csjFullScreenAd;
        if (!(fullScreenAd == null || (mediationBaseManager = fullScreenAd.getMediationManager()) == null)) {
            MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
            if (showEcpm != null) {
                this.viewModel.reportCsjEcpm(showEcpm, this.viewModel.scene);
            }
        }
    }

    @Override
    public final void onAdVideoBarClick() {
        Log.d("TAds", "interstitial csj onAdVideoBarClick");
        this.viewModel.reportEvent(AdType.INTERSTITIAL, AdAction.CLICK, 0, null, this.viewModel.adId, this.viewModel.scene, AdPlatform.CSJ);
    }

    /**
     * Skip and completion events are ignored.
     */
    @Override
    public final void onSkippedVideo() {
    }

    @Override
    public final void onVideoComplete() {
    }
}
