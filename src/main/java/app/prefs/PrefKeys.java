/*
 * Declares the DataStore keys the Set*Action lambdas write: one boolean for privacy consent and
 * three strings for session, ad config and OAID, each built once as a static constant.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class PrefKeys {
    public static final Preferences.Key<Boolean> IS_AGREE_PRIVACY = PreferencesKeys.booleanKey("pref_is_agree_privacy");
    public static final Preferences.Key<String> APP_SESSION = PreferencesKeys.stringKey("pref_app_session");
    public static final Preferences.Key<String> AD_CONFIG = PreferencesKeys.stringKey("pref_ad_config");
    public static final Preferences.Key<String> OAID = PreferencesKeys.stringKey("pref_oaid");
}
