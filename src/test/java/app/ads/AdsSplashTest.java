/*
 * Checks the splash screen's ad flow against a local AdBackendServer. launch serves a config with
 * the given GDT and CSJ splash slot ids, stores privacy agreement, builds SplashActivity and waits
 * until an ad view appears in the splash container. One test shows the GDT ad, closes it, and
 * expects the activity to finish into MainActivity and an ecpm report to be sent. The other gives
 * an empty GDT slot, so CSJ is used after a report carrying adn=gdt.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.activities.splash.SplashActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.PreferencesRepository;
import standin.adbackend.AdBackendServer;
import tracking.AdPlatform;

@RunWith(RobolectricTestRunner.class)
public class AdsSplashTest {
    /**
     * Set by launch and stopped after each test.
     */
    private AdBackendServer backend;

    @After
    public void stop() {
        backend.stop();
    }

    private SplashActivity launch(String gdtSlot, String csjSlot) throws Exception {
        // The interstitial slot "i" and reload interval 0 are fixed because only the splash slots
        // vary here.
        backend = AdsTestSupport.backend(AdsTestSupport.config(gdtSlot, csjSlot, "i", 0));
        PreferencesRepository repository = PreferencesRepository.get(RuntimeEnvironment.getApplication());
        // runBlocking waits for the suspend write to finish, so the agreement is stored before the
        // activity is built.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.setAgreePrivacy(true, cont));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup container = activity.getBinding().splashContainer;
        // A child in the splash container is the sign that some platform's splash ad was shown.
        AdsTestSupport.waitFor(() -> container.getChildCount() > 0);
        return activity;
    }

    @Test
    public void splashShownThenClosedLeadsToMain() throws Exception {
        // Both slots are set, so GDT is tried first and succeeds.
        SplashActivity activity = launch("gdt-splash", "csj-splash");
        ViewGroup ad = (ViewGroup) activity.getBinding().splashContainer.getChildAt(0);
        assertEquals(AdPlatform.GDT, activity.viewModel.platform);
        // The ad's first child closes it; closing must finish SplashActivity and start
        // MainActivity.
        ad.getChildAt(0).performClick();
        AdsTestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The ecpm report is sent asynchronously, so it is polled.
        AdsTestSupport.waitFor(() -> backend.requests.stream().anyMatch(r -> r[0].equals("/api/ad/ecpm/report")));
    }

    @Test
    public void gdtNoAdFallsBackToCsj() throws Exception {
        // An empty GDT slot makes GDT produce no ad, so by the time the container has a child the
        // platform on the view model is CSJ.
        SplashActivity activity = launch("", "csj-splash");
        assertEquals(AdPlatform.CSJ, activity.viewModel.platform);
        // The GDT failure is reported with adn=gdt even though the CSJ ad is shown.
        AdsTestSupport.waitFor(() -> backend.requests.stream()
                .anyMatch(r -> r[0].equals("/api/ad/report") && r[2].contains("adStatus=2") && r[2].contains("adn=gdt")));
        ViewGroup ad = (ViewGroup) activity.getBinding().splashContainer.getChildAt(0);
        ad.getChildAt(0).performClick();
        AdsTestSupport.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
