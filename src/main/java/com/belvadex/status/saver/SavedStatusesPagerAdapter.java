package com.belvadex.status.saver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two tabs of the saved statuses screen: saved pictures and saved videos.
 */
public class SavedStatusesPagerAdapter extends FragmentPagerAdapter {

    public SavedStatusesPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }
    @Override
    public int getCount() {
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
                return new SavedImageDetailsFragment();
            case 1:
                return new VideosFragment();
            default:
                return null;
        }
    }
}
