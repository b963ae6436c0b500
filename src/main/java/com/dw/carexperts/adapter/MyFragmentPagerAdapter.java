/*
 * Feeds a fixed list of platform fragments to a support ViewPager by hand. The pager calls
 * instantiateItem and destroyItem for pages entering or leaving its kept range, and both only
 * queue steps on one shared transaction, which finishUpdate commits at the end of each update. A
 * page seen before is attached again instead of added, so each fragment is added to the manager at
 * most once.
 */
package com.dw.carexperts.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows platform fragments as the pages of the support ViewPager: a page leaving the kept range is
 * detached and attached again when it comes back.
 */
public class MyFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    /**
     * Open only from the first instantiateItem or destroyItem of an update until finishUpdate;
     * null otherwise.
     */
    private FragmentTransaction transaction;

    public MyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            // The container's id tells the manager where to put the view, so the pager needs an
            // id.
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running the commit now gives each new fragment its view before the pager calls
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
