/*
 * Tests the app picker. Packages are installed into Robolectric's package manager before the
 * activity starts, and the search bar is reached through the adapter's row of view type 0. Typing
 * in it filters the list, clicking rows ticks and unticks packages, and confirming returns the
 * picked package names. Adapter positions are one ahead of filteredItems: position 0 is the search
 * row and position p shows filteredItems[p - 1].
 */
package com.raltelin.sharing.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import apps.AppItem;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddAppsActivity.AddAppsActivity;
import com.raltelin.sharing.activities.AddAppsActivity.adaptersR.AppsRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddAppsActivityTest {

    AddAppsActivity activity;
    EditText search;

    /**
     * Only the package name and a non-localized label are set; the label is what the list sorts
     * and filters on.
     */
    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void start() {
        install("org.maps", "Maps");
        install("org.camera", "camera");
        install("org.mail", "Mail");
        activity = Robolectric.buildActivity(AddAppsActivity.class).setup().get();
        // The search bar is part of the adapter's row of view type 0, not the activity layout, so
        // a holder of that type is created to reach it; setting its text then filters the adapter.
        search = activity.adapter.onCreateViewHolder(activity.recyclerView, 0).itemView.findViewById(R.id.search_bar);
    }

    List<String> labels(AppItem[] items) {
        List<String> labels = new ArrayList<>();
        // Robolectric may list other packages, so only the ones installed here, all under "org.",
        // are kept.
        for (AppItem item : items) if (item.packageName.startsWith("org.")) labels.add(item.label);
        return labels;
    }

    AppsRecyclerAdapter.AppViewHolder bind(int position) {
        // View type 1 is the app row; it is bound by hand because no layout pass runs.
        var holder = (AppsRecyclerAdapter.AppViewHolder) activity.adapter.onCreateViewHolder(activity.recyclerView, 1);
        activity.adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void pickAnApp() {
        // Sorting ignores case: "camera" comes before "Mail".
        assertEquals(Arrays.asList("camera", "Mail", "Maps"), labels(activity.adapter.items));
        search.setText("ma");
        // "ma" matches Mail and Maps case-insensitively; the count is those two plus the search
        // row, so bind(2) is Maps.
        assertEquals(Arrays.asList("Mail", "Maps"), labels(activity.adapter.filteredItems));
        assertEquals(3, activity.adapter.getItemCount());
        // Only Maps is ticked, so confirm returns just org.maps.
        bind(2).itemView.performClick();
        activity.findViewById(R.id.confirmButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(AddAppsActivity.ACTION_ADD_APPS, result.getAction());
        assertEquals(Arrays.asList("org.maps"), result.getStringArrayListExtra(AddAppsActivity.EXTRA_PACKAGE_NAMES));
    }

    @Test
    public void emptyQueryRestoresAndNoMatchEmpties() {
        search.setText("zzz");
        assertEquals(0, activity.adapter.filteredItems.length);
        // With no match, only the search row remains.
        assertEquals(1, activity.adapter.getItemCount());
        search.setText("");
        // An empty query puts back the very same array as items, not a copy.
        assertSame(activity.adapter.items, activity.adapter.filteredItems);
    }

    @Test
    public void tickThenUntickTheSameRow() {
        search.setText("camera");
        // "camera" leaves one match, which is at position 1.
        var holder = bind(1);
        holder.itemView.performClick();
        assertTrue(holder.checkBox.isChecked());
        assertEquals(Arrays.asList("org.camera"), activity.selectedPackages);
        // A second click on the same row unticks it, empties selectedPackages and clears the
        // item's selected flag.
        holder.itemView.performClick();
        assertFalse(holder.checkBox.isChecked());
        assertTrue(activity.selectedPackages.isEmpty());
        assertFalse(activity.adapter.filteredItems[0].selected);
    }
}
