/*
 * Filters the app list as the user types in the search bar. Each text change lowercases the query.
 * A non-empty query collects every item from the adapter's full array whose lowercased label
 * contains it, so sorted order is kept; an empty query restores the full array. Either way the
 * watcher replaces adapter.filteredItems and calls notifyDataSetChanged so every row rebinds.
 */
package com.raltelin.sharing.activities.AddAppsActivity.adaptersR;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import apps.AppItem;

public final class SearchTextWatcher implements TextWatcher
{
    public final AppsRecyclerAdapter adapter;

    public SearchTextWatcher(AppsRecyclerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        String query = text.toString().toLowerCase();
        if (query.isEmpty())
        {
            adapter.filteredItems = adapter.items;
            adapter.notifyDataSetChanged();
        }
        else
        {
            ArrayList<AppItem> matches = new ArrayList<>(10);
            for (AppItem item : adapter.items)
            {
                // Case-insensitive substring test on the label only, so "edit" matches "Photo
                // Editor" but a package name is never checked.
                if (item.label.toLowerCase().contains(query)) matches.add(item);
            }
            adapter.filteredItems = matches.toArray(new AppItem[matches.size()]);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
    }
}
