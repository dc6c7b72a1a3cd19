package com.belvadex.status.saver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The two tabs of the saved statuses screen, with MainPagerAdapter's titles: saved pictures and
 * saved videos.
 */
public class SavedStatusesPagerAdapter extends MainPagerAdapter {

    public SavedStatusesPagerAdapter(FragmentManager fm)
    {
        super(fm);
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
