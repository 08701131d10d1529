/*
 * Robolectric tests that drive the settings screen hosted in MainActivity and the about screen it
 * opens. Before each test MainActivity is built, its settings page is opened and the main looper
 * drained, so the SettingsFragment in fragment_container can be fetched and its fields read or
 * replaced directly. Tests click rows and dialogs, then check stored preferences, the global night
 * mode, HTTP answers from a ClientHandler thread, and the intents started toward the about, web
 * view and outside pages. After each test the night mode is put back to follow the system, because
 * it is process-wide and would carry into later tests.
 */
package com.raltelin.sharing.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import ads.ClientHandler;

import com.google.android.material.appbar.MaterialToolbar;
import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.activities.MainActivity.fragments.SettingsFragment;
import com.raltelin.sharing.activities.about.AboutActivity;
import com.raltelin.sharing.services.ServerService;
import com.thsseek.shared.ui.webview.WebViewActivity;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
    /**
     * Both fields are set afresh by openSettings before every test; settings can only be looked up
     * after idle() has run the queued work.
     */
    MainActivity main;
    SettingsFragment settings;

    @Before
    public void openSettings() {
        // Set before the activity is built so the value is already in place when MainActivity
        // starts; it points at the loopback address.
        System.setProperty("ads.baseUrl", "http://127.0.0.1:9/");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openSettings();
        // Runs the tasks queued on the main looper, such as a pending fragment transaction, before
        // the fragment is looked up.
        idle();
        settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Robolectric's paused main looper runs posted work only when told to; this runs everything
     * queued so far.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetNightMode() {
        // The default night mode is static state of AppCompatDelegate shared by every test in the
        // process, so the dark theme test would otherwise leave dark mode on.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void disablingUploadsIsStoredAndTheServerRefusesUploads() throws Exception {
        // Clicking the whole row, not the switch itself, is expected to toggle the switch and
        // store UPLOAD_DISABLE as true in the default preferences.
        settings.getView().findViewById(R.id.upload_disable_row).performClick();
        assertTrue(settings.uploadDisableSwitch.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("UPLOAD_DISABLE", false));

        // A separate ServerService instance reads the same default preferences, so it should see
        // the flag just written.
        ServerService service = Robolectric.buildService(ServerService.class).create().get();
        // Port 0 lets the system pick a free port; the client connects first, so accept() returns
        // at once with the connected socket handed to ClientHandler.
        try (ServerSocket server = new ServerSocket(0); Socket client = new Socket("127.0.0.1", server.getLocalPort())) {
            new Thread(new ClientHandler(service, server.accept())).start();
            // Content-Length 3 matches the three body bytes, so the request is complete, yet the
            // upload must be refused with 403 instead of stored.
            client.getOutputStream().write("POST /upload/a.txt HTTP/1.1\r\nContent-Length: 3\r\n\r\nabc".getBytes(StandardCharsets.UTF_8));
            // readAllBytes returns only at end of stream, so this relies on ClientHandler closing
            // the connection after answering.
            String answer = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.startsWith("HTTP/1.1 403"));
        }
    }

    @Test
    public void pickingDarkThemeSetsNightModeAndSummary() {
        settings.getView().findViewById(R.id.theme_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row index 2 of the theme list is expected to give MODE_NIGHT_YES and the theme_dark
        // summary text.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(main.getString(R.string.theme_dark), settings.themeText.getText().toString());
    }

    @Test
    public void failedCommitSetsTheSwitchBack() {
        // The real preferences are kept so the test can check afterwards that nothing reached
        // them.
        SharedPreferences real = settings.preferences;
        ClassLoader loader = getClass().getClassLoader();
        // A dynamic Editor proxy: commit() returns false and every other call returns the proxy
        // itself, so chained calls such as putBoolean(...).commit() go through but end in a failed
        // commit.
        Object failing = Proxy.newProxyInstance(loader, new Class<?>[]{SharedPreferences.Editor.class},
                (e, m, a) -> m.getName().equals("commit") ? (Object) false : e);
        // edit() on this proxy returns the failing editor, so the fragment's write cannot succeed.
        settings.preferences = (SharedPreferences) Proxy.newProxyInstance(loader, new Class<?>[]{SharedPreferences.class}, (p, m, a) -> failing);
        // Setting the switch fires its listener, which is expected to undo the change when commit
        // reports false.
        settings.usersBlockSwitch.setChecked(true);
        assertFalse(settings.usersBlockSwitch.isChecked());
        assertFalse(real.contains("USERS_BLOCK"));
    }

    @Test
    public void languageDialogStoresOnlyACheckedRow() {
        // languageDialog is reused for both shows, so the ListView fetched here is the same one
        // for the second half.
        settings.languageDialog.show();
        ListView list = settings.languageDialog.getListView();
        // With no row checked, pressing the positive button must write no LANGUAGE value.
        list.clearChoices();
        settings.languageDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(settings.preferences.contains("LANGUAGE"));

        settings.languageDialog.show();
        // Row 1 is expected to store the language code zh.
        list.setItemChecked(1, true);
        settings.languageDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("zh", settings.preferences.getString("LANGUAGE", null));
    }

    @Test
    public void aboutLinksOpenThePages() {
        // The page covers the main screen's server button too.
        assertTrue(main.findViewById(R.id.fragment_container).getZ() > main.findViewById(R.id.server_button).getZ());
        settings.getView().findViewById(R.id.about_row).performClick();
        // The about row starts AboutActivity by intent, which Robolectric records instead of
        // launching, so the activity is built by hand from that intent.
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", activity.getBinding().versionText.getText().toString());
        MaterialToolbar toolbar = activity.getBinding().toolbar;
        assertEquals(main.getString(R.string.settings_about), toolbar.getTitle().toString());

        activity.getBinding().privacyCard.performClick();
        // The privacy card starts WebViewActivity with the page address in a url extra, and that
        // address must be what the web view loads.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.getBinding().webView;
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so page-finished is fired by hand; it should hide
        // the progress bar and copy the page title to the action bar.
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        assertEquals(View.GONE, web.getBinding().progressBar.getVisibility());
        assertEquals(view.getTitle(), web.getSupportActionBar().getTitle().toString());

        // The registry text hands its address to whatever app handles ACTION_VIEW rather than to
        // WebViewActivity.
        activity.getBinding().registryText.performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://beian.miit.gov.cn", site.getDataString());

        // The toolbar's navigation button is found by type among the toolbar's children; clicking
        // it should finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(activity.isFinishing());
    }
}
