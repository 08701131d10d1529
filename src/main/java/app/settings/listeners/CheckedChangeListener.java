/*
 * Saves a settings switch's new state to SharedPreferences under the key its type selects, and
 * puts the switch back when the write fails.
 */
package app.settings.listeners;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.raltelin.sharing.activities.MainActivity.fragments.SettingsFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Types 0 to 2 expect a SettingsFragment; any other type does nothing.
    public final int type;
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.type) {
            case 1: {
                SettingsFragment fragment = (SettingsFragment) target;
                // commit() writes synchronously and returns false on failure, which is what lets
                // the switch be reverted straight away.
                if (fragment.preferences.edit().putBoolean("USERS_BLOCK", isChecked).commit()) return;
                Log.e("MYLOG", "Failed to change users block state");
                // isChecked ^ true is simply !isChecked, so the switch returns to the state it had
                // before the tap.
                fragment.usersBlockSwitch.setChecked(isChecked ^ true);
                return;
            }
            case 0: {
                SettingsFragment fragment = (SettingsFragment) target;
                if (fragment.preferences.edit().putBoolean("UPLOAD_DISABLE", isChecked).commit()) return;
                Log.e("MYLOG", "Failed to change upload disable state");
                fragment.uploadDisableSwitch.setChecked(isChecked ^ true);
                return;
            }
            case 2: {
                SettingsFragment fragment = (SettingsFragment) target;
                if (!fragment.preferences.edit().putBoolean("DEBUG_MODE", isChecked).commit()) {
                    // Debug mode shows a toast on failure instead of only logging it.
                    Toast.makeText(fragment.requireContext(), "Debug mode failed to toggle", Toast.LENGTH_SHORT).show();
                    fragment.debugModeSwitch.setChecked(isChecked ^ true);
                }
                // Unlike types 0 and 1, debug mode recreates the activity whether or not the write
                // succeeded.
                fragment.requireActivity().recreate();
                return;
            }
            default:
        }
    }

    /**
     * target is an Object cast per type, so types 0 to 2 with anything other than a
     * SettingsFragment throw ClassCastException on the first change.
     */
    public CheckedChangeListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
