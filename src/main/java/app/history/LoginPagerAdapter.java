/*
 * Feeds a pager with fragments taken straight from the given list; position n returns the list's
 * n-th fragment, and the page count is the list size.
 */
package app.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the user tab: one page per fragment in the list, in list order.
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference; a position past the list's end throws from List.get.
     */
    public final List<Fragment> fragments;

    public LoginPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
