// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.bridge;

/** The one call both sides answer: an event or request code, its values, the wanted result type. */
public interface Bridge {
    Object call(int code, ValueSet values, Class<?> type);
}
