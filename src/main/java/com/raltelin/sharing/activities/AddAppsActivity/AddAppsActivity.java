/*
 * Lists installed apps whose system flag is clear and lets the user tick them. selectedPackages is
 * owned here and passed by reference to the adapter, whose row listeners add and remove package
 * names in it; confirm reads it to build the result. Going back from the toolbar, or confirming
 * with nothing ticked, ends with RESULT_CANCELED.
 */
package com.raltelin.sharing.activities.AddAppsActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddAppsActivity.adaptersR.AppsRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Lets the user pick installed (non-system) apps; hands the chosen package names back like the
 * files picker hands back paths.
 */
public class AddAppsActivity extends AppCompatActivity {

    public static final String ACTION_ADD_APPS = "ACTION_ADD_APPS";
    public static final String EXTRA_PACKAGE_NAMES = "com.example.sharing.services.PACKAGE_NAMES";

    public final LinkedList<String> selectedPackages = new LinkedList<>();
    public RecyclerView recyclerView;
    public AppsRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apps);
        Toolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24);
        toolbar.setNavigationContentDescription(R.string.navigation_content_description);
        toolbar.setTitle(R.string.apps);
        toolbar.setNavigationOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.confirmButton).setOnClickListener(v -> confirm());

        ArrayList<ApplicationInfo> apps = new ArrayList<>();
        // Flags of 0 ask for no extra metadata. The bitwise test keeps only apps whose FLAG_SYSTEM
        // bit is clear.
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) apps.add(info);
        }
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same list instance is passed, so ticks made in the rows reach confirm without being
        // copied back.
        adapter = new AppsRecyclerAdapter(this, apps, selectedPackages);
        recyclerView.setAdapter(adapter);
    }

    public void confirm() {
        if (selectedPackages.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent(ACTION_ADD_APPS);
            // Copied into an ArrayList because putStringArrayListExtra takes that type; the copy
            // keeps the order in which apps were ticked.
            intent.putStringArrayListExtra(EXTRA_PACKAGE_NAMES, new ArrayList<>(selectedPackages));
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
