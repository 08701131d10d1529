/*
 * Lookup from Proxy.Type ordinal to case number: DIRECT maps to 1 and others stay 0. A missing
 * constant is tolerated.
 */
package proxy;

import java.net.Proxy;

public abstract class ProxyTypeSwitchMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] map = new int[Proxy.Type.values().length];
        try {
            map[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$java$net$Proxy$Type = map;
    }
}
