// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.bridge;

/** Video progress an adapter reports to the ad network. */
public interface IMediationCustomizeVideo {
    String getVideoUrl();

    void reportVideoStart();

    void reportVideoPause(long position);

    void reportVideoContinue(long position);

    void reportVideoFinish();

    void reportVideoBreak(long position);

    void reportVideoAutoStart();

    void reportVideoStartError(int errorCode, int extra);

    void reportVideoError(long position, int errorCode, int extra);
}
