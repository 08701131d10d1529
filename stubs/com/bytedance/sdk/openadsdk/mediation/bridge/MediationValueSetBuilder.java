// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import java.util.HashMap;
import java.util.Map;

public final class MediationValueSetBuilder {
    private final Map<Integer, Object> values = new HashMap<>();

    public static MediationValueSetBuilder create() {
        return new MediationValueSetBuilder();
    }

    public MediationValueSetBuilder add(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        return new ValueSet(new HashMap<>(values));
    }
}
