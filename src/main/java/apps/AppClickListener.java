/*
 * Toggles one row of the apps picker. It flips the AppItem's selected flag, makes the same change
 * in the adapter's selectedPackages, and sets the row's checkbox to match. The item is looked up
 * by the index fixed when the listener was made.
 */
package apps;

import android.view.View;

import com.raltelin.sharing.activities.AddAppsActivity.adaptersR.AppsRecyclerAdapter;

/** Ticks or unticks an app row and adds or removes its package in the selection. */
public final class AppClickListener implements View.OnClickListener {

    public final AppsRecyclerAdapter adapter;
    public final AppsRecyclerAdapter.AppViewHolder holder;
    public final int index;

    public AppClickListener(AppsRecyclerAdapter adapter, AppsRecyclerAdapter.AppViewHolder holder, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        AppItem item = adapter.filteredItems[index];
        item.selected = !item.selected;
        // The list follows the flag, so a first tap adds the package and a second tap removes it.
        if (item.selected) adapter.selectedPackages.add(item.packageName);
        else adapter.selectedPackages.remove(item.packageName);
        holder.checkBox.setChecked(item.selected);
    }
}
