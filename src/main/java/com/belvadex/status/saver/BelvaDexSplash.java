package com.belvadex.status.saver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Opens the preferences that hold the ad unit ids, then hands over to BelvaDexFirst.
 */
public class BelvaDexSplash extends AppCompatActivity {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("ads", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        startActivity(new Intent(this, BelvaDexFirst.class));
        finish();
    }
}
