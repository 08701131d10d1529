package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.raltelin.sharing.activities.MainActivity.MainActivity;

import java.util.ArrayList;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int switchingField;
    public final MainActivity switchingField2;

    /**
     * switchingField 0 opens this app's system settings page. Any other value asks for whatever
     * storage and notification access is still missing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        MainActivity mainActivity = this.switchingField2;
        switch (this.switchingField) {
            case 0:
                dialogInterface.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                mainActivity.appSettingsLauncher.launch(intent);
                break;
            default:
                dialogInterface.dismiss();
                ArrayList<String> arrayList = new ArrayList<>();
                // From API 30 storage access goes through the all-files access screen, so the read
                // and write permissions are not requested there.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent2 = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent2.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                        mainActivity.storageAccessLauncher.launch(intent2);
                    }
                } else {
                    // A result other than 0, which is PERMISSION_GRANTED, means the permission is
                    // not yet granted.
                    if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
                    }
                    if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
                // On API 33 and up, the notification request can launch alongside the all-files
                // access screen.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    arrayList.add("android.permission.POST_NOTIFICATIONS");
                }
                // When nothing is left to ask, no request is launched.
                if (!arrayList.isEmpty()) {
                    mainActivity.permissionsLauncher.launch((String[]) arrayList.toArray(new String[0]));
                }
                break;
        }
    }

    public PermissionDialogClickListener(MainActivity mainActivity, int i2) {
        this.switchingField = i2;
        this.switchingField2 = mainActivity;
    }
}
