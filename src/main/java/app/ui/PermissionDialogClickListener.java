/*
 * Button handler for the permissions dialog in MainActivity, with kind fixed at construction. Both
 * roles dismiss the dialog first. The settings role opens this app's details page through
 * appSettingsLauncher. The request role works out what is still missing from the SDK level and
 * current grants: the all-files screen through storageAccessLauncher on Android R and newer,
 * runtime storage permissions below that, and the notification permission from Tiramisu on,
 * collected in one list for permissionsLauncher.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.raltelin.sharing.activities.MainActivity.MainActivity;

import java.util.ArrayList;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    /**
     * kind 0 opens this app's system settings page. Any other value asks for whatever
     * storage and notification access is still missing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI makes the settings screen open for this app rather than a
                // general list.
                intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                mainActivity.appSettingsLauncher.launch(intent);
                break;
            default:
                dialogInterface.dismiss();
                ArrayList<String> permissions = new ArrayList<>();
                // From Android R the storage check uses all-files access, so no read or write
                // permission is added to the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent allFilesIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        allFilesIntent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                        // This screen opens on its own, and notifications may still be requested
                        // below, so both can be launched from one tap.
                        mainActivity.storageAccessLauncher.launch(allFilesIntent);
                    }
                } else {
                    // A result other than PERMISSION_GRANTED means the permission is not yet
                    // granted.
                    if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    }
                    if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
                // Example: on Tiramisu with all-files access granted and notifications denied, the
                // list holds only POST_NOTIFICATIONS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    permissions.add("android.permission.POST_NOTIFICATIONS");
                }
                // With nothing missing, the permission launcher is not called.
                if (!permissions.isEmpty()) {
                    mainActivity.permissionsLauncher.launch(permissions.toArray(new String[0]));
                }
                break;
        }
    }

    public PermissionDialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
