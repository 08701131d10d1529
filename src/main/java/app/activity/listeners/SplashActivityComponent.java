package app.activity.listeners;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/** Hilt entry point of the splash activity: its activity component implements this. */
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SplashActivityComponent {
}
