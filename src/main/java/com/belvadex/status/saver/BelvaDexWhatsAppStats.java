/*
 * Chooses one of two screens from the integer "key" extra when the activity is created.
 */
package com.belvadex.status.saver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belvadex.status.saver.Android11.RecentStatusFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Live statuses. Extra "key" 0: WhatsApp, read through the folder picker; 1: WhatsApp Business,
 * pictures and videos tabs.
 */
public class BelvaDexWhatsAppStats extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so the default is the single RecentStatusFragment placed in
        // the R.id.score container; any value other than 0 builds the tabbed layout.
        if (getIntent().getIntExtra("key", 0) == 0) {
            setContentView(R.layout.dt_apps_saved_stat);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.score, new RecentStatusFragment()).commit();
        } else {
            setContentView(R.layout.dt_apps_main);
            ViewPager viewPager = findViewById(R.id.viewPager);
            viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = findViewById(R.id.main_tabs);
            // Tab titles come from the pager adapter, so the tabs follow its pages.
            tabLayout.setupWithViewPager(viewPager);
        }
    }
}
