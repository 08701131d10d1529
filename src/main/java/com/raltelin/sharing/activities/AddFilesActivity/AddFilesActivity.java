/*
 * Screen for picking files from shared storage. onCreate wires up the toolbar, the confirm button,
 * the empty-state text and a two-column grid RecyclerView, then hands the list to StorageAdapter,
 * which browses directories and checks picks against selectedPaths. The grid's layout manager can
 * have vertical scrolling switched off through scrollEnabled, which StorageAdapter.loadDirectory
 * does while a directory loads.
 */
package com.raltelin.sharing.activities.AddFilesActivity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.AddFilesClickListener;
import app.ui.listeners.HeaderSpanSizeLookup;

import com.raltelin.sharing.R;
import com.raltelin.sharing.activities.AddFilesActivity.adaptersR.StorageAdapter;

import java.io.File;
import java.util.ArrayList;

public class AddFilesActivity extends AppCompatActivity
{
    public RecyclerView recyclerView;
    public AppCompatTextView emptyText;
    public ScrollControllerGridLayoutManager layoutManager;
    public StorageAdapter adapter;
    /**
     * StorageAdapter looks paths up here with Collections.binarySearch, so the list must stay
     * sorted in natural String order for check boxes to show correctly.
     */
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    public File recentFilesFile;

    public Toolbar toolbar;

    public View confirmButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_files);
        // Lives in the app's private files directory; StorageAdapter enables one category card
        // only when this file exists.
        recentFilesFile = new File(getFilesDir(), "recent_files.json");

        toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24);
        toolbar.setNavigationContentDescription(R.string.navigation_content_description);
        toolbar.setTitle(R.string.files);

        confirmButton = findViewById(R.id.confirmButton);
        emptyText = findViewById(R.id.empty_text);

        recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new ScrollControllerGridLayoutManager(this, 2);
        // The two-argument constructor leaves scrollEnabled at its default of false, so it has to
        // be switched on here.
        layoutManager.scrollEnabled = true;
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Must come after recyclerView, its layout manager, emptyText and toolbar are set, because
        // the StorageAdapter constructor reads all four.
        adapter = new StorageAdapter(this);
        recyclerView.setAdapter(adapter);

        // AddFilesClickListener is told which control it serves: 0 for the back arrow, 1 for the
        // confirm button.
        toolbar.setNavigationOnClickListener(new AddFilesClickListener(this, 0));
        confirmButton.setOnClickListener(new AddFilesClickListener(this, 1));
    }

    public static class ScrollControllerGridLayoutManager extends GridLayoutManager
    {
        public boolean scrollEnabled;

        public ScrollControllerGridLayoutManager(Context context, int spanCount)
        {
            super(context, spanCount);
        }

        public ScrollControllerGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
        {
            super(context, attrs, defStyleAttr, defStyleRes);
            scrollEnabled = true;
        }

        /**
         * RecyclerView asks this before scrolling vertically, so a false value freezes user
         * scrolling of the grid.
         */
        @Override
        public final boolean canScrollVertically()
        {
            return scrollEnabled;
        }
    }
}
