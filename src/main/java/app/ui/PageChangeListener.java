/*
 * Keeps the bottom navigation and toolbar title in step with the view pager: on each page change
 * it unchecks the previously selected menu item, checks the item for the new page and shows that
 * item's title.
 */
package app.ui;

import android.util.Log;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.raltelin.sharing.activities.MainActivity.MainActivity;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Null until the first page change, so the first call unchecks menu item 0 instead.
     */
    public MenuItem selectedItem;
    public final MainActivity activity;

    public PageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        MenuItem menuItem = this.selectedItem;
        MainActivity mainActivity = this.activity;
        if (menuItem != null) {
            menuItem.setChecked(false);
        } else {
            mainActivity.binding.bottomNavigation.getMenu().getItem(0).setChecked(false);
        }
        // 第二页对应菜单中的第三项
        if (position == 1) {
            // Example: page 0 checks item 0, page 1 checks item 2; any other position is used as
            // is.
            position = 2;
        }
        Log.d("page", "onPageSelected: " + position);
        mainActivity.binding.bottomNavigation.getMenu().getItem(position).setChecked(true);
        this.selectedItem = mainActivity.binding.bottomNavigation.getMenu().getItem(position);
        MenuItem item = mainActivity.binding.bottomNavigation.getMenu().getItem(position);
        mainActivity.binding.toolbar.setTitle(item.getTitle());
    }
}
