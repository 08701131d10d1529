/*
 * Base for MainActivity that hooks it into Hilt: it builds one ActivityComponentManager on first
 * use, hands out that manager's generated component, and wraps the default ViewModel factory with
 * Hilt's activity factory. The constructor registers an ActivityContextListener before any context
 * exists, casting this to MainActivity, so only a MainActivity may extend it. In onCreate the
 * manager's SavedStateHandleHolder is kept in savedHolder, and onDestroy clears it.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.activity.listeners.ActivityContextListener;

import com.raltelin.sharing.activities.MainActivity.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager {
    public final Object lock = new Object();
    /**
     * volatile so a thread that skips the lock still sees a fully built manager, not a half-built
     * one.
     */
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;
    public SavedStateHandleHolder savedHolder;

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

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have created the manager
                // between the first check and entering the block.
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
        // When the application is not a Hilt component manager, savedHolder stays null and
        // onDestroy skips the clear.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedHolder = holder;
            // 首次创建时保存 ViewModel 创建参数
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the holder lets the next onCreate fill it again with that activity's default
        // creation extras.
        SavedStateHandleHolder holder = this.savedHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
