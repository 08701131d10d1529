/*
 * Holds the splash layout's root and the frame that SplashActivity fills with the splash view,
 * both given to the constructor. getRoot returns the root for setContentView.
 */
package com.raltelin.sharing.databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of the splash layout; LazyBindingProvider kind 2 looks the views up. */
public final class ActivitySplashBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout splashContainer;

    public ActivitySplashBinding(ConstraintLayout rootView, FrameLayout splashContainer) {
        this.rootView = rootView;
        this.splashContainer = splashContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
