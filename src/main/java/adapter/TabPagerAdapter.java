/*
 * Supplies ViewPager2's pages from a list the caller builds; the adapter keeps that same list
 * rather than a copy, so the page count follows the list's current size.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of already created fragments; page n is fragments.get(n).
 */
public class TabPagerAdapter extends FragmentStateAdapter {
    private final List fragments;

    public TabPagerAdapter(@NonNull FragmentActivity activity, List fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The raw List needs this cast, so an element that isn't a Fragment throws
        // ClassCastException here, and a position outside the list throws
        // IndexOutOfBoundsException.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
