/*
 * Builds the Send page: two buttons that launch the files and apps pickers through MainActivity,
 * and a list of shared files fed by ServerService.sharedFiles. The host must be MainActivity, as
 * the cast requires. Picker results reach the server in MainActivity.onPickerResult, and the list
 * redraws whenever the LiveData changes.
 */
package com.raltelin.sharing.activities.MainActivity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddAppsActivity.AddAppsActivity;
import com.raltelin.sharing.activities.AddFilesActivity.AddFilesActivity;
import com.raltelin.sharing.activities.MainActivity.MainActivity;
import com.raltelin.sharing.activities.MainActivity.adaptersR.ChosenFilesAdapter;
import com.raltelin.sharing.services.ServerService;

/** The Send page: what the server shares, and the buttons that add files and apps to it. */
public class SendFragment extends Fragment {
    public ChosenFilesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        MainActivity activity = (MainActivity) requireActivity();
        view.findViewById(R.id.add_files_button).setOnClickListener(v -> activity.pickFiles(AddFilesActivity.class));
        view.findViewById(R.id.add_apps_button).setOnClickListener(v -> activity.pickFiles(AddAppsActivity.class));
        RecyclerView list = view.findViewById(R.id.chosen_files_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ChosenFilesAdapter();
        list.setAdapter(adapter);
        // Observing with the view's lifecycle ends the subscription when the view is destroyed, so
        // a recreated view does not stack a second observer.
        ServerService.sharedFiles.observe(getViewLifecycleOwner(), adapter);
        return view;
    }
}
