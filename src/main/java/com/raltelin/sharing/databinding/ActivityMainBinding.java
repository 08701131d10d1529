/*
 * Inflates the main activity's layout and finds each of its views once, keeping them in final
 * fields. inflate is the only way to get an instance: it creates the layout without a parent, then
 * the private constructor looks up every view by id under that root.
 */
package com.raltelin.sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltelin.sharing.R;

/** View binding of the main activity's layout. */
public final class ActivityMainBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final ViewPager2 viewPager;
    public final BottomNavigationView bottomNavigation;
    public final MaterialToolbar toolbar;
    public final FloatingActionButton serverButton;
    public final View adEntry;
    public final FrameLayout fragmentContainer;

    private ActivityMainBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id that is not in the layout, so any of these fields
        // can be null if the layout lacks that view.
        this.viewPager = rootView.findViewById(R.id.view_pager);
        this.bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.serverButton = rootView.findViewById(R.id.server_button);
        this.adEntry = rootView.findViewById(R.id.ad_entry);
        this.fragmentContainer = rootView.findViewById(R.id.fragment_container);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // A null parent and a false attach flag give a detached root ready for setContentView. The
        // cast requires the layout's root to be a CoordinatorLayout.
        return new ActivityMainBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
