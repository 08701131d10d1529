package app.ui;

import P0.c;
import P0.e_2;
import P0.g_2;
import P0.i_2;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.activity.listeners.ActivityContextListener;

import com.raltelin.sharing.activities.MainActivity.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Only MainActivity may extend this class. The constructor casts this to MainActivity, so any
 * other subclass throws ClassCastException.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager {
    public final Object lock = new Object();
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;
    public i_2 savedHolder;

    public BaseActivity() {
        addOnContextAvailableListener(new ActivityContextListener((MainActivity) this, 1));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking on a volatile field. Only one manager is ever built, and reads after
     * that skip the lock.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is only set up when the application hosts generated components. Otherwise
        // savedHolder stays null and onDestroy does nothing.
        if (getApplication() instanceof GeneratedComponentManager) {
            g_2 data = getComponentManager().d;
            ComponentActivity owner = data.a;
            ComponentActivity activity = data.b;
            i_2 holder = new ViewModelProvider(owner, new c(activity)).get(e_2.class).b;
            this.savedHolder = holder;
            // 首次创建时保存 ViewModel 创建参数
            if (holder.a == null) {
                holder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing holder.a lets the next onCreate fill it again with that activity's default
        // creation extras.
        i_2 holder = this.savedHolder;
        if (holder != null) {
            holder.a = null;
        }
    }
}
