package com.belvadex.status.saver.Android11;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvadex.status.saver.R;

/**
 * Hosts the saved-files list by placing a SavedFilesFragment into the saved_status_fragment
 * container when the activity is created.
 */
public class Saved_Status extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);
        Fragment fragment = new SavedFilesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        // The fragment is added on every onCreate, including after recreation, with no check for
        // savedInstanceState.
        fragmentTransaction.add(R.id.saved_status_fragment,
                fragment);
        fragmentTransaction.commit();
    }
}
