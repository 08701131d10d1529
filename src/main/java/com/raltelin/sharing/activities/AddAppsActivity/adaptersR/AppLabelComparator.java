/*
 * Sorts the apps list by label without regard to case. Both labels must be non-null, or
 * compareToIgnoreCase throws.
 */
package com.raltelin.sharing.activities.AddAppsActivity.adaptersR;

import java.util.Comparator;

import apps.AppItem;

/** By label, ignoring case. */
public final class AppLabelComparator implements Comparator<AppItem> {

    @Override
    public int compare(AppItem a, AppItem b) {
        return a.label.compareToIgnoreCase(b.label);
    }
}
