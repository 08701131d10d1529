/*
 * Loads one GDT reward video per load call and wraps it for the mediation SDK to show. load stores
 * the new RewardVideoAD before starting it. createAd runs on the load or cache event and wraps
 * that stored video in a RewardAd, whose show plays it.
 */
package app.ads.custom;

import android.app.Activity;
import android.content.Context;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/** Loads a GDT reward video for the mediation SDK; the listener answers on callback. */
public final class GdtRewardLoader extends MediationCustomLoader {
    public RewardVideoAD rewardVideoAD;
    public RewardAd ad;

    @Override
    public void load(Context context, String slotId) {
        // Clearing ad lets createAd build a fresh RewardAd for this load instead of keeping the
        // last one.
        ad = null;
        // The reward callbacks do not look at kind; 21 only keeps onVideoCached off the full-screen
        // and interstitial branches.
        rewardVideoAD = new RewardVideoAD(context, slotId, new MediationAdListener(this, 21));
        rewardVideoAD.loadAD();
    }

    /** Makes the ad on the first load or cache event; later events keep it. */
    public void createAd() {
        // A repeat event finds ad already set and leaves it, so both events end up with the same
        // RewardAd.
        if (ad == null) {
            ad = new RewardAd();
            ad.rewardVideoAD = rewardVideoAD;
        }
    }

    /** A loaded reward video; shown over the activity the mediation SDK passes. */
    public static final class RewardAd extends MediationCustomAd {
        public RewardVideoAD rewardVideoAD;

        @Override
        protected void show(Object host) {
            // host must be an Activity; any other object throws ClassCastException here.
            rewardVideoAD.showAD((Activity) host);
        }
    }
}
