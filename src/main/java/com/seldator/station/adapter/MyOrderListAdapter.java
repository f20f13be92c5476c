/*
 * Supplies the four tabs of an order list pager. Each page is an OrderListFragment created from
 * its tab index, and getPageTitle maps indices 0 to 2 to fixed labels. Every other index falls to
 * the default label.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldator.station.fragment.OrderListFragment;

public class MyOrderListAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 4;
    private Context mContext;

    public MyOrderListAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is cached, so
        // each index normally creates one instance.
        return OrderListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String str = "";
        switch (position) {
            case 0:
                str = "全部";
                break;
            case 1:
                str = "进行中";
                break;
            case 2:
                str = "已完成";
                break;
            // Reached only by position 3 while PAGE_COUNT is 4, because positions 0 to 2 have
            // their own cases.
            default:
                str = "已取消";
                break;
        }
        return str;
    }
}
