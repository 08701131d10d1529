/*
 * Drives MediationSdkExample once per test inside a Robolectric activity and prints what it wrote.
 * play collects the example's output in memory and runs the main looper so its posted work
 * happens. It then taps whatever landed in the container and in the window, and lets five
 * simulated seconds pass before printing.
 */
package app.ads.custom;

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

/**
 * The README's example, not a test: under Robolectric, MediationSdkExample plays the mediation
 * SDK's part and prints the bridge codes, with a user who taps each ad and closes the interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExampleRunner {
    private static void play(String splashSlot, String interstitialSlot) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Children added after this count belong to the example, so the first of them sits at
        // index before.
        int before = decor.getChildCount();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MediationSdkExample.run(activity, container, splashSlot, interstitialSlot, new PrintStream(bytes, true));
        shadowOf(Looper.getMainLooper()).idle();
        if (container.getChildCount() > 0) {
            container.getChildAt(0).performClick();
        }
        // The new window view is clicked, and then its first child is clicked.
        if (decor.getChildCount() > before) {
            ViewGroup ad = (ViewGroup) decor.getChildAt(before);
            ad.performClick();
            ad.getChildAt(0).performClick();
        }
        // Five seconds of looper time let delayed callbacks fire before the collected output is
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        System.out.print(bytes);
    }

    @Test
    public void adsWithSlotIds() throws Exception {
        play("splash", "interstitial");
    }

    @Test
    public void emptySlotIds() throws Exception {
        play("", "");
    }
}
