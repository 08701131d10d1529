/*
 * Turns the CSJ splash listener's callbacks into SplashAdViewModel events, always tagging them
 * SPLASH and CSJ with the model's adId and scene.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.thsseek.shared.viewmodel.SplashAdViewModel;

import tracking.AdAction;
import tracking.AdPlatform;
import tracking.AdType;

/** The CSJ splash's show, click and close: each is reported, and the close ends the splash. */
public final class CsjSplashCallback implements CSJSplashAd.SplashAdListener {
    /**
     * adId and scene are read at each event, so the values current at that moment are the ones
     * sent.
     */
    public final SplashAdViewModel viewModel;

    public CsjSplashCallback(SplashAdViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        Log.d("TAds", "splash csj onSplashAdShow");
        viewModel.reportEvent(AdType.SPLASH, AdAction.SHOW, 0, null, viewModel.adId, viewModel.scene, AdPlatform.CSJ);
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        Log.d("TAds", "splash csj onSplashAdClick");
        viewModel.reportEvent(AdType.SPLASH, AdAction.CLICK, 0, null, viewModel.adId, viewModel.scene, AdPlatform.CSJ);
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        Log.d("TAds", "splash csj onSplashAdClose " + closeType);
        viewModel.reportEvent(AdType.SPLASH, AdAction.CLOSE, 0, null, viewModel.adId, viewModel.scene, AdPlatform.CSJ);
        // closeSplash runs after the close report, so the event is sent before the splash ends;
        // closeType is only logged.
        viewModel.closeSplash();
    }
}
