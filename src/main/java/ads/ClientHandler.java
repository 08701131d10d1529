/*
 * Serves one HTTP request per socket and then closes it. run reads the request line and headers,
 * keeping only Content-Length, and routes by method and path. respond writes each plain answer and
 * copy moves download and upload bodies. receive saves uploads and reports them through
 * ServerService.changeTransfer. page builds the listing whose links the /files/ route decodes.
 * Preferences are read again on every request, so a change applies to the next connection.
 */
package ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;

import app.ads.GdtSplashListener;

import chosen.ChosenFile;

import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.services.ServerService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import transfer.TransferState;

/**
 * One HTTP exchange on one connection: GET / is the page listing the shared files, GET /files/PATH
 * downloads one, POST /upload/NAME saves the body as a received file.
 */
public final class ClientHandler implements Runnable {
    public final ServerService service;
    public final Socket socket;

    public ClientHandler(ServerService service, Socket socket) {
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        try (Socket client = socket) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            String[] request = Utils.readLine(in).split(" ");
            // Stays -1 without a Content-Length header, which makes copy read the upload to the
            // end of the stream.
            long length = -1;
            for (String header = Utils.readLine(in); !header.isEmpty(); header = Utils.readLine(in)) {
                // Matched case-insensitively over the 15 characters of Content-Length:, so
                // content-length: 42 gives 42; a value that is not a number throws and is logged
                // below.
                if (header.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    length = Long.parseLong(header.substring(15).trim());
                }
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
            boolean uploadDisabled = preferences.getBoolean("UPLOAD_DISABLE", false);
            // GET / HTTP/1.1 splits into three parts; any other count, or a third part not
            // starting with HTTP/, gets a 400.
            if (request.length != 3 || !request[2].startsWith("HTTP/")) {
                respond(out, "400 Bad Request", "Bad request");
            } else if (preferences.getBoolean("USERS_BLOCK", false)) {
                respond(out, "403 Forbidden", "Blocked");
            } else if (request[0].equals("GET") && request[1].equals("/")) {
                respond(out, "200 OK", page(!uploadDisabled));
            } else if (request[0].equals("GET") && request[1].startsWith("/files/")) {
                // Strips /files/ and decodes, reversing the URLEncoder step in page, so a space
                // sent as + comes back as a space.
                ChosenFile file = ServerService.findShared(URLDecoder.decode(request[1].substring(7), "UTF-8"));
                if (file == null) {
                    respond(out, "404 Not Found", "Not found");
                } else {
                    GdtSplashListener.writeHeaders(out, file.name, file.size());
                    try (InputStream data = new FileInputStream(file.path)) {
                        copy(data, out, file.size(), null);
                    }
                }
            } else if (request[0].equals("POST") && request[1].startsWith("/upload/")) {
                if (uploadDisabled) {
                    // The body is read first so that the client gets the answer and not a reset.
                    for (long skipped; length > 0 && (skipped = in.skip(length)) > 0; ) {
                        // skip may return fewer bytes than asked, so length counts down; a return
                        // of 0 ends the loop, and a length of -1 skips nothing.
                        length -= skipped;
                    }
                    respond(out, "403 Forbidden", "Upload disabled");
                } else {
                    // getName keeps only the last segment of the decoded name, so dir/a.txt is
                    // saved as a.txt in the received directory.
                    respond(out, receive(in, new File(URLDecoder.decode(request[1].substring(8), "UTF-8")).getName(), length), "");
                }
            } else {
                respond(out, "404 Not Found", "Not found");
            }
            // The try closes only the socket and not the buffered stream, so without this flush
            // the buffered response bytes would be lost.
            out.flush();
        } catch (IOException | RuntimeException e) {
            Utils.log("ClientHandler.run. Exception:", e.toString());
        }
    }

    /** Saves the upload; the transfer row follows it and ends finished, cancelled or failed. */
    String receive(InputStream in, String name, long length) {
        File file = new File(ServerService.receivedDir(service), name);
        // A name already taken gets a counter prefix: with a.txt present, 1_a.txt is tried, then
        // 2_a.txt, and so on.
        for (int i = 1; file.exists(); i++) {
            file = new File(ServerService.receivedDir(service), i + "_" + name);
        }
        TransferState state = new TransferState(file, length);
        // The row is announced with A before any byte arrives, and then updated with P by copy and
        // at the end.
        ServerService.changeTransfer(state, 'A');
        try (OutputStream data = new FileOutputStream(file)) {
            copy(in, data, length, state);
        } catch (IOException e) {
            state.progress = -3;
        }
        // A negative progress means copy saw a cancel (-2), or an IOException, including a body
        // that ended early, set -3; the partial file is then removed.
        if (state.progress < 0) {
            file.delete();
        } else {
            // -1 marks a finished transfer, the only outcome answered with 200.
            state.progress = -1;
        }
        ServerService.changeTransfer(state, 'P');
        return state.progress == -1 ? "200 OK" : "500 Internal Server Error";
    }

    /** Copies length bytes, or to the end when length is -1, telling state of the progress. */
    static void copy(InputStream in, OutputStream out, long length, TransferState state) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        long told = 0;
        // A length of -1 loops until read returns -1. Otherwise each read is capped at what
        // remains, which fits an int because it is at most 8192.
        while (length < 0 || done < length) {
            int read = in.read(buffer, 0, length < 0 ? buffer.length : (int) Math.min(buffer.length, length - done));
            if (read == -1) {
                if (length >= 0) {
                    throw new IOException("Stream ended early");
                }
                break;
            }
            out.write(buffer, 0, read);
            done += read;
            if (state != null) {
                // Cancel is seen only after a chunk has been written; receive then deletes the
                // partial file.
                if (state.cancelled) {
                    state.progress = -2;
                    return;
                }
                state.progress = done;
                // told starts at 0, so the first chunk is always reported; after that, reports
                // come at most every 200 ms.
                if (System.currentTimeMillis() - told > 200) {
                    told = System.currentTimeMillis();
                    ServerService.changeTransfer(state, 'P');
                }
            }
        }
    }

    static void respond(OutputStream out, String status, String body) throws IOException {
        // Content-Length counts UTF-8 bytes, not characters, so the body é is 2 bytes.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = body.startsWith("<") ? "text/html" : "text/plain";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
    }

    /** The page: a link per shared file and, when allowed, an upload form. */
    static String page(boolean uploadAllowed) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Sharing</title></head><body><h1>Files</h1><ul>");
        // Each link carries the URL-encoded path, which the /files/ route decodes and looks up;
        // the visible name is HTML-escaped.
        for (ChosenFile file : ServerService.sharedFiles.getValue()) {
            html.append("<li><a href=\"/files/").append(URLEncoder.encode(file.path, "UTF-8")).append("\">")
                    .append(Html.escapeHtml(file.name)).append("</a> ").append(Utils.formatSize(file.size())).append("</li>");
        }
        html.append("</ul>");
        if (uploadAllowed) {
            // The script posts each chosen file to /upload/ with encodeURIComponent, which
            // URLDecoder in run reverses, and then reloads the page.
            html.append("<h1>Upload</h1><input type=\"file\" id=\"f\" multiple> <button onclick=\"up()\">Upload</button>"
                    + "<p id=\"s\"></p><script>async function up(){for(const f of document.getElementById('f').files){"
                    + "document.getElementById('s').textContent=f.name;"
                    + "await fetch('/upload/'+encodeURIComponent(f.name),{method:'POST',body:f});}location.reload();}</script>");
        }
        return html.append("</body></html>").toString();
    }
}
