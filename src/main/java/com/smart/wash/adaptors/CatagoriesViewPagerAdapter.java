/*
 * Supplies a fixed number of pages to a fragment state pager. Each page is a new
 * AddItemsToCartFragment wired to the same listener.
 */
package com.smart.wash.adaptors;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.smart.wash.fragments.AddItemsToCartFragment;

public class CatagoriesViewPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    AddItemsToCartFragment.SetQtyAndPriceinterface placeOrderFragment;


    public CatagoriesViewPagerAdapter(FragmentManager fm, int NumOfTabs, AddItemsToCartFragment.SetQtyAndPriceinterface placeOrderFragment) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.placeOrderFragment =placeOrderFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is ignored, so every tab gets the same fragment type. The listener is set on
        // the fragment's field rather than passed as an argument.
        AddItemsToCartFragment addItemsToCartFragment =new AddItemsToCartFragment();
        addItemsToCartFragment.mListener = placeOrderFragment;
        return addItemsToCartFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds
        // all pages through getItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
