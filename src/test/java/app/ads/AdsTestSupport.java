/*
 * Builds the ad config JSON, serves it through an AdBackendServer created with port 0, and points
 * the app at the port the server reports; waitFor polls a condition while running the main looper.
 */
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import standin.adbackend.AdBackendServer;

/** Starts the ad backend stand-in with a config and points the app at it; runs the main looper until a condition holds. */
final class AdsTestSupport {
    /**
     * Static helpers only; never instantiated.
     */
    private AdsTestSupport() {
    }

    /**
     * Values are spliced into the JSON unescaped, so slot ids must not contain quotes or
     * backslashes; an empty id yields an empty "adId" or "csjAdId" string.
     */
    static String config(String splashGdt, String splashCsj, String interstitialGdt, long reloadInterval) {
        return "{\"code\":0,\"data\":{\"enabled\":true,\"gdtAppId\":\"g\",\"csjAppId\":\"c\","
                + "\"splashAdInfo\":{\"enabled\":true,\"platform\":\"gdt\",\"adId\":\"" + splashGdt + "\",\"csjAdId\":\"" + splashCsj + "\"},"
                + "\"adInfo\":{\"enabled\":true,\"showEntry\":true,\"platform\":\"gdt\",\"adId\":\"" + interstitialGdt
                + "\",\"csjAdId\":\"\",\"fullScreen\":true,\"reloadInterval\":" + reloadInterval + "}}}";
    }

    /**
     * The config goes through a temp file, which the server is given by path.
     */
    static AdBackendServer backend(String config) throws IOException {
        Path file = Files.createTempFile("ad-config", ".json");
        Files.writeString(file, config);
        AdBackendServer server = new AdBackendServer(0, file);
        // A JVM-wide system property, so it stays set for later tests until one overwrites it.
        System.setProperty("ads.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /**
     * Uses a real-time deadline of 10 s and throws AssertionError when the condition is still
     * false after it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs the main looper's queued tasks, then sleeps 10 ms so work on other
            // threads can progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
