/*
 * Tests MainActivity's main screen: the server button starting and stopping ServerService,
 * permission and settings results through MainActivityCallback, bottom navigation and pager
 * staying in step, picked files reaching the server, and service messages opening a dialog. Setup
 * grants the notification permission, adds external storage and allows all-files access, so
 * hasPermissions holds until a test revokes a part. Dialogs are reset after startup, so
 * ShadowDialog.getLatestDialog only sees dialogs that a test opens.
 */
package com.raltelin.sharing.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import app.ui.MainActivityCallback;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.services.ServerService;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    Application app;
    MainActivity activity;

    @Before
    public void start() {
        // System properties persist across tests in the JVM, so this replaces any ad base URL left
        // by the ad tests.
        System.setProperty("ads.baseUrl", "http://127.0.0.1:9/");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(NOTIFY);
        ShadowEnvironment.addExternalDir("sdcard");
        allFilesAccess(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during startup before the dialog record is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
    }

    /**
     * MODE_ERRORED denies the MANAGE_EXTERNAL_STORAGE app op for this app's uid; MODE_ALLOWED
     * grants it.
     */
    void allFilesAccess(boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Each call consumes one recorded start, so null right after a result means that result
     * started nothing.
     */
    Intent startedService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Idles first so a posted dialog is shown; returns null when no dialog is showing, letting
     * tests assert that none opened.
     */
    String dialogText(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(id)).getText().toString() : null;
    }

    @Test
    public void serverButtonStartsServerShowsAddressThenStops() {
        assertTrue(activity.hasPermissions());
        activity.binding.serverButton.performClick();
        Intent intent = startedService();
        assertEquals(ServerService.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the start without running the service, so it is created and started
        // by hand from the captured intent.
        ServiceController<ServerService> service = Robolectric.buildService(ServerService.class, intent).create().startCommand(0, 1);
        assertEquals(Boolean.TRUE, ServerService.running.getValue());
        // The dialog must show the device IP with port 2999.
        String address = "http://" + ServerService.getIpAddress() + ":2999";
        assertEquals(address, dialogText(R.id.tv_address));
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qr_code_view)).getDrawable());

        // A second click while running stops the service; destroying it sets running back to
        // false.
        activity.binding.serverButton.performClick();
        assertEquals(ServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(Boolean.FALSE, ServerService.running.getValue());
    }

    @Test
    public void permissionResults() {
        // With the rationale flag set, a denial shows no dialog and starts nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY, true);
        activity.pendingStart = true;
        new MainActivityCallback(activity, 0).onActivityResult(Collections.singletonMap(NOTIFY, false));
        assertNull(startedService());
        assertNull(dialogText(android.R.id.message));

        // Without the rationale flag, a denial opens the permissions description dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY, false);
        new MainActivityCallback(activity, 0).onActivityResult(Collections.singletonMap(NOTIFY, false));
        assertNull(startedService());
        assertEquals(activity.getString(R.string.perms_description), dialogText(android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();

        // A grant starts the pending server and clears pendingStart.
        new MainActivityCallback(activity, 0).onActivityResult(Collections.singletonMap(NOTIFY, true));
        assertNotNull(startedService());
        assertFalse(activity.pendingStart);
    }

    @Test
    public void settingsAndAllFilesResults() {
        // Request code 1 with all-files access allowed starts the pending server.
        activity.pendingStart = true;
        new MainActivityCallback(activity, 1).onActivityResult(null);
        assertNotNull(startedService());

        // With access denied, code 1 starts nothing and code 2 opens the description dialog.
        allFilesAccess(false);
        activity.pendingStart = true;
        new MainActivityCallback(activity, 1).onActivityResult(null);
        assertNull(startedService());
        new MainActivityCallback(activity, 2).onActivityResult(null);
        assertEquals(activity.getString(R.string.perms_description), dialogText(android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();

        // Once access is allowed again, code 2 starts the service.
        allFilesAccess(true);
        new MainActivityCallback(activity, 2).onActivityResult(null);
        assertNotNull(startedService());
    }

    @Test
    public void navigationAndPagesFollowEachOther() {
        // Menu and pager follow each other: Send selects page 1, page 0 checks the first menu
        // item, and the toolbar title follows the page.
        activity.binding.bottomNavigation.setSelectedItemId(R.id.menu_Send);
        assertEquals(1, activity.binding.viewPager.getCurrentItem());
        activity.binding.viewPager.setCurrentItem(0);
        assertTrue(activity.binding.bottomNavigation.getMenu().getItem(0).isChecked());
        activity.binding.viewPager.setCurrentItem(1);
        assertTrue(activity.binding.bottomNavigation.getMenu().findItem(R.id.menu_Send).isChecked());
        assertEquals(activity.getString(R.string.menu_send), activity.binding.toolbar.getTitle().toString());
        activity.binding.bottomNavigation.setSelectedItemId(R.id.menu_Received);
        assertEquals(0, activity.binding.viewPager.getCurrentItem());
    }

    @Test
    public void pickedFilesReachTheServer() {
        // The action and extra key are the strings AddFilesActivity returns on confirm.
        Intent data = new Intent("ACTION_ADD_FILES").putStringArrayListExtra("com.example.sharing.services.FILE_PATHS",
                new ArrayList<>(Collections.singletonList("/sdcard/a.txt")));
        activity.onPickerResult(new ActivityResult(Activity.RESULT_OK, data));
        // An OK result hands the paths to ServerService, where findShared can then find them.
        assertNotNull(ServerService.findShared("/sdcard/a.txt"));
    }

    @Test
    public void messageBundleOpensDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Server error");
        bundle.putString("message", "port in use");
        // A bundle posted to ServerService.messages opens a dialog showing its "message" value.
        ServerService.messages.setValue(bundle);
        assertEquals("port in use", dialogText(android.R.id.message));
    }
}
