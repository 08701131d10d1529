/*
 * Hosts the two pages in a ViewPager2 beside the bottom navigation, along with the server button,
 * the settings and an ad entry. Shared server state lives in ServerService's static LiveData,
 * which this screen observes and which the pickers feed through onPickerResult. The permission
 * checks, the explaining dialog and pendingStart work together so that a server start can wait
 * until access is granted.
 */
package com.raltelin.sharing.activities.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseActivity;
import app.ui.MainActivityCallback;
import app.ui.MainClickListener;
import app.ui.MainObserver;
import app.ui.PageChangeListener;
import app.ui.PermissionDialogClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddAppsActivity.AddAppsActivity;
import com.raltelin.sharing.activities.MainActivity.fragments.SettingsFragment;
import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.databinding.ActivityMainBinding;
import com.raltelin.sharing.services.ServerService;
import com.thsseek.shared.viewmodel.InterstitialAdViewModel;

import java.util.ArrayList;

/** The main screen: the Received and Send pages, the server button and the settings. */
public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    public boolean pendingStart;
    public View adEntryView;
    public InterstitialAdViewModel interstitialAdViewModel;
    public ActivityResultLauncher<String[]> permissionsLauncher;
    public ActivityResultLauncher<Intent> appSettingsLauncher;
    public ActivityResultLauncher<Intent> storageAccessLauncher;
    public ActivityResultLauncher<Intent> pickerLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The settings recreate this activity when debug mode or the language is switched, so both
        // are read here.
        Utils.debugMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DEBUG_MODE", false);
        // Runs before super.onCreate and before the layout is inflated below.
        Utils.applyStoredLocale(this);
        super.onCreate(savedInstanceState);
        // Activity result launchers must be registered before the activity reaches STARTED, which
        // is why all four are created here rather than when first used.
        permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MainActivityCallback(this, 0));
        appSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 1));
        storageAccessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 2));
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickerResult);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Page 0 is Received and page 1 is Send, as MainPagerAdapter builds them.
        binding.viewPager.setAdapter(new MainPagerAdapter(this));
        binding.viewPager.registerOnPageChangeCallback(new PageChangeListener(this));
        binding.bottomNavigation.setOnItemSelectedListener(new MainActivityCallback(this, 0));
        binding.toolbar.inflateMenu(R.menu.main_toolbar_menu);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            openSettings();
            return true;
        });
        binding.serverButton.setOnClickListener(new MainClickListener(this, 1));

        adEntryView = binding.adEntry;
        adEntryView.setOnClickListener(new MainClickListener(this, 0));
        // Scoped to this activity through ViewModelProvider, so the same view model survives
        // configuration changes.
        interstitialAdViewModel = new ViewModelProvider(this).get(InterstitialAdViewModel.class);
        interstitialAdViewModel.adState.observe(this, new MainObserver(this, 0));
        ServerService.running.observe(this, new MainObserver(this, 1));
        // A message is shown once: the one already there when this activity starts was shown before.
        Bundle shown = ServerService.messages.getValue();
        MainObserver messageObserver = new MainObserver(this, 2);
        // LiveData hands its current value to a new observer at once, and the identity check drops
        // that replay. Example: if messages holds bundle B at start, B arrives at once, equals
        // shown and is skipped; a later bundle C passes on to MainObserver.
        ServerService.messages.observe(this, bundle -> {
            if (bundle != shown) messageObserver.onChanged(bundle);
        });
    }

    /** Shows the settings page over the pager; back returns to the pages. */
    public void openSettings() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SettingsFragment())
                .addToBackStack(null)
                .commit();
    }

    public void pickFiles(Class<? extends Activity> picker) {
        // The picker's reply comes back to onPickerResult through pickerLauncher.
        pickerLauncher.launch(new Intent(this, picker));
    }

    /** Files come back as paths, apps as package names whose APKs are shared. */
    public void onPickerResult(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled pickers and replies without data are ignored, so nothing is added.
        if (result.getResultCode() != RESULT_OK || data == null) {
            return;
        }
        // The action tells the two pickers apart: the files picker replies with paths, the apps
        // picker with package names.
        if ("ACTION_ADD_FILES".equals(data.getAction())) {
            ArrayList<String> paths = data.getStringArrayListExtra("com.example.sharing.services.FILE_PATHS");
            if (paths != null) {
                ServerService.addSharedPaths(paths);
            }
        } else if (AddAppsActivity.ACTION_ADD_APPS.equals(data.getAction())) {
            ArrayList<String> packages = data.getStringArrayListExtra(AddAppsActivity.EXTRA_PACKAGE_NAMES);
            ArrayList<String> paths = new ArrayList<>();
            for (String name : packages != null ? packages : new ArrayList<String>()) {
                try {
                    // sourceDir is the app's base APK path. An app uninstalled after it was picked
                    // throws NameNotFoundException and is logged and skipped. Example: picking two
                    // apps, one of them since removed, shares one path.
                    paths.add(getPackageManager().getApplicationInfo(name, 0).sourceDir);
                } catch (PackageManager.NameNotFoundException e) {
                    Utils.log("MainActivity", "app gone: " + name);
                }
            }
            // Called even when the list is empty or packages was null.
            ServerService.addSharedPaths(paths);
        }
    }

    public boolean hasPermissions() {
        boolean storage;
        // From Android 11, storage access means all-files access; older versions need both the
        // read and the write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storage = Environment.isExternalStorageManager();
        } else {
            storage = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
        // The notification permission is required only from Android 13, so on Android 12 storage
        // access alone returns true.
        return storage && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
    }

    /** Explains what is missing; pendingStart makes the server start once everything is granted. */
    public void askPermissions(boolean pendingStart) {
        this.pendingStart = pendingStart;
        showPermissionsDialog(getString(R.string.perms_description));
    }

    public void showPermissionsDialog(String message) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.perms_title)
                .setMessage(message)
                .setPositiveButton(R.string.perms_grant, new PermissionDialogClickListener(this, 1))
                .setNeutralButton(R.string.perms_settings, new PermissionDialogClickListener(this, 0))
                .show();
    }

    /** Starts the server when it is stopped and stops it when it runs. */
    public void toggleServer() {
        // Clears any start that was waiting on permissions, so it cannot fire after this explicit
        // toggle.
        pendingStart = false;
        Intent intent = new Intent(this, ServerService.class);
        // A null value, before the service has posted any state, counts as stopped, so the service
        // is started.
        if (Boolean.TRUE.equals(ServerService.running.getValue())) {
            stopService(intent);
        } else {
            // ContextCompat uses startForegroundService on Android 8 and later, and startService
            // before that.
            ContextCompat.startForegroundService(this, intent);
        }
    }
}
