/*
 * The launcher screen. onCreate sets up two view-model streams: one puts each new splash view into
 * the container, the other leaves for the main screen once dismissed turns true. It then runs
 * PrivacyCheck, which calls askPrivacy or showSplash. Agreeing stores the choice and starts the
 * splash, while disagreeing just finishes. goMain is guarded so it acts only once.
 */
package com.raltelin.sharing.activities.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.bindings.LazyBindingProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.databinding.ActivitySplashBinding;
import com.thsseek.shared.viewmodel.SplashAdViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The launcher: asks for the privacy agreement once, shows a splash ad if one is set, then the main screen. */
public class SplashActivity extends Hilt_SplashActivity {
    public final Lazy<Object> binding = LazyKt.lazy(new LazyBindingProvider(this, 2));
    public SplashAdViewModel viewModel;
    public boolean leaving;

    public ActivitySplashBinding getBinding() {
        return (ActivitySplashBinding) binding.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        viewModel = new ViewModelProvider(this).get(SplashAdViewModel.class);
        // This activity is the observer's owner, so updates arrive only while it is started and
        // stop once it is destroyed.
        viewModel.dismissedData.observe(this, dismissed -> {
            if (Boolean.TRUE.equals(dismissed)) {
                goMain();
            }
        });
        viewModel.splashViewData.observe(this, view -> {
            // Clearing first keeps exactly one splash view in the container when a new view is
            // posted.
            getBinding().splashContainer.removeAllViews();
            getBinding().splashContainer.addView(view);
        });
        PrivacyCheck.run(this);
    }

    /** First start: the user agrees (stored, then the splash goes on) or leaves the app. */
    public void askPrivacy() {
        // The dialog cannot be cancelled, so back or a tap outside cannot close it. The user must
        // press one of the two buttons.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    viewModel.agreePrivacy();
                    showSplash();
                })
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> finish())
                .show();
    }

    /** Loads the configured splash ad into the container; with none configured the view model closes the splash. */
    public void showSplash() {
        viewModel.start(this, getBinding().splashContainer);
    }

    /** Opens the main screen once and closes the splash. */
    public void goMain() {
        if (leaving) {
            return;
        }
        // The flag is set before the start, so a second true from dismissedData returns early
        // instead of opening the main screen twice.
        leaving = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
