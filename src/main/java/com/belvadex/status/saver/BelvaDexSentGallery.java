/*
 * Each button starts a new BelvaDexSentMedia with only a "which" extra and no "title", so that
 * screen lists the files of the chosen Sent folder and adds no fragment on top.
 */
package com.belvadex.status.saver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Menu of sent-media categories. Each button opens BelvaDexSentMedia with a "which" code.
 */
public class BelvaDexSentGallery extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dt_apps_sent_gallery);
        PurchaseGate.shouldShowAds();


        // Code 1 selects the video Sent folder, which BelvaDexSentMedia also uses when the code is
        // missing or unknown.
        findViewById(R.id.videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BelvaDexSentGallery.this, BelvaDexSentMedia.class);
                // The "which" codes must match BelvaDexSentMedia's buildFolderPath: 1 video, 2
                // images, 3 documents, 4 audio.
                intent.putExtra("which", 1);
                startActivity(intent);
            }
        });


        // Code 2 makes BelvaDexSentMedia list the WhatsApp Images Sent folder.
        findViewById(R.id.images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BelvaDexSentGallery.this, BelvaDexSentMedia.class);
                intent.putExtra("which", 2);
                startActivity(intent);
            }
        });

        // Code 3 selects the WhatsApp Documents Sent folder.
        findViewById(R.id.docs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BelvaDexSentGallery.this, BelvaDexSentMedia.class);
                intent.putExtra("which", 3);
                startActivity(intent);
            }
        });

        // Code 4 selects the WhatsApp Audio Sent folder.
        findViewById(R.id.audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BelvaDexSentGallery.this, BelvaDexSentMedia.class);
                intent.putExtra("which", 4);
                startActivity(intent);
            }
        });

    }
}
