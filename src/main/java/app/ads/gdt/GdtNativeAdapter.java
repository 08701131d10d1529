/*
 * Loads GDT native ads per SDK request and turns each into the matching mediation ad type. The
 * class is its own GDT listener. onADLoaded wraps every result, links each to callback and reports
 * all of them in one success call. onNoAD reports the GDT error as a failure.
 */
package app.ads.gdt;

import android.content.Context;

import app.ads.adapter.AdnError;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomGMAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The native adapter the mediation SDK makes by class name. Each loaded GDT ad is drawn from its
 * template (GdtExpressNativeAd) when the SDK's slot is express, else by the app (GdtFeedNativeAd);
 * their shows and clicks go to callback.
 */
public final class GdtNativeAdapter extends MediationCustomLoader implements NativeADUnifiedListener {
    @Override
    public void load(Context context, String slotId) {
        // Always asks GDT for exactly one ad.
        new NativeUnifiedAD(context, slotId, this).loadData(1);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        List<MediationCustomGMAd> ads = new ArrayList<>(list.size());
        for (NativeUnifiedADData data : list) {
            // express is read for each ad while wrapping, so its value at load time decides the
            // type.
            MediationCustomGMAd ad = express ? new GdtExpressNativeAd(data) : new GdtFeedNativeAd(data);
            ad.mGMAd = callback;
            ads.add(ad);
        }
        // An empty list from GDT still reports success, with an empty list under 50015.
        callback.call(60000, MediationValueSetBuilder.create().add(50015, ads).build(), null);
    }

    @Override
    public void onNoAD(AdError error) {
        callback.call(60001, MediationValueSetBuilder.create().add(50006, new AdnError(error)).build(), null);
    }
}
