/*
 * Base for SplashActivity that gives it a Hilt activity component. The constructor registers a
 * context-available listener, the component manager is created on first use, and the default
 * view-model factory is wrapped by Hilt's. onCreate fetches the saved-state holder and gives it
 * creation extras only while it is invalid. onDestroy clears the holder again, so the two calls
 * always come as a pair.
 */
package com.raltelin.sharing.activities.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.activity.listeners.ActivityContextListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's activity base for the splash: builds its activity component and keeps the saved-state holder. */
public abstract class Hilt_SplashActivity extends AppCompatActivity implements GeneratedComponentManager {
    public final Object lock = new Object();
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;
    public SavedStateHandleHolder savedHolder;

    public Hilt_SplashActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this, 0));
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
     * Uses double-checked locking. Because the field is volatile, the fast path can skip the lock.
     * The second check inside the lock stops two threads from each creating a manager.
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
        // Only an application that is itself a generated component manager has a holder to hand
        // out. Otherwise savedHolder stays null and onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedHolder = holder;
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedHolder != null) {
            savedHolder.clear();
        }
    }
}
