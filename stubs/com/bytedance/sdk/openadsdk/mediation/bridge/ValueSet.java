// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import java.util.Map;

/** The values of one bridge call, each under its key. */
public final class ValueSet {
    private final Map<Integer, Object> values;

    ValueSet(Map<Integer, Object> values) {
        this.values = values;
    }

    public Object get(int key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
