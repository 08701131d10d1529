/*
 * Robolectric tests for ServerService's HTTP server on port 2999 and for the transfer progress
 * row. ServerService's static state, the transfers list and sharedFiles, is reset before each test
 * along with the default preferences, because it outlives any single service instance. The
 * exchange helper, also used by FastShareInstallTest, sends one raw request and reads until the
 * server closes, so each test sees the full answer for a listing, a download, an upload, a bad
 * request line and a refused upload. Other tests check that the accept loop in BackgroundTask ends
 * when its socket closes and how TaskRunnable draws each progress state on ShareAdapter's row.
 */
package com.raltelin.sharing.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import ads.BackgroundTask;
import ads.InterstitialAdListener;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.adaptersR.ShareAdapter;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import task.TaskRunnable;
import transfer.TransferState;

@RunWith(RobolectricTestRunner.class)
public class ServerServiceTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** Sends one request to 127.0.0.1 and reads the whole answer. */
    static String exchange(int port, String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // Five seconds bound each read, so a server that never closes fails the test with a
            // timeout instead of hanging it.
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            // readAllBytes returns only at end of stream, so the server must close the connection
            // after its answer.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    File file(String name, String text) throws Exception {
        // Any earlier file of the same name in the cache dir is overwritten.
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Before
    public void reset() {
        // These static collections survive between tests in one process, so leftovers would break
        // the transfers.get(0) and isEmpty checks.
        ServerService.transfers.clear();
        ServerService.sharedFiles.setValue(Collections.emptyList());
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    @Test
    public void sharesListsDownloadsAndReceivesFiles() throws Exception {
        File a = file("a.txt", "alpha");
        File b = file("b b.bin", "beta bytes");
        ServerService.addSharedPaths(Arrays.asList(a.getPath(), b.getPath()));
        // startCommand(0, 1) passes flags 0 and start ID 1; the server is expected to be listening
        // when it returns, since the next request is sent at once.
        ServiceController<ServerService> service = Robolectric.buildService(ServerService.class).create().startCommand(0, 1);
        try {
            assertEquals(Boolean.TRUE, ServerService.running.getValue());
            String page = exchange(2999, "GET / HTTP/1.1\r\n\r\n");
            assertTrue(page.startsWith("HTTP/1.1 200") && page.contains("a.txt") && page.contains("b b.bin"));
            // URLEncoder encodes the whole path, so the space in b b.bin becomes + and each slash
            // %2F; the server must decode it back to the full path.
            String download = exchange(2999, "GET /files/" + URLEncoder.encode(b.getPath(), "UTF-8") + " HTTP/1.1\r\n\r\n");
            // Content-Length 10 is the byte length of the text beta bytes.
            assertTrue(download.contains("Content-Length: 10\r\n"));
            assertTrue(download.contains("filename=\"b b.bin\""));
            assertTrue(download.endsWith("\r\n\r\nbeta bytes"));
            // The %20 in the upload name must be decoded, so the saved file is named up load.txt.
            String upload = exchange(2999, "POST /upload/up%20load.txt HTTP/1.1\r\nContent-Length: 5\r\n\r\nhello");
            assertTrue(upload.startsWith("HTTP/1.1 200"));
            // The transfer entry is only checked after the main looper has run its queued work.
            shadowOf(Looper.getMainLooper()).idle();
            TransferState received = ServerService.transfers.get(0);
            assertEquals(-1, received.progress);
            assertEquals("up load.txt", received.file.getName());
            assertEquals("hello", new String(Files.readAllBytes(received.file.toPath()), StandardCharsets.UTF_8));
        } finally {
            service.destroy();
        }
        // Destroying the service must set running back to false.
        assertEquals(Boolean.FALSE, ServerService.running.getValue());
    }

    @Test
    public void refusesABadRequestLineAndDisabledUploads() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("UPLOAD_DISABLE", true).commit();
        ServiceController<ServerService> service = Robolectric.buildService(ServerService.class).create().startCommand(0, 1);
        try {
            // A request line with no path or version gets 400.
            assertTrue(exchange(2999, "HELLO\r\n\r\n").startsWith("HTTP/1.1 400"));
            assertTrue(exchange(2999, "POST /upload/x.txt HTTP/1.1\r\nContent-Length: 3\r\n\r\nabc").startsWith("HTTP/1.1 403"));
            // With uploads disabled, the listing page must not contain any /upload/ target.
            assertFalse(exchange(2999, "GET / HTTP/1.1\r\n\r\n").contains("/upload/"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ServerService.transfers.isEmpty());
            // The refused upload must leave no file behind in receivedDir.
            assertFalse(new File(ServerService.receivedDir(context), "x.txt").exists());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void acceptLoopEndsWhenTheSocketCloses() throws Exception {
        // The accept loop runs on its own thread over the ServerSocket in holder.info; closing
        // that socket must end the loop within five seconds.
        InterstitialAdListener holder = new InterstitialAdListener(Robolectric.setupService(ServerService.class));
        holder.info = new ServerSocket(0);
        Thread loop = new Thread(new BackgroundTask(holder, 0));
        loop.start();
        ((ServerSocket) holder.info).close();
        loop.join(5000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void progressRowShowsEachState() {
        Context themed = new ContextThemeWrapper(context, R.style.Theme_Sharing);
        View view = LayoutInflater.from(themed).inflate(R.layout.item_transfer, null);
        ShareAdapter.ProgressViewHolder row = new ShareAdapter.ProgressViewHolder(view);
        TransferState state = new TransferState(new File("x"), 200);
        // Each of -1, -2 and -3 must draw a full, determinate bar with the percentage text hidden.
        for (long status : new long[] {-1, -2, -3}) {
            state.progress = status;
            // Run directly rather than posted, so the row is updated on the test thread before the
            // asserts.
            new TaskRunnable(7, row, state).run();
            assertEquals(100, row.progressIndicator.getProgress());
            assertFalse(row.progressIndicator.isIndeterminate());
            assertEquals(View.INVISIBLE, row.progressText.getVisibility());
        }
        // -4 is not one of the handled states, and the run is expected to throw.
        state.progress = -4;
        assertThrows(RuntimeException.class, () -> new TaskRunnable(7, row, state).run());
        // 50 of a 200-byte total: 50 * 100 / 200 = 25, shown as the text 25% and as bar progress
        // 25.
        state.progress = 50;
        new TaskRunnable(7, row, state).run();
        assertEquals("25%", row.progressText.getText().toString());
        assertEquals(25, row.progressIndicator.getProgress());
        // With a total of -1, any progress must show an indeterminate bar and no percentage text.
        TransferState unknown = new TransferState(new File("y"), -1);
        unknown.progress = 10;
        new TaskRunnable(7, row, unknown).run();
        assertTrue(row.progressIndicator.isIndeterminate());
        assertEquals(View.INVISIBLE, row.progressText.getVisibility());
    }
}
