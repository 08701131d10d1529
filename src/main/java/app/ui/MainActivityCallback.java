/*
 * Serves MainActivity both as an activity-result callback and as the bottom navigation listener,
 * with kind fixed at construction. Each result path checks whether the needed access is now in
 * place; if so and pendingStart is set, it calls toggleServer, otherwise it either returns quietly
 * or opens the permissions dialog with the perms_description text. Navigation maps the two menu
 * items onto the view pager's two pages.
 */
package app.ui;

import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Iterator;
import java.util.Map;

/**
 * kind picks the role. 0 handles a runtime permission result, 1 the return from app
 * settings, and any other value the return from the all-files access screen. Nav selection works
 * the same for every value.
 */
public final class MainActivityCallback implements ActivityResultCallback, NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onActivityResult(Object result) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The result maps each requested permission name to whether it was granted; an
                // empty map leaves allGranted true.
                Iterator it = ((Map) result).entrySet().iterator();
                boolean allGranted = true;
                boolean permanentlyDenied = false;
                while (true) {
                    if (!it.hasNext()) {
                        // Example: READ granted and WRITE denied with a rationale available gives
                        // allGranted false and permanentlyDenied false, so nothing is shown.
                        if (allGranted) {
                            if (mainActivity.pendingStart) {
                                mainActivity.toggleServer();
                            } else {
                                return;
                            }
                        } else if (permanentlyDenied) {
                            mainActivity.showPermissionsDialog(mainActivity.getString(R.string.perms_description));
                        }
                        return;
                    } else {
                        Map.Entry entry = (Map.Entry) it.next();
                        String permission = (String) entry.getKey();
                        Boolean granted = (Boolean) entry.getValue();
                        // A null value counts as denied, the same as false.
                        if (granted != null && granted.booleanValue()) {
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, permission)) {
                            allGranted = false;
                        } else {
                            // 用户选择了不再询问
                            permanentlyDenied = true;
                            allGranted = false;
                        }
                    }
                }
            case 1:
                // If access is still missing after returning from settings, nothing happens and no
                // dialog reopens.
                if (mainActivity.hasPermissions()) {
                    if (mainActivity.pendingStart) {
                        mainActivity.toggleServer();
                    } else {
                        return;
                    }
                }
                break;
            default:
                // Below Android R this branch does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        if (mainActivity.pendingStart) {
                            mainActivity.toggleServer();
                        } else {
                            return;
                        }
                    } else {
                        mainActivity.showPermissionsDialog(mainActivity.getString(R.string.perms_description));
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity mainActivity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_Received) {
            mainActivity.binding.viewPager.setCurrentItem(0);
            return true;
        }
        // Any item other than the two pages returns false, so the bar does not mark it selected.
        if (itemId != R.id.menu_Send) {
            return false;
        }
        mainActivity.binding.viewPager.setCurrentItem(1);
        return true;
    }

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
