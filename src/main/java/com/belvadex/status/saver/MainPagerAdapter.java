/*
 * Supplies the two pages of the main tab bar, pictures then videos, and creates a new fragment for
 * a page each time the pager asks for one.
 */
package com.belvadex.status.saver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }
    @Override
    public int getCount() {
        // Must match the positions handled in getPageTitle and getItem, which cover only 0 and 1.
        return 2;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position)
        {
            case 0:
                return "PICTURES";
            case 1:
                return "VIDEOS";
            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WhatsAppImagesFragment();
            case 1:
                return new WhatsAppVideosFragment();
            default:
                return null;
        }
    }
}
