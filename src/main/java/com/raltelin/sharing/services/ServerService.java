/*
 * Runs the server as a foreground service. onStartCommand posts the notification, opens the socket
 * once and starts the accept loop on its own thread; onDestroy closes the socket. The static state
 * is shared with the pages. sharedFiles is copied and replaced on every change. Transfer changes
 * from any thread are posted to the main looper, which updates transfers and then emits one
 * transferChanges bundle for each change.
 */
package com.raltelin.sharing.services;

import ads.BackgroundTask;
import ads.InterstitialAdListener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import chosen.ChosenFile;

import com.raltelin.sharing.R;
import com.raltelin.sharing.common.Utils;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import transfer.TransferState;

/**
 * The sharing server on port 2999: serves the shared files and receives uploads into the received
 * transfers. The lists and flags are static so the pages can show them while the service is off.
 */
public class ServerService extends Service {
    public static final int PORT = 2999;
    /** Whether the server socket is open; the main screen observes it. */
    public static final MutableLiveData<Boolean> running = new MutableLiveData<>(false);
    /** A dialog to show on the main screen: "title" and "message". */
    public static final MutableLiveData<Bundle> messages = new MutableLiveData<>();
    /** The shared files; each change sets a new list (main thread only). */
    public static final MutableLiveData<List<ChosenFile>> sharedFiles = new MutableLiveData<>(Collections.emptyList());
    /** The received transfers, changed on the main thread only, each change told by transferChanges. */
    public static final ArrayList<TransferState> transfers = new ArrayList<>();
    /** One bundle per change: action A (added), P (progress) or R (removed) and the list index. */
    public static final MutableLiveData<Bundle> transferChanges = new MutableLiveData<>();

    /**
     * Bound to the main looper, so changeTransfer can update the list and call setValue on the
     * main thread whatever thread calls it.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Holds this service (host) and the server socket (info) for the accept loop. */
    public InterstitialAdListener holder;

    public static void addSharedPaths(List<String> paths) {
        // Works on a copy and then sets a new list, so an observer holding the old list never sees
        // it change. A path that was already shared before this call is skipped.
        ArrayList<ChosenFile> files = new ArrayList<>(sharedFiles.getValue());
        for (String path : paths) {
            if (findShared(path) == null) {
                files.add(new ChosenFile(path, new File(path).getName()));
            }
        }
        sharedFiles.setValue(files);
    }

    public static void removeShared(ChosenFile file) {
        ArrayList<ChosenFile> files = new ArrayList<>(sharedFiles.getValue());
        // remove drops the first element equal to file. If none is equal, the same contents are
        // set again and observers are still notified.
        files.remove(file);
        sharedFiles.setValue(files);
    }

    /** The shared file with this path, or null: only shared files are served. */
    public static ChosenFile findShared(String path) {
        for (ChosenFile file : sharedFiles.getValue()) {
            if (file.path.equals(path)) {
                return file;
            }
        }
        return null;
    }

    /** Tells the lists of a change from any thread; A adds the transfer, R removes it. */
    public static void changeTransfer(TransferState state, char action) {
        mainHandler.post(() -> {
            if (action == 'A') {
                transfers.add(state);
            }
            int index = transfers.indexOf(state);
            // A transfer that is not in the list sends nothing. An example is a progress change
            // that arrives after the transfer was removed.
            if (index < 0) {
                return;
            }
            // The index is read before the removal, so the bundle carries the old position.
            // Removing b from [a, b] sends R with index 1 and leaves [a].
            if (action == 'R') {
                transfers.remove(index);
            }
            Bundle bundle = new Bundle();
            bundle.putChar("action", action);
            bundle.putInt("index", index);
            // setValue gives each bundle to the active observers immediately, so consecutive
            // changes are never merged into one.
            transferChanges.setValue(bundle);
        });
    }

    /**
     * This device's IPv4 address on the local network (Wi-Fi or hotspot) when it has one, else its
     * first other IPv4 address but loopback, or null without a network.
     */
    public static String getIpAddress() {
        String found = null;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        // isSiteLocalAddress matches 10.x.x.x, 172.16.x.x to 172.31.x.x and
                        // 192.168.x.x. The first such address is returned at once, while found
                        // keeps only the first other non-loopback IPv4 address.
                        if (address.isSiteLocalAddress()) {
                            return address.getHostAddress();
                        }
                        found = found == null ? address.getHostAddress() : found;
                    }
                }
            }
        } catch (SocketException e) {
            // On an error the search stops, and whatever fallback was found so far is returned.
            Utils.log("getIpAddress(). SocketException:", e.getMessage());
        }
        return found;
    }

    /** Where uploads are saved. */
    public static File receivedDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable. Uploads then go
        // under the app's internal files instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "received");
        }
        dir.mkdirs();
        return dir;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8.0. Creating a channel with an id that
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("server", getString(R.string.server_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, "server")
                .setSmallIcon(R.drawable.ic_transfer_running)
                .setContentTitle(getString(R.string.server_running))
                .setContentText("http://" + getIpAddress() + ":" + PORT)
                .build();
        // The service goes foreground before the socket opens, so the notification is already
        // shown even when the open fails and the service stops at once.
        startForeground(1, notification);
        // A repeated start finds holder already set and leaves the running server alone, instead
        // of binding port 2999 a second time.
        if (holder == null) {
            holder = new InterstitialAdListener(this);
            try {
                holder.info = new ServerSocket(PORT);
            } catch (IOException e) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.server_error));
                bundle.putString("message", e.getMessage());
                messages.setValue(bundle);
                // Clearing holder lets a later start try again. messages carries the error text to
                // the dialog on the main screen.
                holder = null;
                stopSelf();
                return START_NOT_STICKY;
            }
            new Thread(new BackgroundTask(holder, 0)).start();
            running.setValue(true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (holder != null) {
            // Closing the socket also makes any accept blocked on it throw a SocketException.
            try {
                ((ServerSocket) holder.info).close();
            } catch (IOException e) {
                Utils.log("ServerService.onDestroy. IOException:", e.getMessage());
            }
            holder = null;
        }
        running.setValue(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
