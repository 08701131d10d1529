/*
 * Gives typed access to four stored settings. Each flow reads one indexed value out of the
 * DataStore's data, and each setter edits that value through a matching action object. adState and
 * setAdState convert the ad config between AdState and its JSON string through JsonCodec.DEFAULT,
 * so a stored config that no longer parses reads as null. get hands out one shared repository per
 * application context.
 */
package preferences

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.ads.AdState
import app.codec.JsonCodec
import app.network.AppPreferences
import app.prefs.IndexedFlow
import app.prefs.SetAdConfigAction
import app.prefs.SetOaidAction
import app.prefs.SetPrivacyAgreedAction
import app.prefs.SetSessionAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The app's stored settings: the app_preferences DataStore of AppPreferences, one per process. */
@Suppress("UNCHECKED_CAST")
class PreferencesRepository private constructor(@JvmField val context: Context) {
    private val store = appPreferences.dataStore(context)

    /**
     * The index picks the setting. The test checks that each setter reads back through the flow at
     * its index, so indexes and actions must stay paired.
     */
    val agreePrivacy: Flow<Boolean?> = IndexedFlow(store.data, 0) as Flow<Boolean?>
    val session: Flow<String?> = IndexedFlow(store.data, 1) as Flow<String?>
    val adConfig: Flow<String?> = IndexedFlow(store.data, 2) as Flow<String?>
    val oaid: Flow<String?> = IndexedFlow(store.data, 3) as Flow<String?>

    suspend fun setAgreePrivacy(agree: Boolean) {
        store.edit(SetPrivacyAgreedAction(agree, null) as Any as suspend (MutablePreferences) -> Unit)
    }

    suspend fun setSession(session: String) {
        store.edit(SetSessionAction(session, null) as Any as suspend (MutablePreferences) -> Unit)
    }

    suspend fun setAdConfig(adConfig: String) {
        store.edit(SetAdConfigAction(adConfig, null) as Any as suspend (MutablePreferences) -> Unit)
    }

    suspend fun setOaid(oaid: String) {
        store.edit(SetOaidAction(oaid, null) as Any as suspend (MutablePreferences) -> Unit)
    }

    /** The stored ad config, or null when none was stored or it does not parse. */
    suspend fun adState(): AdState? =
        adConfig.first()?.let { runCatching { JsonCodec.DEFAULT.decode(AdState.serializer(), it) }.getOrNull() }

    suspend fun setAdState(state: AdState) = setAdConfig(JsonCodec.DEFAULT.encode(AdState.serializer(), state))

    companion object {
        /** One store per process: a second one over the same file fails. */
        private val appPreferences = AppPreferences()
        private var instance: PreferencesRepository? = null

        /** One repository per application context. */
        @JvmStatic
        fun get(context: Context): PreferencesRepository = synchronized(this) {
            // The cache is keyed by the identity of the application context: the same context gets
            // the cached repository, and another one replaces it. synchronized keeps two threads
            // from building two repositories at once.
            instance?.takeIf { it.context === context.applicationContext }
                ?: PreferencesRepository(context.applicationContext).also { instance = it }
        }
    }
}
