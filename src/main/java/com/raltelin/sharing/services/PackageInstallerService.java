/*
 * onStartCommand handles two kinds of start. A plain start runs TaskRunnable kind 0 on a new
 * thread. installFromStream writes the APK into a session and commits it. A start carrying
 * ACTION_STATUS is the installer reporting back on that session: it either asks for the user's
 * confirmation or gives the final status.
 */
package com.raltelin.sharing.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.IBinder;

import androidx.lifecycle.MutableLiveData;

import com.raltelin.sharing.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import task.TaskRunnable;

/**
 * Installs the APK at the content URI it is started with through a PackageInstaller session. The
 * outcome, a PackageInstaller status, is posted to installResult.
 */
public class PackageInstallerService extends Service {
    public static final String ACTION_STATUS = "com.raltelin.sharing.INSTALL_STATUS";
    public static final MutableLiveData<Integer> installResult = new MutableLiveData<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_STATUS.equals(intent.getAction())) {
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // The system asks the user to confirm; its answer comes back here.
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                // A service is not an activity, so the confirmation screen needs
                // FLAG_ACTIVITY_NEW_TASK. The service keeps running so that the later status start
                // can still reach it.
                startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                installResult.postValue(status);
                // stopSelf(startId) stops the service only if no newer start has arrived since
                // this one.
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            try {
                new TaskRunnable(0, this, intent).run();
            } catch (RuntimeException e) {
                Utils.log("PackageInstallerService. Exception:", e.toString());
                installResult.postValue(PackageInstaller.STATUS_FAILURE);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** Writes the APK into a new session and commits it; the status comes back as ACTION_STATUS. */
    public void installFromStream(InputStream stream) throws IOException {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            // Offset 0 and length -1 write one entry of unknown size. The stream is copied in 64
            // KiB chunks until it ends. fsync flushes the data to disk before the entry is closed.
            // The stream itself is left open for the caller.
            try (OutputStream out = session.openWrite("package.apk", 0, -1)) {
                byte[] buffer = new byte[65536];
                for (int read; (read = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                session.fsync(out);
            }
            Intent status = new Intent(this, PackageInstallerService.class).setAction(ACTION_STATUS);
            // The request code is the session id, so each session gets its own PendingIntent. From
            // Android 12 a mutability flag is required, and this one must be mutable because the
            // installer adds the status extras to the intent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            session.commit(PendingIntent.getService(this, sessionId, status, flags).getIntentSender());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
