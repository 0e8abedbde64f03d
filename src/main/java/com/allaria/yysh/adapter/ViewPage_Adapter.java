package com.allaria.yysh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments. Pages learn that they are shown through
 * setUserVisibleHint, which several of them override.
 */
public class ViewPage_Adapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public ViewPage_Adapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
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
