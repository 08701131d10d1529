/*
 * Exercises the GDT adapters, and one Kuaishou loader, without the mediation SDK driving them.
 * Every loader or ad gets the same Bridge lambda as its callback, and that lambda appends each
 * call's code and value set to two parallel lists. Assertions read the codes in call order and
 * pull results out of the value sets by integer key, such as the loaded ad, an ad list or an
 * error. Loads complete through main-looper tasks, so each load is followed by idle() before
 * anything is read.
 */
package app.ads.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ads.adapter.AdnError;
import app.ads.adapter.KsNativeAdWrapper;
import app.ads.gdt.GdtBannerAd;
import app.ads.gdt.GdtBannerLoader;
import app.ads.gdt.GdtExpressNativeAd;
import app.ads.gdt.GdtFeedNativeAd;
import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.kwad.sdk.api.KsLoadManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each loader family through the listener its adapter wires, on the GDT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdaptersTest {
    /**
     * JUnit creates a new instance per test, so the activity and both lists are fresh in every
     * test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> codes = new ArrayList<>();
    private final List<ValueSet> values = new ArrayList<>();
    /**
     * codes and values stay index-aligned: values.get(n) is the value set of the nth bridge call.
     */
    private final Bridge bridge = (code, set, type) -> {
        codes.add(code);
        values.add(set);
        return null;
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLoadedThenExposed() {
        GdtSplashLoader loader = new GdtSplashLoader();
        loader.callback = bridge;
        loader.load(activity, "splash");
        idle();
        // The first bridge call carries the loaded ad under key 50005.
        GdtSplashAd ad = (GdtSplashAd) values.get(0).get(50005);
        ad.call(MediationCustomAd.SHOW, MediationValueSetBuilder.create()
                .add(MediationCustomAd.KEY_CALLBACK, bridge).add(MediationCustomAd.KEY_HOST, new FrameLayout(activity)).build(), Void.class);
        // SHOW is given the same bridge, so its code lands after the load's code in the one list.
        assertEquals(Arrays.asList(60000, 60009), codes);
        // The ad holds the same SDK splash object as its loader.
        assertEquals(loader.splashAd, ad.splashAd);
    }

    @Test
    public void bannerReportsOnlyTheFirstOfReceiveAndNoAd() {
        // Builds a MediationCustomBannerLoader over the bridge and loads through GdtBannerLoader.
        GdtBannerAd ad = new GdtBannerLoader(new MediationCustomBannerLoader(bridge, true, false)).load(activity, "banner");
        idle();
        // A no-ad arriving after the banner was received adds no second code; only the first of
        // the two outcomes is reported, and the cpm of 100 survives.
        new MediationAdListener(ad, 19).onNoAD(new AdError(1, "late"));
        assertEquals(Arrays.asList(60000), codes);
        assertEquals(100.0, ad.getCpm(), 0);
    }

    @Test
    public void bannerNullErrorReportsMinusOne() {
        // Built directly with no load, so the first listener event wins: onNoAD(null) reports -1
        // under key 50006, and the later onADReceive adds nothing.
        GdtBannerAd ad = new GdtBannerAd(new GdtBannerLoader(new MediationCustomBannerLoader(bridge, false, false)));
        new MediationAdListener(ad, 19).onNoAD(null);
        new MediationAdListener(ad, 19).onADReceive();
        assertEquals(Arrays.asList(60001), codes);
        assertEquals(-1, values.get(0).get(50006));
    }

    @Test
    public void nativeListOfTwoArrivesAsTwoWrappers() {
        GdtNativeLoader loader = new GdtNativeLoader();
        loader.callback = bridge;
        // Asks for two ads; both arrive in one bridge call as a list under key 50015.
        loader.load(activity, "native", 2);
        idle();
        assertEquals(Arrays.asList(60000), codes);
        List<?> ads = (List<?>) values.get(0).get(50015);
        assertEquals(2, ads.size());
        GdtNativeAd first = (GdtNativeAd) ads.get(0);
        assertFalse(first.handled);
        // The two wrappers hold different ad data objects, and neither is marked handled yet.
        assertFalse(first.adData == ((GdtNativeAd) ads.get(1)).adData);
    }

    @Test
    public void emptySlotReportsNoAd() {
        GdtNativeFeedLoader loader = new GdtNativeFeedLoader();
        loader.callback = bridge;
        // An empty slot id yields one callback with an AdnError of code 5004.
        loader.load(activity, "");
        idle();
        assertEquals(Arrays.asList(60001), codes);
        assertEquals(5004, ((AdnError) values.get(0).get(50006)).code);
    }

    /** Made by class name, as the mediation SDK makes an adapter. */
    private MediationCustomLoader make(String className) throws ReflectiveOperationException {
        // Needs a public no-arg constructor on each adapter class; the bridge is set afterwards.
        MediationCustomLoader loader = (MediationCustomLoader) Class.forName(className).getDeclaredConstructor().newInstance();
        loader.callback = bridge;
        return loader;
    }

    /**
     * answer indexes the bridge calls, so firstAd(3) is the first ad of the fourth call.
     */
    private Object firstAd(int answer) {
        return ((List<?>) values.get(answer).get(50015)).get(0);
    }

    @Test
    public void bannerAdapterLoadsAndItsShowAndClickReachTheSdk() throws Exception {
        make("app.ads.gdt.GdtBannerAdapter").load(activity, "banner");
        idle();
        FrameLayout container = new FrameLayout(activity);
        ((GdtBannerAd) values.get(0).get(50005)).show(container);
        container.getChildAt(0).performClick();
        // Load, show and click each add one code, in that order.
        assertEquals(Arrays.asList(60000, 1008, 1009), codes);
    }

    @Test
    public void nativeAdapterWrapsFeedOrTemplateAds() throws Exception {
        MediationCustomLoader loader = make("app.ads.gdt.GdtNativeAdapter");
        loader.load(activity, "native");
        idle();
        FrameLayout feed = new FrameLayout(activity);
        ((GdtFeedNativeAd) firstAd(0)).show(feed);
        feed.getChildAt(0).performClick();
        // express is set on the same loader, so the second load returns template ads; the first
        // round's three codes put that load's callback at index 3.
        loader.express = true;
        loader.load(activity, "native");
        idle();
        FrameLayout template = new FrameLayout(activity);
        ((GdtExpressNativeAd) firstAd(3)).show(template);
        template.getChildAt(0).performClick();
        assertEquals(Arrays.asList(60000, 1008, 1009, 60000, 1008, 1009), codes);
    }

    @Test
    public void expressLoaderAdPlaysItsVideoToTheEnd() throws Exception {
        make("app.ads.custom.GdtExpressLoader").load(activity, "express");
        idle();
        FrameLayout container = new FrameLayout(activity);
        // The host is set as the activity's content view, so it is attached to a window when SHOW
        // runs.
        activity.setContentView(container);
        ((GdtExpressAd) firstAd(0)).call(MediationCustomAd.SHOW, MediationValueSetBuilder.create()
                .add(MediationCustomAd.KEY_CALLBACK, bridge).add(MediationCustomAd.KEY_HOST, container).build(), Void.class);
        idle();
        assertEquals(Arrays.asList(60000, 60005), codes);
    }

    @Test
    public void kuaishouAdsReportVideoStartAndFinishAndAnEmptySlotIsNoAd() throws Exception {
        MediationCustomLoader loader = make("app.ads.adapter.KsNativeLoader");
        loader.load(activity, "ks");
        idle();
        // For Kuaishou the list entry is the MediationAdListener itself; its target wraps the
        // SDK's loaded ad, whose counters record each video start and finish.
        MediationAdListener reporter = (MediationAdListener) firstAd(0);
        reporter.reportVideoStart();
        reporter.reportVideoFinish();
        KsLoadManager.LoadedAd ad = (KsLoadManager.LoadedAd) ((KsNativeAdWrapper) reporter.getTarget()).ksNativeAd;
        assertEquals(Arrays.asList(1, 1), Arrays.asList(ad.videoStarts, ad.videoEnds));
        // Reusing the loader with an empty slot makes the second bridge call an error whose code
        // is KsLoadManager.NO_AD.
        loader.load(activity, "");
        idle();
        assertEquals(Arrays.asList(60000, 60001), codes);
        assertEquals(KsLoadManager.NO_AD, ((AdnError) values.get(1).get(50006)).code);
    }
}
