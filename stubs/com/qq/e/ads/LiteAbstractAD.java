// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class LiteAbstractAD {
    /** The stand-in's price for a loaded ad; 0 before a load. */
    public static final int STAND_IN_ECPM = 100;
    /** The error the stand-in gives for an empty slot id. */
    public static final int NO_AD = 5004;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String posId;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private int ecpm;

    protected LiteAbstractAD(String posId) {
        this.posId = posId;
    }

    /** A load finds an ad when the slot id is set. */
    protected boolean fill() {
        boolean filled = posId != null && !posId.isEmpty();
        ecpm = filled ? STAND_IN_ECPM : 0;
        if (filled) {
            extraInfo.put("request_id", UUID.randomUUID().toString());
        }
        return filled;
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /** A blank full-size ad: a tap on the body clicks, a tap on the corner view closes. */
    protected static FrameLayout blankAd(ViewGroup parent, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(parent.getContext());
        ad.setBackgroundColor(0xFF3F51B5);
        ad.setOnClickListener(onClick);
        View close = new View(parent.getContext());
        close.setBackgroundColor(0xFFFFFFFF);
        close.setOnClickListener(onClose);
        ad.addView(close, new FrameLayout.LayoutParams(96, 96, 0x35));
        parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }
}
