/*
 * Adds a Base64-encoded JSON description of the device and session, carrying an MD5 signature, to
 * requests whose host matches host; every other request passes on untouched. For a match, it reads
 * the stored device ID and session token from the PreferencesRepository by blocking on coroutines.
 * It then fills a RequestPayload with build properties, the time, a random UUID, the signature and
 * the current network state, serialises it with JsonCodec.DEFAULT, and sends it as the data
 * header. Each matching request gets a fresh timestamp and UUID, so both the payload and its
 * signature differ on every call.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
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

class ApiRequestInterceptor(val host: String, val repository: PreferencesRepository) : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        val original = chain.request()

        // TextUtils.matchesHost decides which requests are decorated; requests to other hosts
        // reach chain.proceed(original) with nothing added.
        val response =
            if(TextUtils.matchesHost(original.url().host(), host))
            {
                val builder = original.newBuilder()
                val path = original.url().encodedPath()

                val headers = Headers.Builder()

                val payload = RequestPayload()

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

                // runBlocking holds the thread running this interceptor until each preferences
                // read finishes. The casts require each read to yield a String.
                val deviceId = CoroutineBridge.runBlocking(ReadDeviceId(repository, null)) as String
                val token = CoroutineBridge.runBlocking(ReadSessionToken(repository, null)) as String

                // The fixed numbers and the V1 version string are sent as they stand, and appId
                // and channelId also feed the signature.
                payload.appId = 1054
                payload.channelId = 1005
                payload.manufacturer = Build.MANUFACTURER
                payload.brand = Build.BRAND
                payload.sdkVersion = Build.VERSION.SDK_INT
                payload.platform = 2
                // timestamp and uuid are taken once here and reused in the signature parameters,
                // so the signature matches the values sent in the same payload.
                payload.timestamp = System.currentTimeMillis()
                payload.uuid = UUID.randomUUID().toString()
                payload.deviceId = deviceId
                payload.type = 7
                payload.model = Build.MODEL
                payload.version = "V1"

                val context = repository.context

                // MD5 over the path and the sorted request parameters
                val signature =
                    try
                    {
                        // Only timestamp, appId, channelId, uuid and the value from
                        // RequestSigning.signingCertSha256 go into the digest. Device details,
                        // network state and the token are not signed.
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
                        // Each of the 16 MD5 bytes is turned to text by HexFormatter(4), and the
                        // pieces are joined with no separator.
                        digest.joinToString("", transform = HexFormatter(4))
                    }
                    catch(e: Exception)
                    {
                        // Any exception, from an unavailable MD5 algorithm or from the certificate
                        // lookup, leaves an empty signature, and the request is still sent.
                        e.printStackTrace()
                        ""
                    }

                payload.signature = signature

                val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null capabilities result leaves vpn false.
                val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)

                payload.vpn = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)

                // An ethernet network that is connected or connecting takes precedence over whatever
                // the active network is.
                val ethernetInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
                val state = ethernetInfo?.state

                // Examples: with ethernet disconnected, an active mobile network of subtype LTE
                // gives NETWORK_4G and an active wifi network gives NETWORK_WIFI. No active
                // network, or one that is not available, gives NETWORK_NO.
                val networkType =
                    if(state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING))
                    {
                        NetworkType.NETWORK_ETHERNET
                    } else
                    {
                        val activeInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                        if(activeInfo != null && activeInfo.isAvailable)
                        {
                            val type = activeInfo.type
                            var detected = NetworkType.NETWORK_UNKNOWN
                            // A mobile network is looked up in the subtype table, wifi is wifi,
                            // and any other type stays unknown.
                            if(type != ConnectivityManager.TYPE_MOBILE)
                            {
                                if(type == ConnectivityManager.TYPE_WIFI)
                                {
                                    detected = NetworkType.NETWORK_WIFI
                                }
                            } else
                            {
                                when(activeInfo.subtype)
                                {
                                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> detected = NetworkType.NETWORK_2G
                                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> detected = NetworkType.NETWORK_3G
                                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> detected = NetworkType.NETWORK_4G
                                    TelephonyManager.NETWORK_TYPE_NR -> detected = NetworkType.NETWORK_5G
                                    else ->
                                    {
                                        // An unlisted mobile subtype is still reported as 3G when
                                        // StringMatchers.matches accepts its subtype name against
                                        // TD-SCDMA, WCDMA or CDMA2000; otherwise it stays
                                        // NETWORK_UNKNOWN.
                                        val subtypeName = activeInfo.subtypeName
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
                            NetworkType.NETWORK_NO
                        }
                    }

                // The enum constant's name, such as NETWORK_WIFI, is the text placed in the JSON.
                payload.networkType = networkType.name
                payload.token = token

                // The whole payload, token included, is encoded as JSON and then turned into UTF-8
                // bytes for Base64.
                val bytes = JsonCodec.DEFAULT.encode(RequestPayload.serializer(), payload).toByteArray(Charsets.UTF_8)

                // NO_WRAP keeps the output on one line with no line breaks, which a header value
                // requires.
                val data = Base64.encodeToString(bytes, Base64.NO_WRAP)

                // The data header is the only header built here.
                headers.add("data", data)

                // The rebuilt request keeps the original URL, method and body.
                chain.proceed(builder.headers(headers.build()).method(original.method(), original.body()).build())

            } else
            {
                chain.proceed(original)
            }

        return response
    }
}
