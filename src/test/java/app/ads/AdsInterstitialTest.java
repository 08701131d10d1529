/*
 * Drives the main screen's interstitial ad flow against a local AdBackendServer. The served config
 * has a GDT interstitial slot and a 5000 ms reload interval. The test waits for the SDK to start
 * and checks that the ad entry is visible with a non-empty animation. It taps the entry, then
 * closes the ad through the overlay that showing adds to the window's decor view. Robolectric's
 * paused main looper is then advanced in virtual time to show that the next ad appears only once
 * the full interval has passed, and that a report request reaches the backend.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.adsdk.AdSdkState;

import com.airbnb.lottie.LottieAnimationView;
import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.thsseek.shared.viewmodel.InterstitialAdViewModel;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.adbackend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialTest {
    private AdBackendServer backend;

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * The shown ad is added to the decor view as one more direct child, so the count taken before
     * the tap is also the index of the ad overlay.
     */
    private static int overlays(MainActivity activity) {
        return ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
    }

    @Test
    public void entryTapShowsAnInterstitialAndACloseReloadsAfterTheInterval() throws Exception {
        backend = AdsTestSupport.backend(AdsTestSupport.config("s", "", "gdt-interstitial", 5000));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAdViewModel viewModel = activity.interstitialAdViewModel;
        // Polls with the main looper idled until the SDK has started and the view model expects to
        // reload after a close.
        AdsTestSupport.waitFor(() -> AdSdkState.sdkStarted && viewModel.reloadAfterClose);
        View entry = activity.adEntryView;
        assertTrue(entry.getVisibility() == View.VISIBLE);
        // With no animation URL, the entry draws its bundled animation.
        LottieAnimationView animation = entry.findViewById(R.id.animation_view);
        // The composition is set asynchronously, so it is polled rather than read once.
        AdsTestSupport.waitFor(() -> animation.getComposition() != null);
        assertFalse(animation.getComposition().getLayers().isEmpty());
        assertFalse(animation.getComposition().getBounds().isEmpty());
        // Child count before the ad is shown, used both to find the overlay and to check that
        // closing removes it.
        int before = overlays(activity);

        // The tap must end with the ad showing and loading already finished.
        entry.performClick();
        AdsTestSupport.waitFor(() -> viewModel.showing);
        assertFalse(viewModel.isLoading);
        // The overlay is the child at index before, the first one added after the count was taken.
        ViewGroup ad = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(before);
        // A click on the overlay itself must not close it; only the click on its first child
        // closes the ad, after which the decor view is back to its earlier child count.
        ad.performClick();
        ad.getChildAt(0).performClick();
        assertFalse(viewModel.showing);
        assertTrue(overlays(activity) == before);

        // 4000 ms of virtual time, still under the 5000 ms interval, must not show a new ad; the
        // further 1000 ms reaches exactly 5000 ms and does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(viewModel.showing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AdsTestSupport.waitFor(() -> viewModel.showing);
        // Each recorded request is an array whose element 0 is the path and whose element 2 is
        // searched for the report's fields.
        AdsTestSupport.waitFor(() -> backend.requests.stream()
                .anyMatch(r -> r[0].equals("/api/ad/report") && r[2].contains("adStatus=4")));
    }
}
