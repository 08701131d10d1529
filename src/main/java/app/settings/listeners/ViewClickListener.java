/*
 * Routes taps on settings rows by type: 0 to 2 toggle the upload, users-block and debug switches,
 * 3 shows the prepared language dialog, 4 builds a theme picker, and any other type opens
 * AboutActivity.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.fragments.SettingsFragment;
import com.raltelin.sharing.activities.about.AboutActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ViewClickListener implements View.OnClickListener {
    // Selects which settings row this listener serves.
    public final int type;
    public final SettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.fragment;
        switch (this.type) {
            case 3:
                // languageDialog is a fragment field that is only shown here, so it must exist
                // before the first tap.
                settingsFragment.languageDialog.show();
                return;
            case 4:
                // The order system, light, dark gives rows 0, 1 and 2, which DialogClickListener
                // with type 1 maps to follow-system, light and dark.
                CharSequence[] themeNames = new CharSequence[]{settingsFragment.getString(R.string.theme_system), settingsFragment.getString(R.string.theme_light), settingsFragment.getString(R.string.theme_dark)};
                Context context = settingsFragment.requireContext();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                builder.setItems(themeNames, new DialogClickListener(settingsFragment, 1));
                builder.show();
                return;
            case 1:
                // toggle() changes the checked state and so fires any checked-change listener on
                // the switch, which is where any saving happens.
                settingsFragment.usersBlockSwitch.toggle();
                return;
            case 0:
                settingsFragment.uploadDisableSwitch.toggle();
                return;
            case 2:
                settingsFragment.debugModeSwitch.toggle();
                return;
            // The default case falls out of the switch to open the about screen; each listed case
            // returns first.
            default:
        }
        settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), AboutActivity.class));
    }

    public ViewClickListener(SettingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
