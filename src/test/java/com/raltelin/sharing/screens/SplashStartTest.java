/*
 * Robolectric test of a first launch through SplashActivity. With the privacy agreement cleared
 * and an empty ad config stored through PreferencesRepository, the splash should show a privacy
 * dialog, and accepting it should start MainActivity and finish the splash. Because the splash
 * works partly off the main thread, each step polls, draining the main looper and sleeping 20 ms,
 * until the dialog, the started intent and finally the stored agreement appear, giving up after
 * about 2 s, 5 s and 5 s.
 */
package com.raltelin.sharing.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.activities.splash.SplashActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import preferences.PreferencesRepository;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Test
    public void firstStartAsksPrivacyThenOpensMainWithoutSplashAd() throws Exception {
        System.setProperty("ads.baseUrl", "http://127.0.0.1:9/");
        PreferencesRepository repository = PreferencesRepository.get(RuntimeEnvironment.getApplication());
        // The repository setters are Kotlin suspend functions, so from Java they run inside
        // runBlocking with the continuation passed by hand.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.setAgreePrivacy(false, cont));
        // The empty ad config is what the test relies on for MainActivity to open with no splash
        // ad shown first.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.setAdConfig("", cont));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            Thread.sleep(20);
        }
        // If no dialog appeared while polling, dialog is still null and this line throws.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The agreement is written in the background while the splash goes on.
        Object agreed = null;
        for (int i = 0; i < 250 && !Boolean.TRUE.equals(agreed); i++) {
            Thread.sleep(20);
            // first() takes the current value of the agreePrivacy flow, read again on each pass
            // until it is true.
            agreed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(repository.getAgreePrivacy(), cont));
        }
        assertEquals(Boolean.TRUE, agreed);
    }
}
