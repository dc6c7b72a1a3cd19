package com.belvadex.status.saver.Android11;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvadex.status.saver.R;

/**
 * Hosts the saved-files list by placing a SavedFilesFragment into the saved_status_fragment
 * container when the activity is first created.
 */
public class Saved_Status extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
        Fragment fragment = new SavedFilesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.saved_status_fragment,
                fragment);
        fragmentTransaction.commit();
        }
    }
}
