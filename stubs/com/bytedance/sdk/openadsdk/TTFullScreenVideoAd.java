// Stand-in for the CSJ ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** A blank full-screen ad: a tap on the body clicks, a tap on the corner view closes. */
public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private final MediationBaseManager manager = new MediationBaseManager();

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    /**
     * This stub draws over the activity's window and never calls onVideoComplete or
     * onSkippedVideo, whereas the CSJ SDK plays the video in its own activity and reports its end
     * or skip.
     */
    public void showFullScreenVideoAd(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(0xFF009688);
        ad.setOnClickListener(v -> listener.onAdVideoBarClick());
        View close = new View(activity);
        close.setBackgroundColor(0xFFFFFFFF);
        close.setOnClickListener(v -> {
            parent.removeView(ad);
            listener.onAdClose();
        });
        ad.addView(close, new FrameLayout.LayoutParams(96, 96, 0x35));
        parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        manager.setShowEcpm(new MediationAdEcpmInfo("csj", codeId, "100"));
        listener.onAdShow();
    }
}
