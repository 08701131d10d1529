/*
 * Robolectric tests for serving one content URI over a small HTTP server on port 3000, and for
 * PackageInstallerService. A nested ContentProvider serves the static file shared under a fixed
 * name and type; GdtSplashListener is built from FastShareActivity and that URI, the test talks to
 * port 3000 with raw sockets, and at the end it closes the listening socket kept in the viewModel
 * field. The other tests check isRootGetRequest on request lines, that an install writes one
 * installer session and starts a status service, and that an unreadable APK URI makes the service
 * stop itself.
 */
package com.raltelin.sharing.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import app.ads.GdtSplashListener;

import com.raltelin.sharing.activities.FastShareActivity.FastShareActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import task.TaskRunnable;

@RunWith(RobolectricTestRunner.class)
public class FastShareInstallTest {
    /**
     * Static because Robolectric creates the provider itself, so the provider can reach the test's
     * file only this way; the first test sets it before any request.
     */
    static File shared;

    /** Serves the one test file as photo.txt. */
    public static class FileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DISPLAY_NAME column is returned whatever projection is asked for, so the
            // server's filename comes out as photo.txt.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"photo.txt"});
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The length is read from the file each time it is opened, so rewriting shared later
            // changes what the next request receives.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(shared, ParcelFileDescriptor.MODE_READ_ONLY), 0, shared.length());
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fastShareServesTheUriToGetSlashOnly() throws Exception {
        // The body is 300,000 copies of a 10-byte string, 3,000,000 bytes in all, which is why
        // Content-Length 3000000 is expected.
        shared = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.txt");
        String body = "fast bytes".repeat(300_000);
        Files.write(shared.toPath(), body.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildContentProvider(FileProvider.class).create("test.files");
        FastShareActivity activity = Robolectric.buildActivity(FastShareActivity.class).create().get();
        // Construction is expected to start listening on port 3000 at once, since the next lines
        // connect without waiting.
        GdtSplashListener server = new GdtSplashListener(activity, Uri.parse("content://test.files/1"));
        try {
            // A browser's request from a client slower than the server: the file still waits in
            // the server's send buffer when it closes, and every byte arrives only when the
            // server has read the header lines too.
            String answer;
            try (Socket socket = new Socket("127.0.0.1", 3000)) {
                socket.getOutputStream().write(
                        "GET / HTTP/1.1\r\nHost: 127.0.0.1:3000\r\nUser-Agent: test\r\nAccept: */*\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                Thread.sleep(300);
                answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(answer.startsWith("HTTP/1.1 200 OK\r\n"));
            assertTrue(answer.contains("Content-Type: text/plain\r\n"));
            assertTrue(answer.contains("Content-Length: 3000000\r\n"));
            assertTrue(answer.contains("filename=\"photo.txt\""));
            // The body must follow the blank line exactly, with nothing after it.
            assertTrue(answer.endsWith("\r\n\r\n" + body));
            // Anything other than GET / gets an empty answer, meaning the server closes without
            // writing a response.
            assertEquals("", ServerServiceTest.exchange(3000, "POST / HTTP/1.1\r\n\r\n"));
            assertEquals("", ServerServiceTest.exchange(3000, "GET /x HTTP/1.1\r\n\r\n"));
            // A client that resets the connection during a download ends only its own exchange.
            Files.write(shared.toPath(), new byte[20_000_000]);
            try (Socket dropped = new Socket("127.0.0.1", 3000)) {
                dropped.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                // Reading at least one byte shows the transfer had begun before the reset.
                assertTrue(dropped.getInputStream().read(new byte[1000]) > 0);
                // Linger on with a zero timeout makes close() send a TCP reset instead of a normal
                // close.
                dropped.setSoLinger(true, 0);
            }
            assertTrue(ServerServiceTest.exchange(3000, "GET / HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 200 OK\r\n"));
        } finally {
            ((ServerSocket) server.viewModel).close();
        }
    }

    @Test
    public void rootGetCheckNeedsAMethodAndAPath() throws Exception {
        // An empty stream and a bare method with no path are both rejected; a full request line is
        // accepted.
        assertFalse(GdtSplashListener.isRootGetRequest(new ByteArrayInputStream(new byte[0])));
        assertFalse(GdtSplashListener.isRootGetRequest(new ByteArrayInputStream("GET\r\n".getBytes())));
        assertTrue(GdtSplashListener.isRootGetRequest(new ByteArrayInputStream("GET / HTTP/1.1\r\n".getBytes())));
    }

    @Test
    public void installWritesASessionAndCommitsIt() throws Exception {
        PackageInstallerService service = Robolectric.setupService(PackageInstallerService.class);
        // A four-byte stream is enough here: the test checks only that a session is created and a
        // status service started.
        service.installFromStream(new ByteArrayInputStream(new byte[] {'P', 'K', 3, 4}));
        // Exactly one session must exist after the stream is written and committed.
        assertEquals(1, service.getPackageManager().getPackageInstaller().getAllSessions().size());
        Intent status = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PackageInstallerService.ACTION_STATUS, status.getAction());
    }

    @Test
    public void serviceStopsAfterAnUnreadableUri() {
        PackageInstallerService service = Robolectric.setupService(PackageInstallerService.class);
        // A file URI under a directory that does not exist cannot be opened.
        Intent intent = new Intent().setData(Uri.fromFile(new File("/nonexistent/app.apk")));
        // The TaskRunnable runs directly on the test thread, so its exception reaches
        // assertThrows; the service must still stop itself.
        assertThrows(RuntimeException.class, () -> new TaskRunnable(0, service, intent).run());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
