/*
 * One observer class for MainActivity and ShareFragment LiveData, with kind fixed at construction.
 * The ad-state role either sets up the interstitial view model directly when the ad SDK is
 * initialized, started and ready, or asks the application to initialize ads first; it then updates
 * the ad entry's visibility and animation from the view model's own state. The server role tints
 * the server button and, when running, shows a dialog with the server URL as text and QR code. The
 * list role turns change bundles into adapter notifications.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;

import app.activity.listeners.ConsumerCallback;
import app.ads.AdInfo;
import app.ads.AdState;
import app.adsdk.AdSdkState;

import com.airbnb.lottie.LottieAnimationView;
import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.activities.MainActivity.fragments.ShareFragment;
import com.raltelin.sharing.application.SharingApp;
import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.services.ServerService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class MainObserver implements Observer {
    public final int kind;
    public final Object target;

    /**
     * kind picks the role. 0 reacts to ad state, 1 to the server running flag, 2 shows a
     * message dialog from a bundle, and any other value forwards list changes to a ShareFragment
     * adapter. target is the MainActivity, or the ShareFragment in that last role.
     */
    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                AdState adState = (AdState) value;
                MainActivity mainActivity = (MainActivity) target;
                // A null state skips setup but still refreshes the entry below from the view
                // model.
                if (adState != null) {
                    // All three checks must pass for a direct setup; otherwise initAds gets the
                    // state and a callback holding this activity and state.
                    if (AdSdkState.sdkInitialized && AdSdkState.sdkStarted && TTAdSdk.isSdkReady()) {
                        mainActivity.interstitialAdViewModel.setup(mainActivity, adState);
                    } else {
                        ((SharingApp) mainActivity.getApplication()).initAds(adState, new ConsumerCallback(21, mainActivity, adState));
                    }
                }
                // Visibility and animation are read from the view model's adState, not from the
                // observed value, and the same enabled and showEntry test is used in both places.
                View view = mainActivity.adEntryView;
                AdState adState2 = mainActivity.interstitialAdViewModel.adState.getValue();
                AdInfo adInfo = (adState2 == null || !adState2.enabled) ? null : adState2.adInfo;
                if (adInfo != null && adInfo.enabled && adInfo.showEntry) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                AdState adState3 = mainActivity.interstitialAdViewModel.adState.getValue();
                AdInfo adInfo2 = (adState3 == null || !adState3.enabled) ? null : adState3.adInfo;
                String animationUrl = null;
                if (adInfo2 != null && adInfo2.enabled && adInfo2.showEntry) {
                    String url = adInfo2.animationUrl;
                    // An empty URL counts as none, so no network load is started and the current
                    // animation stays.
                    if (url != null && url.length() > 0) {
                        animationUrl = url;
                    }
                }
                if (animationUrl != null) {
                    View entryView = mainActivity.adEntryView;
                    if (entryView != null) {
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) entryView.findViewById(R.id.animation_view);
                        // The failure listener is set before the URL load starts, so a failed
                        // fetch falls back to the bundled loading animation.
                        lottieAnimationView.setFailureListener(new LottieFailureListener(lottieAnimationView));
                        lottieAnimationView.setAnimationFromUrl(animationUrl);
                    }
                }
                break;
            case 1:
                Boolean running = (Boolean) value;
                MainActivity mainActivity2 = (MainActivity) target;
                if (running.booleanValue()) {
                    ImageViewCompat.setImageTintList(mainActivity2.binding.serverButton, ColorStateList.valueOf(mainActivity2.getResources().getColor(R.color.on)));
                    // Inflated with no parent; the builder's setView places it in the dialog.
                    View dialogView = LayoutInflater.from(mainActivity2).inflate(R.layout.alert_dialog, null, false);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity2);
                    builder.setView(dialogView);
                    builder.setPositiveButton(R.string.dialog_confirm, null);
                    ImageView qrCodeView = (ImageView) dialogView.findViewById(R.id.qr_code_view);
                    TextView addressView = (AppCompatTextView) dialogView.findViewById(R.id.tv_address);
                    TextView errorView = (TextView) dialogView.findViewById(R.id.tv_error);
                    // The dialog is shown before its views are filled; they belong to dialogView,
                    // so the later changes still appear in the open dialog.
                    builder.show();
                    String address = ServerService.getIpAddress();
                    // A null address shows only the error text and hides the URL and QR code.
                    if (address != null) {
                        errorView.setVisibility(View.GONE);
                        addressView.setVisibility(View.VISIBLE);
                        qrCodeView.setVisibility(View.VISIBLE);
                        // The URL is plain HTTP on fixed port 2999; the same string is shown as
                        // text and encoded in the QR code.
                        String serverUrl = "http://" + address + ":2999";
                        addressView.setText(serverUrl);
                        // 深色模式下使用不同的二维码配色
                        boolean darkMode = (mainActivity2.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                        qrCodeView.setImageBitmap(Utils.toQrBitmap(Utils.encodeTextToQR(serverUrl), darkMode));
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        addressView.setVisibility(View.GONE);
                        qrCodeView.setVisibility(View.GONE);
                    }
                } else {
                    // When stopped, only the tint changes and no dialog appears.
                    ImageViewCompat.setImageTintList(mainActivity2.binding.serverButton, ColorStateList.valueOf(mainActivity2.getResources().getColor(R.color.off)));
                }
                break;
            case 2:
                Bundle bundle = (Bundle) value;
                MainActivity mainActivity3 = (MainActivity) target;
                // Title and message come from the bundle's "title" and "message" keys; a missing
                // key yields null text.
                new MaterialAlertDialogBuilder(mainActivity3).setTitle(bundle.getString("title")).setMessage(bundle.getString("message")).setPositiveButton(R.string.dialog_confirm, null).show();
                break;
            default:
                Bundle change = (Bundle) value;
                ShareFragment shareFragment = (ShareFragment) target;
                char action = change.getChar("action");
                // The bundle index is shifted by one before notifying, so index 0 notifies adapter
                // position 1.
                int position = change.getInt("index") + 1;
                // 'A' maps to insert, 'P' to change and 'R' to remove; any other char, including
                // the zero getChar returns for a missing key, notifies nothing.
                if (action == 'A') {
                    shareFragment.adapter.notifyItemInserted(position);
                    break;
                } else if (action == 'P') {
                    shareFragment.adapter.notifyItemChanged(position);
                    break;
                } else if (action == 'R') {
                    shareFragment.adapter.notifyItemRemoved(position);
                    break;
                }
                break;
        }
    }

    public MainObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
