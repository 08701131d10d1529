/*
 * Helpers for ECPM results: debug logging under the tag TAds, and telling a success apart from an
 * EcpmFailure.
 */
package app.ads.util;

import android.util.Log;

import result.EcpmFailure;
import result.EcpmInfo;
import result.EcpmResult;

public final class EcpmUtils {
    private EcpmUtils() {
    }

    public static void log(String message) {
        Log.d("TAds", message);
    }

    public static boolean isSuccess(EcpmResult result) {
        // null counts as failure; any non-null result other than EcpmFailure counts as success.
        return result != null && !(result instanceof EcpmFailure);
    }

    public static EcpmInfo failureInfo(EcpmResult result) {
        // Gives null for successes and for null.
        return result instanceof EcpmFailure ? ((EcpmFailure) result).info : null;
    }
}
