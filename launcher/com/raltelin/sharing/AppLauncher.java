/*
 * Starts the app's own entry point under Robolectric and keeps it running so its screens can be
 * inspected. launch builds one intent from system properties and starts either a service or an
 * activity. It then loops: it advances the main looper, starts what the app asked for meanwhile
 * and snapshots the windows. shot and shots persist across the loop, so each window is written
 * once per size and the files sort in the order they were written.
 */
package com.raltelin.sharing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of starting the app, run under Robolectric with the real SharingApp and manifest:
 * starts an activity (default the launcher) or a service, then plays Android for the given seconds
 * (runs the main looper, starts the activities and services the app asks for) and writes a PNG of
 * each window it shows under target/screens/. Settings are system properties: launch.activity,
 * launch.service, launch.action, launch.data, launch.extras (k=v,k=v; a content: or file: value
 * is a Uri), launch.grant (true grants
 * the app's permissions), launch.seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Maps each root view to the size key last written for it; an unchanged key skips that window.
     */
    private final Map<View, Integer> shot = new HashMap<>();
    /**
     * A running count used as the file-name prefix.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the property equals true, ignoring case.
        if (Boolean.getBoolean("launch.grant")) {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that requests no permissions gives null here, and nothing is granted.
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        }
        Intent intent = new Intent(System.getProperty("launch.action", Intent.ACTION_MAIN));
        if (System.getProperty("launch.data") != null) {
            intent.setData(Uri.parse(System.getProperty("launch.data")));
        }
        // An unset property splits into one empty string, which has no equals sign and is skipped.
        // The key ends at the first equals sign, so a=b=c puts b=c under a, and =x, whose key is
        // empty, is skipped.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            // a value with a content or file scheme is handed on as a Uri (EXTRA_STREAM, say)
            if (value.startsWith("content:") || value.startsWith("file:")) {
                intent.putExtra(pair.substring(0, eq), Uri.parse(value));
            } else {
                intent.putExtra(pair.substring(0, eq), value);
            }
        }
        String service = System.getProperty("launch.service");
        // A service name takes precedence, and launch.activity is then ignored.
        if (service != null) {
            intent.setComponent(new ComponentName(app, service));
            startService(intent);
        } else {
            String activity = System.getProperty("launch.activity");
            if (activity == null) {
                activity = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                        .getComponent().getClassName();
            }
            intent.setComponent(new ComponentName(app, activity));
            startActivity(intent);
        }
        // The run is bounded by wall-clock time; the default of 5 gives 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Sleeping as long as the looper advanced keeps its clock near real time, so work on
            // other threads gets a comparable amount of time.
            Thread.sleep(50);
            // Under Robolectric the app's start calls are only recorded. These loops drain them in
            // order, including any that the starts themselves record.
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) startActivity(next);
            while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
            screenshots();
        }
        // A last pass catches the windows drawn during the final interval.
        screenshots();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws ClassNotFoundException {
        System.out.println("launcher: starting activity " + intent);
        // The class is loaded by name from the component, and the intent goes to the controller so
        // the activity sees its action, data and extras.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(type, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        // Intents with no explicit component name no class to load, so they are dropped.
        if (intent.getComponent() == null) return;
        System.out.println("launcher: starting service " + intent);
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Creates the service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Writes each window drawn since the last call, once per change of its size. */
    private void screenshots() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Windows that are not laid out yet have a zero dimension and are left for a later
            // pass.
            if (root == null || root.getWidth() == 0 || root.getHeight() == 0) continue;
            // A 1080 by 1920 window gives 1080*31+1920 = 35400.
            int key = root.getWidth() * 31 + root.getHeight();
            if (Integer.valueOf(key).equals(shot.get(root))) continue;
            shot.put(root, key);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Characters other than letters, digits and dots become underscores, so a window named
            // a/b written first becomes 1-a_b.png.
            File file = new File(dir, (++shots) + "-" + name.replaceAll("[^A-Za-z0-9.]", "_") + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("launcher: wrote " + file);
        }
    }
}
