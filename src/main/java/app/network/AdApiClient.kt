/*
 * Builds and caches the Retrofit AdApi. get compares the current base URL and repository with the
 * cached pair, and builds a new client only when either one differs. create wires OkHttp with
 * ApiRequestInterceptor and the JSON converter.
 */
package app.network

import android.content.Context
import app.ad.api.AdApi
import app.codec.JsonCodec
import com.raltelin.sharing.R
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import preferences.PreferencesRepository
import retrofit2.Retrofit

/**
 * Builds the AdApi client. The base URL is the setting R.string.ad_api_base_url, or the system
 * property ads.baseUrl when set; requests to its host carry ApiRequestInterceptor's "data" header.
 */
object AdApiClient {
    private var api: AdApi? = null
    private var key: Pair<String, PreferencesRepository>? = null

    /** One client per base URL and repository. */
    @JvmStatic
    fun get(context: Context): AdApi = synchronized(this) {
        // Locked on the object so concurrent callers never build two clients. Only the latest pair
        // is kept, so switching back to an earlier pair rebuilds the client.
        val wanted = baseUrl(context) to PreferencesRepository.get(context)
        api?.takeIf { key == wanted } ?: create(wanted.first, wanted.second).also { api = it; key = wanted }
    }

    @JvmStatic
    fun baseUrl(context: Context): String =
        System.getProperty("ads.baseUrl") ?: context.getString(R.string.ad_api_base_url)

    @JvmStatic
    fun create(baseUrl: String, repository: PreferencesRepository): AdApi {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, and Retrofit rejects a
        // base URL whose path lacks a trailing slash.
        val url = HttpUrl.get(baseUrl)
        val client = OkHttpClient.Builder().addInterceptor(ApiRequestInterceptor(url.host(), repository)).build()
        return Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(JsonConverterFactory(JsonCodec.DEFAULT)).build()
            .create(AdApi::class.java)
    }
}
