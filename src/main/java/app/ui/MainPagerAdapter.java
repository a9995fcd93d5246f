/*
 * Pager adapter with three fixed pages, the home, tools and me fragments, each created once in the
 * constructor and returned by index.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.MeFragment;
import app.ui.fragment.ToolsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = new Fragment[3];

    /**
     * behavior is passed unchanged to FragmentPagerAdapter.
     */
    public MainPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        fragments[0] = HomeFragment.newInstance();
        fragments[1] = ToolsFragment.newInstance();
        fragments[2] = MeFragment.newInstance();

    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to 2.
        return fragments[position];
    }
}
