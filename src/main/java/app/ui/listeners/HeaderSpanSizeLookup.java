/*
 * Makes grid positions 0 and 1 span two columns and every later position span one. With a span
 * count of 2, the first two items are full width and the rest sit two per row.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public final int getSpanSize(int position) {
        return switch (position) {
            case 0, 1 -> 2;
            default -> 1;
        };
    }
}
