package app.ads.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.MediationSdkExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's example: the mediation SDK's part, with a user who taps each ad and closes the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MediationSdkExampleTest {
    private static String play(String splashSlot, String interstitialSlot) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MediationSdkExample.run(activity, container, splashSlot, interstitialSlot, new PrintStream(bytes, true));
        shadowOf(Looper.getMainLooper()).idle();
        if (container.getChildCount() > 0) {
            container.getChildAt(0).performClick();
        }
        if (decor.getChildCount() > before) {
            ViewGroup ad = (ViewGroup) decor.getChildAt(before);
            ad.performClick();
            ad.getChildAt(0).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        System.out.print(bytes);
        return bytes.toString().trim().replace(System.lineSeparator(), "|");
    }

    @Test
    public void adsLoadShowClickAndClose() throws Exception {
        assertEquals("GdtSplashLoader 60000|GdtSplashLoader ad 60009|GdtInterstitialLoader 60008"
                + "|GdtInterstitialLoader ad 60011|GdtInterstitialLoader ad 60009|GdtSplashLoader ad 60004"
                + "|GdtInterstitialLoader ad 60004|GdtInterstitialLoader ad 60006|GdtSplashLoader ad 60013",
                play("splash", "interstitial"));
    }

    @Test
    public void emptySlotsAnswerNoAd() throws Exception {
        assertEquals("GdtSplashLoader 60001 AdnError(5004, no ad for an empty slot id)"
                + "|GdtInterstitialLoader 60001 AdnError(5004, no ad for an empty slot id)", play("", ""));
    }
}
