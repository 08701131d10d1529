/*
 * Handles CSJ splash load and render callbacks for a SplashAdViewModel. Load success only logs;
 * the ad is taken at render success, where it gets a CsjSplashCallback for later events and its
 * view is published to the view model. Load and render failures both go to
 * SplashAdViewModel.handleCsjError with the same context, ad info and container. This keeps error
 * handling in one place.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.thsseek.shared.viewmodel.SplashAdViewModel;

import tracking.AdAction;
import tracking.AdPlatform;
import tracking.AdType;
import adinfo.SplashAdInfo;

public final class SplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final SplashAdViewModel viewModel;
    public final Context context;
    public final SplashAdInfo adInfo;
    public final FrameLayout container;

    public SplashLoadListener(Context context, FrameLayout frameLayout, SplashAdViewModel splashAdViewModel, SplashAdInfo splashAdInfo) {
        this.viewModel = splashAdViewModel;
        this.context = context;
        this.adInfo = splashAdInfo;
        this.container = frameLayout;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        String message = error != null ? error.getMsg() : null;
        Log.d("TAds", "splash csj onSplashLoadFail：" + (error != null ? Integer.valueOf(error.getCode()) : null) + " " + message);
        SplashAdViewModel.handleCsjError(this.viewModel, this.context, this.adInfo, this.container, error);
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd splashAd) {
        Log.d("TAds", "splash csj onSplashLoadSuccess");
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
        String message;
        if (error != null) {
            message = error.getMsg();
        } else {
            message = null;
        }
        Log.d("TAds", "splash csj onSplashRenderFail：" + (error != null ? Integer.valueOf(error.getCode()) : null) + " " + message);
        SplashAdViewModel.handleCsjError(this.viewModel, this.context, this.adInfo, this.container, error);
    }

    /**
     * The ad is stored before the null check, so a null ad also replaces any ad stored earlier.
     */
    @Override
    public final void onSplashRenderSuccess(CSJSplashAd splashAd) {
        Log.d("TAds", "splash csj onSplashRenderSuccess");
        this.viewModel.csjSplashAd = splashAd;
        if (splashAd != null) {
            splashAd.setSplashAdListener(new CsjSplashCallback(this.viewModel));
            // Reads the ad back from the view model; a missing splash view closes the splash
            // instead of publishing.
            CSJSplashAd renderedAd = this.viewModel.csjSplashAd;
            if (renderedAd != null) {
                View splashView = renderedAd.getSplashView();
                if (splashView != null) {
                    // The view goes to both holders, as with dismissal, so either observer path
                    // receives it.
                    this.viewModel.splashViewState.setValue(splashView);
                    this.viewModel.splashViewData.postValue(splashView);
                } else {
                    this.viewModel.closeSplash();
                }
            } else {
                this.viewModel.closeSplash();
            }
        } else {
            this.viewModel.loadFallbackAd(this.context, this.adInfo, this.container);
        }
        // SUCCESS is reported in every branch, including the null-ad fallback, using the view
        // model's ad id rather than the SplashAdInfo's.
        this.viewModel.reportEvent(AdType.SPLASH, AdAction.SUCCESS, 0, null, this.viewModel.adId, this.viewModel.scene, AdPlatform.CSJ);
    }
}
