/*
 * Builds the settings page from the default shared preferences. Each switch starts at its stored
 * value, false if unset, and then gets a CheckedChangeListener numbered 0 to 2. The rows get
 * ViewClickListeners numbered 0 to 5, in the order upload, users, debug, language, theme, about.
 * The language dialog is built once, with one row per entry of Languages.codes, and kept in
 * languageDialog; the theme row shows the night mode currently in use.
 */
package com.raltelin.sharing.activities.MainActivity.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.settings.listeners.CheckedChangeListener;
import app.settings.listeners.DialogClickListener;
import app.settings.listeners.ViewClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.raltelin.sharing.R;

import locales.Languages;

import java.util.Locale;

/** The settings page: upload and user switches, debug mode, language, theme and about. */
public class SettingsFragment extends Fragment {
    public SharedPreferences preferences;
    public CompoundButton uploadDisableSwitch;
    public CompoundButton usersBlockSwitch;
    public CompoundButton debugModeSwitch;
    public AlertDialog languageDialog;
    public TextView themeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        uploadDisableSwitch = view.findViewById(R.id.upload_disable_switch);
        usersBlockSwitch = view.findViewById(R.id.users_block_switch);
        debugModeSwitch = view.findViewById(R.id.debug_mode_switch);
        themeText = view.findViewById(R.id.theme_text);

        // Values are set before the listeners are attached below, so restoring them does not
        // trigger the listeners.
        uploadDisableSwitch.setChecked(preferences.getBoolean("UPLOAD_DISABLE", false));
        usersBlockSwitch.setChecked(preferences.getBoolean("USERS_BLOCK", false));
        debugModeSwitch.setChecked(preferences.getBoolean("DEBUG_MODE", false));
        uploadDisableSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        usersBlockSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        debugModeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
        view.findViewById(R.id.upload_disable_row).setOnClickListener(new ViewClickListener(this, 0));
        view.findViewById(R.id.users_block_row).setOnClickListener(new ViewClickListener(this, 1));
        view.findViewById(R.id.debug_mode_row).setOnClickListener(new ViewClickListener(this, 2));
        view.findViewById(R.id.language_row).setOnClickListener(new ViewClickListener(this, 3));
        view.findViewById(R.id.theme_row).setOnClickListener(new ViewClickListener(this, 4));
        view.findViewById(R.id.about_row).setOnClickListener(new ViewClickListener(this, 5));

        // Rows follow Languages.codes; the stored language starts checked.
        String[] names = new String[Languages.codes.size()];
        for (int i = 0; i < names.length; i++) {
            Locale locale = Locale.forLanguageTag(Languages.codes.get(i));
            // Each language is named in its own language, so every row is readable whatever the
            // current locale.
            names[i] = locale.getDisplayName(locale);
        }
        // The stored code, or the device language when none is stored, picks the checked row. A
        // code missing from Languages.codes gives -1, which leaves no row checked.
        int checked = Languages.codes.indexOf(preferences.getString("LANGUAGE", Locale.getDefault().getLanguage()));
        languageDialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.settings_language)
                .setSingleChoiceItems(names, checked, null)
                .setPositiveButton(R.string.dialog_confirm, new DialogClickListener(this, 0))
                .create();
        // Set once, when the view is built.
        themeText.setText(getThemeText());
        return view;
    }

    /** The name of the night mode in use. */
    public String getThemeText() {
        // Only the explicit light and dark modes are named; follow-system, battery-saver and unset
        // modes all show as the system theme.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                return getString(R.string.theme_light);
            case AppCompatDelegate.MODE_NIGHT_YES:
                return getString(R.string.theme_dark);
            default:
                return getString(R.string.theme_system);
        }
    }
}
