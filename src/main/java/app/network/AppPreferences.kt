package app.network

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

class AppPreferences {
    /**
     * This extension is private; others reach the app_preferences store through dataStore(context).
     * Each AppPreferences opens its own store, so the app keeps one (PreferencesRepository's).
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_preferences")

    fun dataStore(context: Context): DataStore<Preferences> = context.dataStore
}
