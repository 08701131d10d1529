/*
 * Click handler for MainActivity whose kind picks between the ad entry and the server button. The
 * ad path reads the interstitial view model's current ad state and, when the entry is enabled,
 * starts one ad load; the server path either asks for permissions or toggles the server.
 */
package app.ui;

import android.view.View;

import app.ads.AdInfo;
import app.ads.AdState;

import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.thsseek.shared.viewmodel.InterstitialAdViewModel;

import java.util.UUID;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    /**
     * kind 0 handles a tap on the ad entry. Any other value handles the server button.
     */
    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                InterstitialAdViewModel interstitialAdViewModel = mainActivity.interstitialAdViewModel;
                AdState adState = interstitialAdViewModel.adState.getValue();
                // A disabled or missing state is treated as having no ad info, so the tap does
                // nothing.
                AdInfo adInfo = (adState == null || !adState.enabled) ? null : adState.adInfo;
                if (adInfo != null && adInfo.enabled && adInfo.showEntry) {
                    // A load is already running, so no second one starts; only preload is cleared.
                    if (interstitialAdViewModel.isLoading) {
                        interstitialAdViewModel.preload = false;
                        break;
                    } else {
                        // isLoading is set before loadAd so a quick second tap falls into the
                        // branch above; each tap gets a fresh requestId and a zero retryCount.
                        interstitialAdViewModel.isLoading = true;
                        interstitialAdViewModel.preload = false;
                        interstitialAdViewModel.requestId = UUID.randomUUID().toString();
                        interstitialAdViewModel.retryCount = 0;
                        interstitialAdViewModel.loadAd(mainActivity, adInfo, false);
                        break;
                    }
                }
                break;
            default:
                if (!mainActivity.hasPermissions()) {
                    mainActivity.askPermissions(true);
                    break;
                } else {
                    mainActivity.toggleServer();
                    break;
                }
        }
    }

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
