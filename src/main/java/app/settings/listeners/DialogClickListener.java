/*
 * Handles choices in the settings dialogs, with the type fixed at construction picking the
 * handling. The language path reads the checked row, stores its code under LANGUAGE, applies the
 * locale and recreates the activity. The theme path maps the clicked row to a night mode and
 * refreshes the fragment's theme label.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.raltelin.sharing.activities.MainActivity.fragments.SettingsFragment;
import com.raltelin.sharing.common.Utils;

import locales.Languages;

import java.util.List;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // 0 handles the language list; any other value handles the theme choice.
    public final int type;
    public final SettingsFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int clickedIndex) {
        SettingsFragment settingsFragment = this.fragment;
        switch (this.type) {
            case 0:
                // The language choice comes from the list view's checked item rather than
                // clickedIndex, so the dialog must be an AlertDialog with a choice list.
                AbsListView listView = ((AlertDialog) dialogInterface).getListView();
                // With nothing checked the click is ignored and nothing is stored.
                if (listView.getCheckedItemCount() <= 0) return;
                int checkedPosition = listView.getCheckedItemPosition();
                SharedPreferences.Editor editor = settingsFragment.preferences.edit();
                List<String> codes = Languages.codes;
                // The checked position indexes Languages.codes directly, so the list rows must
                // follow the order of codes; position 2, for example, stores codes.get(2). apply()
                // saves in the background and does not report failure.
                editor.putString("LANGUAGE", codes.get(checkedPosition)).apply();
                String language = codes.get(checkedPosition);
                Utils.setLocale(settingsFragment.requireActivity(), language);
                settingsFragment.requireActivity().recreate();
                return;
            default:
                // Rows follow the names built in ViewClickListener, 0 system, 1 light and 2 dark;
                // any index other than 1 or 2 also follows the system.
                if (clickedIndex == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else if (clickedIndex == 2) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                // Refreshes the theme label once the new mode is set.
                settingsFragment.themeText.setText(settingsFragment.getThemeText());
                return;
        }
    }

    public DialogClickListener(SettingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
