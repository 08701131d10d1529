/*
 * The application class; its Hilt setup comes from the generated base class. Each process start
 * applies the language saved in the settings again. initAds starts the CSJ ad SDK on request,
 * records its progress in AdSdkState and reports success or failure through the caller's callback.
 */
package com.raltelin.sharing.application;

import android.app.Application;
import android.util.Log;

import app.activity.listeners.ConsumerCallback;
import app.ads.AdState;
import app.adsdk.AdSdkState;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.raltelin.sharing.common.Utils;

import dagger.hilt.android.HiltAndroidApp;

import device.AdCustomController;

/** The application: Hilt's root component lives in the generated Hilt_SharingApp. */
@HiltAndroidApp(Application.class)
public class SharingApp extends Hilt_SharingApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // The language picked in the settings is applied again on every start.
        Utils.applyStoredLocale(this);
    }

    /** Starts the CSJ ad SDK with the config's app id, then answers through the callback. */
    public void initAds(AdState adState, ConsumerCallback callback) {
        // init must come before start. sdkInitialized is set as soon as init returns, but
        // sdkStarted only in the success callback, so after a failed start the first is true and
        // the second is not.
        TTAdSdk.init(this, new TTAdConfig.Builder().appId(adState.csjAppId).customController(new AdCustomController()).build());
        AdSdkState.sdkInitialized = true;
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdSdkState.sdkStarted = true;
                callback.accept(true);
            }

            @Override
            public void fail(int code, String msg) {
                Log.d("TAds", "csj start failed: " + code + " " + msg);
                callback.accept(false);
            }
        });
    }
}
