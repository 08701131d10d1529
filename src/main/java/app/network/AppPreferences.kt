package app.network

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

class AppPreferences {
    /**
     * This extension is private, so only this class can reach the app_preferences store.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_preferences")
}
