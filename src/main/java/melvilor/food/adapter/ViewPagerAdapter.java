package melvilor.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import melvilor.food.fragment.AmcAccFragment;
import melvilor.food.fragment.ExtWarrantyFragment;
import melvilor.food.fragment.TipsBHFragment;
import melvilor.food.fragment.TipsCTFragment;
import melvilor.food.fragment.TipsDWFragment;
import melvilor.food.fragment.TipsKHFragment;
import melvilor.food.fragment.TipsMOFragment;
import melvilor.food.fragment.TipsOFragment;
import melvilor.food.fragment.UserWarrantyFragment;
import melvilor.food.fragment.WarrantyFragment;

/**
 * Adapter for ViewPager / Tab; slidingTabToken selects which set of pages is shown.
 */

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created


    /**
     * Static, so it is shared by every instance. Set it before pages are created: 0 gives the
     * warranty pages, 1 the user warranty page, and any other value the tips pages.
     */
    public static int slidingTabToken;


    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        // NumbOfTabs must not exceed the length of Titles, or getPageTitle throws.
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // The token is read for each page, so changing it while a pager is live mixes pages from
        // different sets.
        if (slidingTabToken == 0) {
            if (position == 0) {
                return new WarrantyFragment();
            }
            if (position == 1) {
                return new AmcAccFragment();
            } else {
                // Every position from 2 up returns this fragment.
                return new ExtWarrantyFragment();
            }
        } else if (slidingTabToken == 1) {
            // Every position gets the same fragment type.
            return new UserWarrantyFragment();
        } else {
            if (position == 0) {
                return new TipsKHFragment();
            }
            if (position == 1) {
                return new TipsBHFragment();
            }
            if (position == 2) {
                return new TipsMOFragment();
            }
            if (position == 3) {
                return new TipsOFragment();
            }
            if (position == 4) {
                return new TipsDWFragment();
            } else {
                // Positions 5 and above all fall through to this fragment.
                return new TipsCTFragment();
            }
        }
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if the position is outside Titles.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
