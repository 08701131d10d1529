/*
 * Robolectric tests for the ad backend client and its request pipeline, run against a local server
 * and a fake end of the interceptor chain. They check that the config request carries the stored
 * device id and session and an MD5 signature over the path and the sorted parameters. They also
 * check that each repository setter reads back through its flow, that the interceptor rewrites
 * only requests to its own host, and that the reported networkType follows the connection. Kotlin
 * suspend functions are called from Java by passing on runBlocking's continuation.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import admodel.Response;
import app.ad.api.AdApi;
import app.network.AdApiClient;
import app.network.ApiRequestInterceptor;
import app.network.RequestSigning;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import preferences.PreferencesRepository;
import standin.adbackend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdsBackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesRepository repository = PreferencesRepository.get(app);

    private Object block(Function2<Object, Object, Object> body) throws InterruptedException {
        // runBlocking hands body a scope and a continuation. Each lambda passes the continuation
        // as the suspend call's last argument, so the call finishes before block returns.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body::invoke);
    }

    @Test
    public void configFetchIsSignedWithTheMd5OfPathAndSortedParameters() throws Exception {
        AdBackendServer backend = AdsTestSupport.backend(AdsTestSupport.config("s", "c", "i", 0));
        try {
            // The oaid and session are stored first because the request's deviceId and token must
            // carry them, as the asserts below check.
            block((s, c) -> repository.setOaid("oaid-1", (kotlin.coroutines.Continuation) c));
            block((s, c) -> repository.setSession("token-1", (kotlin.coroutines.Continuation) c));
            AdApi api = AdApiClient.create("http://127.0.0.1:" + backend.port() + "/", repository);
            Response<AdState> response = (Response<AdState>) block((s, c) -> api.fetchAdConfig((kotlin.coroutines.Continuation) c));
            // i is the adId given to the server's config, so a match shows the response was
            // decoded into AdState.
            assertEquals("i", response.data.adInfo.adId);

            String[] request = backend.requests.get(0);
            JSONObject data = new JSONObject(request[1]);
            assertEquals("oaid-1", data.getString("deviceId"));
            assertEquals("token-1", data.getString("token"));
            Map<String, String> params = new HashMap<>();
            for (String key : new String[] {"timestamp", "appId", "channelId", "uuid"}) {
                params.put(key, data.getString(key));
            }
            // The signed parameters also include the signing certificate's sha256 under the key
            // sha256.
            params.put("sha256", RequestSigning.signingCertSha256(app.getPackageManager(), app.getPackageName()));
            // The expected signature is the MD5 of the path, a question mark and the sorted query,
            // as 32 lowercase hex digits. %032x keeps leading zeros that BigInteger would drop.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("/api/ad/config?" + RequestSigning.sortedQuery(params))
                    .getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%032x", new BigInteger(1, md5)), data.getString("signature"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void eachSetterReadsBackThroughItsFlow() throws Exception {
        // Every setter runs before any read, so the test also shows that later edits leave the
        // earlier keys in place.
        block((s, c) -> repository.setAgreePrivacy(true, (kotlin.coroutines.Continuation) c));
        block((s, c) -> repository.setSession("session", (kotlin.coroutines.Continuation) c));
        block((s, c) -> repository.setAdConfig("{}", (kotlin.coroutines.Continuation) c));
        block((s, c) -> repository.setOaid("oaid", (kotlin.coroutines.Continuation) c));
        assertEquals(true, block((s, c) -> FlowKt.first(repository.getAgreePrivacy(), (kotlin.coroutines.Continuation) c)));
        assertEquals("session", block((s, c) -> FlowKt.first(repository.getSession(), (kotlin.coroutines.Continuation) c)));
        assertEquals("{}", block((s, c) -> FlowKt.first(repository.getAdConfig(), (kotlin.coroutines.Continuation) c)));
        assertEquals("oaid", block((s, c) -> FlowKt.first(repository.getOaid(), (kotlin.coroutines.Continuation) c)));
    }

    /** Sends a request through the interceptor to a fake end; returns the request that left it. */
    private Request intercept(String url) throws Exception {
        // A one-slot array lets the lambda record the request, because a lambda can only capture
        // effectively final locals.
        Request[] seen = new Request[1];
        new OkHttpClient.Builder().addInterceptor(new ApiRequestInterceptor("127.0.0.1", repository))
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(okhttp3.ResponseBody.create(null, "")).build();
                }).build()
                .newCall(new Request.Builder().url(url).header("keep", "1").build()).execute().close();
        return seen[0];
    }

    private String networkType() throws Exception {
        String data = intercept("http://127.0.0.1/api/ad/config").header("data");
        // The data header is Base64-encoded JSON; this decodes it and reads networkType.
        return new JSONObject(new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8)).getString("networkType");
    }

    @Test
    public void otherHostsPassUntouched() throws Exception {
        Request request = intercept("http://example.org/api/ad/config");
        assertEquals("1", request.header("keep"));
        assertNull(request.header("data"));
        // A request to the interceptor's own host loses its original headers, here keep. Other
        // hosts keep their headers and get no data header.
        assertNull(intercept("http://127.0.0.1/api/ad/config").header("keep"));
    }

    @Test
    public void networkTypeBranches() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState connected = NetworkInfo.DetailedState.CONNECTED;
        // Each row holds a connection type, a mobile subtype and the expected label. WiFi ignores
        // the subtype, and Bluetooth reports unknown, like an unknown mobile subtype.
        Object[][] cases = {{ConnectivityManager.TYPE_WIFI, TelephonyManager.NETWORK_TYPE_UNKNOWN, "NETWORK_WIFI"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, "NETWORK_2G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, "NETWORK_3G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "NETWORK_4G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NETWORK_5G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN, "NETWORK_UNKNOWN"},
                {ConnectivityManager.TYPE_BLUETOOTH, TelephonyManager.NETWORK_TYPE_UNKNOWN, "NETWORK_UNKNOWN"}};
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected, (int) c[0], (int) c[1], true,
                    NetworkInfo.State.CONNECTED));
            assertEquals(c[2], networkType());
        }
        // With no active network the label is NETWORK_NO.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NETWORK_NO", networkType());
        // The active network is still null here, yet an ethernet entry found by type is enough for
        // NETWORK_ETHERNET, so that check does not depend on the active connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(connected,
                ConnectivityManager.TYPE_ETHERNET, TelephonyManager.NETWORK_TYPE_UNKNOWN, true, NetworkInfo.State.CONNECTED));
        assertEquals("NETWORK_ETHERNET", networkType());
    }
}
