/*
 * When WebViewActivity's web view finishes a page, hides the progress bar and shows the page title
 * in the support action bar.
 */
package webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.thsseek.shared.ui.webview.WebViewActivity;

public final class WebPageClient extends WebViewClient {
    public final WebViewActivity activity;

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        int i = WebViewActivity.flags;
        WebViewActivity webViewActivity = this.activity;
        // GONE, not INVISIBLE, so the progress bar also leaves the layout.
        webViewActivity.getBinding().progressBar.setVisibility(View.GONE);
        String title;
        // A null WebView or an untitled page sets an empty title, so an earlier page's title is
        // not left showing; without an action bar nothing is set.
        if (webView == null || (title = webView.getTitle()) == null) {
            title = "";
        }

        ActionBar supportActionBar = webViewActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }
    }

    public WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }
}
