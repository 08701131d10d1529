/*
 * Flow collector that maps each Preferences snapshot to one stored value, chosen by a fixed index.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Turns each Preferences snapshot into one stored value for the downstream collector: index 0 the
 * privacy flag, 1 the session, 2 the ad config, anything else the oaid (null when not stored).
 */
public final class IndexedCollector implements FlowCollector {
    public final FlowCollector downstream;
    public final int index;

    public IndexedCollector(FlowCollector downstream, int index) {
        this.downstream = downstream;
        this.index = index;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Preferences prefs = (Preferences) value;
        // Any index other than 0, 1 or 2, including negative ones, selects OAID.
        Preferences.Key key = index == 0 ? PrefKeys.IS_AGREE_PRIVACY
                : index == 1 ? PrefKeys.APP_SESSION
                : index == 2 ? PrefKeys.AD_CONFIG
                : PrefKeys.OAID;
        // Preferences.get returns null for a missing key, so downstream sees null. The result is
        // returned so that a suspending downstream emit suspends this one too.
        return downstream.emit(prefs.get(key), continuation);
    }
}
