package app.network

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Base64
import app.ad.api.ReadDeviceId
import app.ad.api.ReadSessionToken
import app.codec.JsonCodec
import app.coroutines.CoroutineBridge
import app.descriptors.HexFormatter
import app.network.payload.RequestPayload
import app.text.StringMatchers
import app.text.TextUtils
import device.NetworkType
import java.security.MessageDigest
import java.util.UUID
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import preferences.PreferencesRepository

/**
 * Adds a Base64 JSON "data" header to requests whose host matches host. Requests to other hosts
 * pass through untouched.
 */
class ApiRequestInterceptor(val host: String, val request: PreferencesRepository) : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        val original = chain.request()

        val response =
            if(TextUtils.matchesHost(original.url().host(), host))
            {
                val builder = original.newBuilder()
                val path = original.url().encodedPath()
                val collector = request

                val headers = Headers.Builder()

                val payload = RequestPayload()

                // Every field is cleared first and then overwritten below, so nothing depends on
                // RequestPayload's own defaults.
                payload.channelId = 0
                payload.sdkVersion = 0
                payload.platform = 0
                payload.manufacturer = null
                payload.brand = null
                payload.appId = 0
                payload.timestamp = 0L
                payload.uuid = null
                payload.deviceId = null
                payload.type = 0
                payload.model = null
                payload.version = null
                payload.signature = null
                payload.vpn = false
                payload.networkType = null
                payload.token = null

                // Blocks the interceptor thread until both values are read. A result that is not a
                // String fails the cast.
                val deviceId = CoroutineBridge.runBlocking(ReadDeviceId(collector, null)) as String
                val token = CoroutineBridge.runBlocking(ReadSessionToken(collector, null)) as String

                payload.appId = 1054
                payload.channelId = 1005
                payload.manufacturer = Build.MANUFACTURER
                payload.brand = Build.BRAND
                payload.sdkVersion = Build.VERSION.SDK_INT
                payload.platform = 2
                payload.timestamp = System.currentTimeMillis()
                payload.uuid = UUID.randomUUID().toString()
                payload.deviceId = deviceId
                payload.type = 7
                payload.model = Build.MODEL
                payload.version = "V1"

                val context = collector.context

                // MD5 over the path and the sorted request parameters
                val signature =
                    try
                    {
                        // These values feed the signature, so changing any of them or the payload
                        // fields they copy changes the digest.
                        val params = HashMap<String, String?>()
                        params["timestamp"] = payload.timestamp.toString()
                        params["appId"] = payload.appId.toString()
                        params["channelId"] = payload.channelId.toString()
                        params["uuid"] = payload.uuid

                        val packageManager = context.packageManager
                        val packageName = context.packageName
                        params["sha256"] = RequestSigning.signingCertSha256(packageManager, packageName)

                        // The digest input is the encoded path, then "?", then the parameters
                        // sorted by key.
                        val query = path + "?" + RequestSigning.sortedQuery(params)
                        val digest = MessageDigest.getInstance("MD5").digest(query.toByteArray(Charsets.UTF_8))
                        digest.joinToString("", transform = HexFormatter(4))
                    }
                    catch(e: Exception)
                    {
                        // Any failure leaves the signature empty, and the request is still sent.
                        e.printStackTrace()
                        ""
                    }

                payload.signature = signature

                val connectivity = context.getSystemService("connectivity") as ConnectivityManager
                val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)

                // With no active network the capabilities are null and vpn stays false.
                payload.vpn = capabilities != null && capabilities.hasTransport(4)

                // A type 9 network that is connected or connecting takes precedence over whatever
                // the active network is.
                val ethernetInfo = (context.getSystemService("connectivity") as ConnectivityManager).getNetworkInfo(9)
                val state = ethernetInfo?.state

                val networkType =
                    if(state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING))
                    {
                        NetworkType.NETWORK_ETHERNET
                    } else
                    {
                        val activeInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                        if(activeInfo != null && activeInfo.isAvailable)
                        {
                            val type = activeInfo.type
                            var detected = NetworkType.NETWORK_UNKNOWN
                            // Type 0 is looked up in the subtype table, type 1 is wifi, and any
                            // other type stays unknown.
                            if(type != 0)
                            {
                                if(type == 1)
                                {
                                    detected = NetworkType.NETWORK_WIFI
                                }
                            } else
                            {
                                when(activeInfo.subtype)
                                {
                                    1, 2, 4, 7, 11, 16 -> detected = NetworkType.NETWORK_2G
                                    3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> detected = NetworkType.NETWORK_3G
                                    13, 18 -> detected = NetworkType.NETWORK_4G
                                    20 -> detected = NetworkType.NETWORK_5G
                                    else ->
                                    {
                                        val subtypeName = activeInfo.subtypeName
                                        // Subtypes missing from the table still count as 3G when
                                        // their name matches one of these.
                                        if(StringMatchers.matches(subtypeName, "TD-SCDMA") || StringMatchers.matches(subtypeName, "WCDMA")
                                            || StringMatchers.matches(subtypeName, "CDMA2000"))
                                        {
                                            detected = NetworkType.NETWORK_3G
                                        }
                                    }
                                }
                            }
                            detected
                        } else
                        {
                            // Reported when there is no active network or it is not available.
                            NetworkType.NETWORK_NO
                        }
                    }

                payload.networkType = networkType.name
                payload.token = token

                val bytes = JsonCodec.DEFAULT.encode(RequestPayload.serializer(), payload).toByteArray(Charsets.UTF_8)

                // Flag 2 keeps the output on one line with no line breaks, which a header value
                // requires.
                val data = Base64.encodeToString(bytes, 2)

                headers.add("data", data)

                // headers() replaces the original header set, so the request leaves here with
                // "data" as its only header. The method and body are copied unchanged.
                chain.proceed(builder.headers(headers.build()).method(original.method(), original.body()).build())

            } else
            {
                chain.proceed(original)
            }

        return response
    }
}
