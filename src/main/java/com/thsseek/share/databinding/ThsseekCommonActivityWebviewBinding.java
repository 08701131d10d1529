/*
 * Holds the web view screen's root layout, its progress indicator and its web view. All three are
 * passed to the constructor and kept in final fields. getRoot returns the root layout so the
 * screen can pass it to setContentView.
 */
package com.thsseek.share.databinding;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding of the web view layout; LazyBindingProvider's last kind looks the views up. */
public final class ThsseekCommonActivityWebviewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearProgressIndicator progressBar;
    public final WebView webView;

    public ThsseekCommonActivityWebviewBinding(ConstraintLayout rootView, LinearProgressIndicator progressBar, WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
