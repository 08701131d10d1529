/*
 * Shows one web page in a full-screen WebView. onCreate builds the view through the lazy binding,
 * turns on JavaScript, attaches the page client and the long-press listener, and then loads the
 * intent's url extra. The action bar's up arrow just finishes the activity.
 */
package com.thsseek.shared.ui.webview;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.bindings.LazyBindingProvider;

import com.thsseek.share.databinding.ThsseekCommonActivityWebviewBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import webview.WebPageClient;
import webview.WebViewLongClickListener;

/** Shows the page named by the "url" extra. */
public class WebViewActivity extends AppCompatActivity {
    public static int flags;
    /**
     * Kotlin's lazy builds the binding on the first getValue call and returns that same object
     * after that, so onCreate and every later getBinding call share one view tree.
     */
    public final Lazy<Object> binding = LazyKt.lazy(new LazyBindingProvider(this, 5));

    public ThsseekCommonActivityWebviewBinding getBinding() {
        return (ThsseekCommonActivityWebviewBinding) binding.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThsseekCommonActivityWebviewBinding viewBinding = getBinding();
        setContentView(viewBinding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewBinding.webView.getSettings().setJavaScriptEnabled(true);
        viewBinding.webView.setWebViewClient(new WebPageClient(this));
        viewBinding.webView.setOnLongClickListener(new WebViewLongClickListener());
        String url = getIntent().getStringExtra("url");
        // A missing extra leaves the WebView blank; no null URL is ever loaded.
        if (url != null) {
            viewBinding.webView.loadUrl(url);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
