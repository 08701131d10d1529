// Stand-in for the CSJ ad mediation SDK (not the real SDK): plays the SDK's part for the README example.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;

import java.io.PrintStream;

/**
 * Loads a splash into a container and an interstitial over an activity through the app's GDT
 * adapters, made by class name as the SDK makes them, and prints each bridge code they send: on the
 * loader's bridge (60000 or 60008 with the ad, 60001 with the error) and on the ad's (60009 shown,
 * 60004 clicked, 60006 closed, 60013 splash dismissed). Each ad is shown as soon as it arrives.
 */
public final class MediationSdkExample {
    private MediationSdkExample() {
    }

    public static void run(Activity activity, ViewGroup container, String splashSlot, String interstitialSlot, PrintStream out) throws ReflectiveOperationException {
        load("app.ads.custom.GdtSplashLoader", activity, splashSlot, container, out);
        load("app.ads.custom.GdtInterstitialLoader", activity, interstitialSlot, activity, out);
    }

    private static void load(String className, Activity activity, String slotId, Object host, PrintStream out) throws ReflectiveOperationException {
        MediationCustomLoader loader = (MediationCustomLoader) Class.forName(className).getDeclaredConstructor().newInstance();
        String name = className.substring(className.lastIndexOf('.') + 1);
        Bridge adEvents = (code, values, type) -> {
            out.println(name + " ad " + code);
            return null;
        };
        loader.callback = (code, values, type) -> {
            out.println(name + " " + code + (code == 60001 ? " " + values.get(50006) : ""));
            Object ad = values == null ? null : values.get(50005);
            if (ad instanceof MediationCustomAd && ((MediationCustomAd) ad).callback == null) {
                ((MediationCustomAd) ad).call(MediationCustomAd.SHOW, MediationValueSetBuilder.create()
                        .add(MediationCustomAd.KEY_CALLBACK, adEvents).add(MediationCustomAd.KEY_HOST, host).build(), Void.class);
            }
            return null;
        };
        loader.load(activity, slotId);
    }
}
