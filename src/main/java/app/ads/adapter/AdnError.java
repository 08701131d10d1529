/*
 * Copies a GDT AdError's code and message into a plain object for the mediation bridge.
 */
package app.ads.adapter;

import com.qq.e.comm.util.AdError;

/** A GDT error as the mediation SDK reads it; no error at all gives code -1. */
public final class AdnError {
    public final int code;
    public final String message;

    public AdnError(AdError error) {
        // A null error gives -1 and a null message.
        code = error != null ? error.getErrorCode() : -1;
        message = error != null ? error.getErrorMsg() : null;
    }

    @Override
    public String toString() {
        return "AdnError(" + code + ", " + message + ")";
    }
}
