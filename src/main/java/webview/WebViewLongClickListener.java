/*
 * Returns true for every long press, so the press counts as handled and the view's default
 * long-press handling does not run.
 */
package webview;

import android.view.View;

import com.thsseek.shared.ui.webview.WebViewActivity;

public final class WebViewLongClickListener implements View.OnLongClickListener {

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = WebViewActivity.flags;
        // Consume the long press.
        return true;
    }
}
