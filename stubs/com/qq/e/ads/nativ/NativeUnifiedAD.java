// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class NativeUnifiedAD extends LiteAbstractAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        super(posId);
        this.listener = listener;
    }

    /** Answers with count ads when the slot id is set. */
    public void loadData(int count) {
        handler.post(() -> {
            if (fill()) {
                List<NativeUnifiedADData> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    list.add(new Data());
                }
                listener.onADLoaded(list);
            } else {
                listener.onNoAD(new AdError(NO_AD, "no ad for an empty slot id"));
            }
        });
    }

    private static final class Data implements NativeUnifiedADData {
        private NativeADEventListener eventListener;

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindAdToView(ViewGroup container) {
            blankAd(container, v -> eventListener.onADClicked(), v -> container.removeAllViews());
            eventListener.onADExposed();
        }
    }
}
