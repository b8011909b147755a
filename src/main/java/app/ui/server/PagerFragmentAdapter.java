/*
 * Feeds a fixed list of fragments and their tab titles to a FragmentPagerAdapter, one page per
 * fragment.
 */
package app.ui.server;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
    private final List fragments;
    private final List titles;

    public PagerFragmentAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public int getCount() {
        // A null fragment list gives zero pages rather than an exception.
        if (this.fragments != null) {
            return this.fragments.size();
        }
        return 0;
    }

    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    public CharSequence getPageTitle(int position) {
        // An empty title list gives blank titles; otherwise titles needs an entry for every
        // fragment position.
        if (this.titles.isEmpty()) {
            return "";
        }
        return (CharSequence) this.titles.get(position);
    }
}
