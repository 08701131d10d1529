/*
 * Turns a list of installed-app entries into a sorted array of AppItem rows and shows them in a
 * RecyclerView below a search bar. The constructor builds each item once, with its label, package
 * name, a split flag and an icon bitmap; split apps get an overlay drawn on their icon.
 * filteredItems is what the list shows. It starts as the full sorted array, and SearchTextWatcher,
 * attached to the search row, swaps in a filtered array and calls notifyDataSetChanged. Adapter
 * position 0 is always the search bar, so position p shows filteredItems[p - 1].
 */
package com.raltelin.sharing.activities.AddAppsActivity.adaptersR;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddAppsActivity.AddAppsActivity;
import com.raltelin.sharing.common.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import apps.AppClickListener;
import apps.AppItem;

public class AppsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final AddAppsActivity activity;

    public final AppItem[] items;
    public final LinkedList selectedPackages;

    public AppItem[] filteredItems;

    public AppsRecyclerAdapter(AddAppsActivity activity, ArrayList<ApplicationInfo> apps, LinkedList<String> selectedPackages)
    {
        this.activity = activity;
        this.selectedPackages = selectedPackages;
        PackageManager packageManager = activity.getPackageManager();
        items = new AppItem[apps.size()];

        for (int i = 0; i < apps.size(); i++)
        {
            items[i] = new AppItem();
            items[i].selected = false;
            items[i].packageName = apps.get(i).packageName;
            // An app counts as split when splitPublicSourceDirs is non-null, and only those apps
            // get the split_big drawable layered over their icon.
            items[i].split = apps.get(i).splitPublicSourceDirs != null;
            items[i].label = apps.get(i).loadLabel(packageManager).toString();

            if (items[i].split)
            {
                // LayerDrawable draws its layers in array order, so the overlay sits on top of the
                // app icon; the stack is flattened to one bitmap here rather than at bind time.
                Drawable[] layers = { apps.get(i).loadIcon(packageManager), ResourcesCompat.getDrawable(activity.getResources(), R.drawable.split_big, null) };
                LayerDrawable iconWithOverlay = new LayerDrawable(layers);
                items[i].icon = Utils.drawableToBitmap(iconWithOverlay);
            }
            else items[i].icon = Utils.drawableToBitmap(apps.get(i).loadIcon(packageManager));
        }
        // Sorted once with AppLabelComparator; filtering keeps this order because
        // SearchTextWatcher walks items front to back.
        Arrays.sort(items, new AppLabelComparator());
        // Shares the items array by reference, so an empty query can restore the full list without
        // rebuilding it.
        filteredItems = items;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView iconView;
        public final CheckBox checkBox;
        public final TextView titleView;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            checkBox = itemView.findViewById(R.id.check_box);
            titleView = itemView.findViewById(R.id.app_name);
        }
    }

    public static class SearchBarHolder extends RecyclerView.ViewHolder
    {
        public SearchBarHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount()
    {
        // first row is the search bar
        return filteredItems.length + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        if (getItemViewType(position) == 1)
        {
            // Subtract the search row: position 1 shows filteredItems[0].
            int index = position - 1;
            AppViewHolder holder = (AppViewHolder)viewHolder;
            AppItem appItem = filteredItems[index];
            int largeIconSize = (int)Utils.dpToPx(50f);
            // Loads the prebuilt in-memory bitmap through Glide, scaled to a 50dp square, with
            // disk caching turned off.
            Glide.with(viewHolder.itemView.getContext())
                    .as(Drawable.class).load(appItem.icon)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(largeIconSize, largeIconSize)
                    .into(holder.iconView);
            holder.titleView.setText(appItem.label);
            holder.checkBox.setChecked(appItem.selected);
            // The listener receives the index into filteredItems, not the adapter position.
            viewHolder.itemView.setOnClickListener(new AppClickListener(this, holder, index));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View itemView;
        switch (viewType)
        {
            case 0:
                itemView = layoutInflater.inflate(R.layout.search_view, container, false);
                SearchBarHolder searchBarHolder = new SearchBarHolder(itemView);
                AppCompatEditText editText = itemView.findViewById(R.id.search_bar);
                // Each search row created gets its own watcher bound to this adapter.
                editText.addTextChangedListener(new SearchTextWatcher(this));
                return searchBarHolder;

            case 1:
                itemView = layoutInflater.inflate(R.layout.app_item_view, container, false);
                return new AppViewHolder(itemView);

            // getItemViewType only yields 0 or 1, so the adapter itself never reaches this branch.
            default:
                throw new RuntimeException("");
        }
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Position 0 is the search bar (type 0), and every other position is an app row (type 1).
        return position == 0 ? 0 : 1;
    }
}
