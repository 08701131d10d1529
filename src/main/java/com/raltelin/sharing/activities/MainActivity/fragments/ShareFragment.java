/*
 * Shows the server's received transfers in a plain vertical list. Each time the view is created it
 * builds a new adapter and a new observer, and registers that observer on
 * ServerService.transferChanges. onDestroyView must remove that same observer, or the old adapter
 * would stay reachable and keep getting changes.
 */
package com.raltelin.sharing.activities.MainActivity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MainObserver;

import com.raltelin.sharing.activities.MainActivity.adaptersR.ShareAdapter;
import com.raltelin.sharing.services.ServerService;

/** The Received page: the uploads received by the server, with their progress. */
public class ShareFragment extends Fragment {
    public ShareAdapter adapter;
    public MainObserver observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ShareAdapter();
        // Every change must reach the adapter, also while the page is hidden. The last change,
        // handed on at once, reaches the adapter before it is attached, where it changes nothing.
        observer = new MainObserver(this, 3);
        ServerService.transferChanges.observeForever(observer);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the observeForever call in onCreateView. Each new view registers its own
        // observer, so without this call one observer would remain for every view ever created.
        ServerService.transferChanges.removeObserver(observer);
        super.onDestroyView();
    }
}
