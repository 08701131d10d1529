/*
 * Opens one of three pages when an about-screen link is tapped, with the type fixed at
 * construction choosing which. Two types start the in-app WebViewActivity with a fixed address
 * under the "url" extra, and the third hands a web address to an outside app.
 */
package app.about.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raltelin.sharing.activities.about.AboutActivity;
import com.thsseek.shared.ui.webview.WebViewActivity;

public final class AboutLinkListener implements View.OnClickListener {
    // 0 opens the agreement, 1 the privacy policy, anything else the registry site.
    public final int type;
    public final AboutActivity activity;

    public AboutLinkListener(AboutActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity itself is the Context that starts every page.
        Context context = this.activity;
        // Case 0 has no body and falls out of the switch to the agreement code below; the default
        // branch and case 1 return before reaching it.
        switch (this.type) {
            default: {
                int value = AboutActivity.defaultValue;
                // ACTION_VIEW with a web URI leaves the app for whichever handler the system
                // picks, unlike the other two types.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://beian.miit.gov.cn"));
                context.startActivity(intent);
                return;
            }
            case 1: {
                int value = AboutActivity.defaultValue;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://legal.example/privacy_policy/MTA1NF_mlofku7bkvKDovpPlrp1f5rex5Zyz5biC5aWH6byg56eR5oqA5pyJ6ZmQ5YWs5Y-4");
                context.startActivity(intent);
                return;
            }
            case 0:
        }
        int value = AboutActivity.defaultValue;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", "https://legal.example/agreement/MTA1NF_mlofku7bkvKDovpPlrp1f5rex5Zyz5biC5aWH6byg56eR5oqA5pyJ6ZmQ5YWs5Y-4");
        context.startActivity(intent);
    }
}
