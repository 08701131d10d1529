/*
 * Supplies the two fixed pages to the main ViewPager2. FragmentStateAdapter asks createFragment
 * for a new instance each time a page is needed, so no fragment is kept here.
 */
package com.raltelin.sharing.activities.MainActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.raltelin.sharing.activities.MainActivity.fragments.SendFragment;
import com.raltelin.sharing.activities.MainActivity.fragments.ShareFragment;

/** Page 0 lists the received transfers, page 1 what is sent. */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gives the Send page.
        return position == 0 ? new ShareFragment() : new SendFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
