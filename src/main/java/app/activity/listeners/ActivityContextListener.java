/*
 * Runs once the activity has a Context and marks either the splash or the main activity as
 * injected, with the type fixed at construction deciding which cast applies.
 */
package app.activity.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.BaseActivity;
import app.ui.MainActivityComponent;

import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.activities.splash.Hilt_SplashActivity;
import com.raltelin.sharing.activities.splash.SplashActivity;

public final class ActivityContextListener implements OnContextAvailableListener {
    // 0 serves the splash activity; any other value serves the main activity.
    public final int type;
    public final AppCompatActivity activity;

    @Override
    public final void onContextAvailable(Context context) {
        AppCompatActivity target = this.activity;
        switch (this.type) {
            default: {
                BaseActivity mainActivity = (MainActivity) target;
                // The injected flag makes repeated callbacks return at once, so the component is
                // fetched only on the first one.
                if (mainActivity.injected) return;
                mainActivity.injected = true;
                ((MainActivityComponent) mainActivity.generatedComponent()).getClass();
                return;
            }
            // Case 0 falls out of the switch to the splash handling below.
            case 0:
        }
        Hilt_SplashActivity splashActivity = (Hilt_SplashActivity) target;
        if (splashActivity.injected) return;
        splashActivity.injected = true;
        SplashActivityComponent component = (SplashActivityComponent) splashActivity.generatedComponent();
        SplashActivity splash = (SplashActivity) splashActivity;
        // getClass() discards its result and only throws NullPointerException if the component is
        // null.
        component.getClass();
    }

    /**
     * type must match the concrete activity passed, or the casts in onContextAvailable throw
     * ClassCastException.
     */
    public ActivityContextListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
