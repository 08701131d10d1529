/*
 * Serves one shared file while this screen is open. onCreate reads the stream URI and the device
 * IP, builds the server around the URI, then shows the address and its QR code; any failure leaves
 * the error text visible instead. onDestroy closes the server socket, which ends the serving.
 */
package com.raltelin.sharing.activities.FastShareActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.GdtSplashListener;

import com.raltelin.sharing.R;
import com.raltelin.sharing.common.Utils;
import com.raltelin.sharing.services.ServerService;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Opened from the share sheet with one file: serves it on port 3000 to each "GET /" while the
 * screen is open, and shows the address with its QR code.
 */
public class FastShareActivity extends AppCompatActivity {
    public static final int PORT = 3000;
    public GdtSplashListener server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_share);
        TextView addressView = findViewById(R.id.tv_address);
        TextView errorView = findViewById(R.id.tv_error);
        ImageView qrView = findViewById(R.id.qr_code_view);
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        String ip = ServerService.getIpAddress();
        if (uri == null || ip == null) {
            // When both are missing, the missing URI is the one reported.
            errorView.setText(uri == null ? R.string.fast_share_error : R.string.server_address_error);
            return;
        }
        try {
            // A RuntimeException from building the server shows as a share error instead of
            // crashing the screen.
            server = new GdtSplashListener(this, uri);
        } catch (RuntimeException e) {
            errorView.setText(R.string.fast_share_error);
            return;
        }
        String address = "http://" + ip + ":" + PORT + "/";
        errorView.setVisibility(View.GONE);
        addressView.setText(address);
        // Night mode is read from the current configuration to choose how the QR bitmap looks.
        boolean dark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        qrView.setImageBitmap(Utils.toQrBitmap(Utils.encodeTextToQR(address), dark));
    }

    @Override
    protected void onDestroy() {
        // The server is null when onCreate returned early, so there is then no socket to close.
        if (server != null) {
            try {
                ((ServerSocket) server.viewModel).close();
            } catch (IOException e) {
                // A failure to close is only logged, and super.onDestroy still runs.
                Utils.log("FastShareActivity.onDestroy. IOException:", e.getMessage());
            }
        }
        super.onDestroy();
    }
}
