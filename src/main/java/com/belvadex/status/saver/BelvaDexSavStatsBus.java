/*
 * Shows one saved-status fragment in the R.id.score container, chosen by the "Sender" extra:
 * "live_street" gives VideosFragment, "wonders" gives SavedImagesFragment, and any other value
 * leaves the container empty. The screen is locked to portrait on every API level except 26.
 */
package com.belvadex.status.saver;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BelvaDexSavStatsBus extends AppCompatActivity {


    Fragment currentFragment;


    /**
     * replace removes whatever fragment the score container already holds, so only the newest one
     * stays.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.score, fragment);
        ft.commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_saved_stat);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Bundle extras = getIntent().getExtras();
        // Callers must pass extras with a "Sender" string, since a null bundle or a switch on a
        // null string throws NullPointerException.
        String sender = extras.getString("Sender");
        switch(sender){
            case "live_street":
                currentFragment=new VideosFragment();
                showFragment(currentFragment);
                break;
            case "wonders":
                currentFragment = new SavedImagesFragment();
                showFragment(currentFragment);
                break;
        }

    }
}
