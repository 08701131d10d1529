package app.ui;

import android.content.res.ColorStateList;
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
    public final int switchingField;
    public final Object switchingField2;

    /**
     * switchingField picks the role. 0 reacts to ad state, 1 to the server running flag, 2 shows a
     * message dialog from a bundle, and any other value forwards list changes to a ShareFragment
     * adapter. switchingField2 is the MainActivity, or the ShareFragment in that last role.
     */
    @Override
    public final void onChanged(Object obj) {
        Object obj2 = this.switchingField2;
        switch (this.switchingField) {
            case 0:
                AdState adState = (AdState) obj;
                MainActivity mainActivity = (MainActivity) obj2;
                if (adState != null) {
                    // When the ad SDK is not ready, initialisation is requested with a callback
                    // instead of setting up directly.
                    if (AdSdkState.sdkInitialized && AdSdkState.sdkStarted && TTAdSdk.isSdkReady()) {
                        mainActivity.interstitialAdViewModel.setup(mainActivity, adState);
                    } else {
                        ((SharingApp) mainActivity.getApplication()).initAds(adState, new ConsumerCallback(21, mainActivity, adState));
                    }
                }
                View view = mainActivity.adEntryView;
                AdState adState2 = (AdState) mainActivity.interstitialAdViewModel.adState.getValue();
                // A disabled state hides the entry even when adInfo itself is enabled.
                AdInfo adInfo = (adState2 == null || !adState2.enabled) ? null : adState2.adInfo;
                if (adInfo != null && adInfo.enabled && adInfo.showEntry) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    view.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
                AdState adState3 = (AdState) mainActivity.interstitialAdViewModel.adState.getValue();
                AdInfo adInfo2 = (adState3 == null || !adState3.enabled) ? null : adState3.adInfo;
                String str = null;
                if (adInfo2 != null && adInfo2.enabled && adInfo2.showEntry) {
                    String url = adInfo2.animationUrl;
                    // An empty URL counts as no animation and leaves the current one in place.
                    if (url != null && url.length() > 0) {
                        str = url;
                    }
                }
                if (str != null) {
                    View view2 = mainActivity.adEntryView;
                    if (view2 != null) {
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) view2.findViewById(R.id.animation_view);
                        // The failure listener is attached before loading, so a failed URL load
                        // falls back to the bundled animation.
                        lottieAnimationView.setFailureListener(new LottieFailureListener(lottieAnimationView));
                        lottieAnimationView.setAnimationFromUrl(str);
                    }
                }
                break;
            case 1:
                Boolean bool = (Boolean) obj;
                MainActivity mainActivity2 = (MainActivity) obj2;
                if (bool.booleanValue()) {
                    ImageViewCompat.setImageTintList(mainActivity2.binding.serverButton, ColorStateList.valueOf(mainActivity2.getResources().getColor(R.color.on)));
                    View viewInflate = LayoutInflater.from(mainActivity2).inflate(R.layout.alert_dialog, null, false);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity2);
                    builder.setView(viewInflate);
                    builder.setPositiveButton(R.string.dialog_confirm, null);
                    ImageView imageView = (ImageView) viewInflate.findViewById(R.id.qr_code_view);
                    TextView textView = (AppCompatTextView) viewInflate.findViewById(R.id.tv_address);
                    TextView textView2 = (TextView) viewInflate.findViewById(R.id.tv_error);
                    builder.show();
                    // A null address shows only the error text and hides both the address and the
                    // QR code.
                    String strB = ServerService.getIpAddress();
                    if (strB != null) {
                        textView2.setVisibility(8);
                        textView.setVisibility(0);
                        imageView.setVisibility(0);
                        // The port 2999 is fixed in this string.
                        String str2 = "http://" + strB + ":2999";
                        textView.setText(str2);
                        // 深色模式下使用不同的二维码配色
                        boolean z = (mainActivity2.getResources().getConfiguration().uiMode & 48) == 32;
                        imageView.setImageBitmap(Utils.toQrBitmap(Utils.encodeTextToQR(str2), z));
                    } else {
                        textView2.setVisibility(0);
                        textView.setVisibility(8);
                        imageView.setVisibility(8);
                    }
                } else {
                    ImageViewCompat.setImageTintList(mainActivity2.binding.serverButton, ColorStateList.valueOf(mainActivity2.getResources().getColor(R.color.off)));
                }
                break;
            case 2:
                Bundle bundle = (Bundle) obj;
                MainActivity mainActivity3 = (MainActivity) obj2;
                // A missing title or message key reads as null.
                new MaterialAlertDialogBuilder(mainActivity3).setTitle(bundle.getString("title")).setMessage(bundle.getString("message")).setPositiveButton(R.string.dialog_confirm, null).show();
                break;
            default:
                Bundle bundle2 = (Bundle) obj;
                ShareFragment shareFragment = (ShareFragment) obj2;
                char action = bundle2.getChar("action");
                // Adapter positions are the list index plus one, so index 0 notifies position 1. A
                // missing index reads as 0.
                int position = bundle2.getInt("index") + 1;
                // A means inserted, P changed and R removed. Any other action, including a missing
                // one, is ignored.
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

    public MainObserver(Object obj, int i2) {
        this.switchingField = i2;
        this.switchingField2 = obj;
    }
}
