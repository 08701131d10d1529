// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class NativeExpressAD extends LiteAbstractAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    /** Answers with count blank ad views when the slot id is set. */
    public void loadAD(int count) {
        handler.post(() -> {
            if (fill()) {
                List<NativeExpressADView> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    list.add(new NativeExpressADView(context));
                }
                listener.onADLoaded(list);
            } else {
                listener.onNoAD(new AdError(NO_AD, "no ad for an empty slot id"));
            }
        });
    }
}
