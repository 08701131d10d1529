/*
 * Fills the about screen from a view binding that is built on first use and reused after that. The
 * toolbar's back arrow closes the screen and the version line shows this package's versionName.
 * The agreement card, the privacy card and the registry text each get an AboutLinkListener with
 * its own index: 0, 1 or 2.
 */
package com.raltelin.sharing.activities.about;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.about.listeners.AboutLinkListener;
import app.bindings.LazyBindingProvider;

import com.raltelin.sharing.databinding.AboutActivityBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The about page: version, agreement, privacy policy and the registry link. */
public class AboutActivity extends AppCompatActivity {
    public static int defaultValue;
    public final Lazy<Object> binding = LazyKt.lazy(new LazyBindingProvider(this, 1));

    public AboutActivityBinding getBinding() {
        return (AboutActivityBinding) binding.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutActivityBinding b = getBinding();
        setContentView(b.getRoot());
        b.toolbar.setNavigationOnClickListener(v -> finish());
        try {
            // Reads this app's own package info with no flags. If the lookup fails, the line is
            // left empty instead of the exception ending onCreate.
            b.versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            b.versionText.setText("");
        }
        b.agreementCard.setOnClickListener(new AboutLinkListener(this, 0));
        b.privacyCard.setOnClickListener(new AboutLinkListener(this, 1));
        b.registryText.setOnClickListener(new AboutLinkListener(this, 2));
    }
}
