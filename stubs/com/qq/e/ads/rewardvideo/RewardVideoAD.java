// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

public final class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (fill()) {
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(new AdError(NO_AD, "no ad for an empty slot id"));
            }
        });
    }

    /** A blank video: shown at once, complete and rewarded on close; a tap on the body clicks. */
    public void showAD(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup[] ad = new ViewGroup[1];
        // GDT, unlike this stub, grants the reward once enough of the video has played rather than
        // when the close view is tapped.
        ad[0] = blankAd(parent, v -> listener.onADClick(), v -> {
            parent.removeView(ad[0]);
            listener.onVideoComplete();
            listener.onReward(Collections.singletonMap("transId", getExtraInfo().get("request_id")));
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }
}
