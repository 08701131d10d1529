package com.raltelin.sharing;

public final class R$styleable {
    /**
     * Attribute resource ids read as one set; each value's position in this array is that
     * attribute's index.
     */
    public static final int[] VIEW_ATTRS = {2130968940, 2130969375, 2130969498};
}
