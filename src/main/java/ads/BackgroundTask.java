/*
 * Runs one of several jobs on whichever thread executes it, picked by an integer type code fixed
 * at construction. The code comes with an untyped payload that each branch casts to the type it
 * expects. Two branches run blocking server loops: one accepts connections and hands each socket
 * to a ClientHandler on a new thread, while the default serves a single content URI to each client
 * whose request is a root GET. Another branch merges selected paths into a JSON recent-files list
 * on disk. The rest each make one call on a view, layout, stream or handler object.
 */
package ads;

import app.ads.GdtSplashListener;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.raltelin.sharing.activities.AddFilesActivity.AddFilesActivity;
import com.raltelin.sharing.activities.FastShareActivity.FastShareActivity;
import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.services.ServerService;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.motion.MaterialBackOrchestrator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fileutil.FileUtils;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run; a code with no case of its own, 1 included, falls through to the
     * file-serving default branch.
     */
    public final int taskType;
    /**
     * Cast to a different type in each branch, so a payload that does not match its taskType fails
     * with ClassCastException when run is called.
     */
    public final Object payload;

    public BackgroundTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Accept loop: every incoming connection is handled on its own thread
                InterstitialAdListener listener = (InterstitialAdListener) this.payload;
                // Throws NullPointerException here when the payload is null, before any socket is
                // touched.
                listener.getClass();
                try {
                    // listener.info holds the ServerSocket; the closed check is made before each
                    // accept, so the loop ends normally once the socket has been closed.
                    while (!((ServerSocket) listener.info).isClosed()) {
                        Socket socket = ((ServerSocket) listener.info).accept();
                        ClientHandler clientHandler = new ClientHandler((ServerService) listener.host, socket);
                        new Thread(clientHandler).start();
                    }
                    return;
                } catch (SocketException unused) {
                    // Closing the server socket from another thread makes a blocked accept throw
                    // SocketException, which ends the loop without logging.
                    return;
                } catch (IOException e) {
                    // Any other accept failure is logged and stops accepting for good.
                    Log.e("MYLOG", "Server.Accept(). IOException: " + e.getMessage());
                    return;
                }
            case 2:
                ((View) this.payload).requestLayout();
                return;
            case 3:
                ((CarouselLayoutManager) this.payload).setCarouselAlignment(((CarouselLayoutManager) this.payload).getCarouselAlignment());
                return;
            case 4:
                ViewUtils.requestFocusAndShowKeyboard((EditText) this.payload, false);
                return;
            case 5:
                ((MaterialBackOrchestrator) this.payload).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 6:
                StreamUtils.consume((ByteArrayInputStream) this.payload);
                return;
            case 7:
                ((ServiceHandler) this.payload).refresh();
                return;
            case 8:
                // Merge the selected paths into the recent files list, refreshing known entries
                AddFilesActivity addFilesActivity = (AddFilesActivity) this.payload;
                // Copied into an array so that matched slots can be nulled out without changing
                // selectedPaths itself.
                String[] paths = addFilesActivity.selectedPaths.toArray(new String[0]);
                try {
                    // A missing file starts an empty list; unparsable content in an existing file
                    // throws JSONException, which is logged below, and the file is not rewritten.
                    JSONArray recentFiles = addFilesActivity.recentFilesFile.exists() ?
                            new JSONArray(new String(FileUtils.readBytes(addFilesActivity.recentFilesFile))) :
                            new JSONArray();
                    for (int i = 0; i < recentFiles.length(); i++) {
                        JSONObject entry = recentFiles.getJSONObject(i);
                        // Entries whose path is missing or JSON null are skipped and kept
                        // unchanged.
                        if (!entry.isNull("path")) {
                            String listedPath = entry.getString("path");
                            for (int j = 0; j < paths.length; j++) {
                                if (listedPath.equals(paths[j])) {
                                    // Nulling the slot marks the path as already listed, so the
                                    // second loop does not append it. For example, list [a, b]
                                    // with selection [b, c] gives b a new time and appends c.
                                    paths[j] = null;
                                    // Every matching entry gets its own currentTimeMillis reading,
                                    // so the times can differ slightly within one batch.
                                    entry.put("lastSelectedTime", System.currentTimeMillis());
                                }
                            }
                        }
                    }
                    for (String path : paths) {
                        if (path != null) {
                            JSONObject newEntry = new JSONObject();
                            newEntry.put("path", path);
                            newEntry.put("lastSelectedTime", System.currentTimeMillis());
                            recentFiles.put(newEntry);
                        }
                    }
                    // The whole list is written back, replacing the file's previous contents.
                    FileUtils.writeBytes(addFilesActivity.recentFilesFile, recentFiles.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                } catch (JSONException e) {
                    Utils.log("saveFilesToRecent(). JSONException:", e.getMessage() + "\n" + Arrays.toString(e.getStackTrace()));
                    return;
                } catch (IOException e) {
                    // A read or write failure on the file is rethrown unchecked and ends run on
                    // this thread.
                    throw new RuntimeException(e);
                }
            default:
                // Serve the shared file to each client whose request passes the check
                GdtSplashListener server = (GdtSplashListener) this.payload;
                // The listener's context and userInfo fields carry the content URI and the
                // activity whose resolver opens it.
                Uri uri = (Uri) server.context;
                FastShareActivity fastShareActivity = (FastShareActivity) server.userInfo;
                try {
                    // Clients are served one at a time. Closing the server socket ends the loop
                    // quietly, while any other IOException from accept is logged and stops serving.
                    while (true) {
                        // Each accepted socket replaces the previous one in server.container, so
                        // that field always refers to the client currently being served.
                        server.container = ((ServerSocket) server.viewModel).accept();
                        // An I/O error with this client, a reset say, is logged and closes only its
                        // socket; the next client is served.
                        try {
                            // A request that fails isRootGetRequest gets no response at all; its
                            // socket is closed straight away.
                            if (!GdtSplashListener.isRootGetRequest(((Socket) server.container).getInputStream())) {
                                ((Socket) server.container).close();
                            } else {
                                // The header lines are read up to the blank line: closing a socket
                                // with unread input resets the connection before the client has it all.
                                while (!Utils.readLine(((Socket) server.container).getInputStream()).isEmpty()) {
                                }
                                // The content is reopened for each client, so every client
                                // receives the stream from its start.
                                AssetFileDescriptor descriptor = fastShareActivity.getContentResolver().openAssetFileDescriptor(uri, "r");
                                // When the resolver returns null, no headers or body are sent and
                                // the socket is simply closed.
                                if (descriptor != null) {
                                    // getLength returns AssetFileDescriptor.UNKNOWN_LENGTH, which
                                    // is -1, when the size is unknown, and that value is passed to
                                    // writeHeaders unchanged.
                                    long length = descriptor.getLength();
                                    InputStream input = descriptor.createInputStream();
                                    // The stream and the descriptor are closed after a failed write too.
                                    try {
                                        OutputStream outputStream = ((Socket) server.container).getOutputStream();
                                        GdtSplashListener.writeHeaders(outputStream, FileUtils.getFileName(fastShareActivity.getContentResolver(), uri), length);
                                        // The copy runs in 8192-byte chunks until read returns -1;
                                        // a 20000-byte file goes out as 8192, 8192 and 3616 bytes.
                                        byte[] buffer = new byte[8192];
                                        while (true) {
                                            int read = input.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                    } finally {
                                        input.close();
                                        descriptor.close();
                                    }
                                }
                                ((Socket) server.container).close();
                            }
                        } catch (IOException e) {
                            Utils.log("FastShareServer.serve. IOException:", e.getMessage());
                            ((Socket) server.container).close();
                        }
                    }
                } catch (SocketException unused) {
                    return;
                } catch (IOException e) {
                    Utils.log("FastShareServer.serve. IOException:", e.getMessage());
                    return;
                }
        }
    }
}
