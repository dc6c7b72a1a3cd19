/*
 * Presents saved statuses as swipeable tabbed pages: SavedStatusesPagerAdapter supplies the pages
 * to the ViewPager, and the TabLayout is bound to that pager.
 */
package com.belvadex.status.saver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class BelvaDexSavedStatuses extends AppCompatActivity {


    private SavedStatusesPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dt_apps_main);
        PurchaseGate.shouldShowAds();

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new SavedStatusesPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.main_tabs);
        // Builds one tab per adapter page from the page titles and keeps the selected tab and the
        // visible page in step.
        tabLayout.setupWithViewPager(viewPager);
    }


}
