/*
 * Shows the chosen images in a three-column grid where the user can drag them into a new order,
 * then moves on to the image editor. The drag gestures go through an ItemTouchHelper built on
 * DragTouchCallback, which is handed the grid's adapter. Tapping Next hides the button, shows a
 * progress bar and opens EditImageActivity, and onResume puts both views back when the user
 * returns. Two public static fields, shouldRefresh and pendingPosition, let other code ask for one
 * grid cell to be redrawn on the next resume.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.adapter.GridSelectedAdapter;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Utils.FontHelper;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.belvadex.status.saver.videostatus.Utils.DragTouchCallback;

import com.google.android.play.core.splitcompat.SplitCompat;

public class ImageDragActivity extends Activity {
    /**
     * Both fields are static, so any screen can set them while this one is in the background.
     * onResume reads them once and then clears shouldRefresh, so each request redraws its cell a
     * single time.
     */
    public static boolean shouldRefresh;
    public static int pendingPosition;
    public ProgressBar progressBar;
    private GridSelectedAdapter adapter;
    private ImageView backButton;
    public CardView nextCard;
    private RecyclerView recyclerView;

    /**
     * Called at the end of onCreate, once recyclerView has been looked up. The same adapter is
     * given to both the drag callback and the RecyclerView, so a reorder from a drag acts on the
     * list the grid displays.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GridSelectedAdapter(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragTouchCallback(adapter));
        adapter.notifyDataSetChanged();
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * SplitCompat.install and installActivity make code and resources from split modules available
     * to this activity. They have to run as soon as the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_drag);
        FontHelper.helveticaInstance.applyFontRecursively(this, findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nextCard = findViewById(R.id.crd_dragNxt);
        backButton = findViewById(R.id.img_dreg_Back);
        recyclerView = findViewById(R.id.recycle_dregimg);
        progressBar = findViewById(R.id.ProgressBarsaveData);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While the editor is starting, the Next button is hidden so it can't be tapped
                // again, and the progress bar takes its place. onResume brings the button back.
                nextCard.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                BitmapUtils.openActivity(ImageDragActivity.this, EditImageActivity.class, Boolean.valueOf(true), new EditParams(), true);
            }
        });
        setupRecyclerView();
    }

    protected void onResume() {
        super.onResume();
        nextCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // onResume also runs right after onCreate, so the first resume is what sets the button and
        // progress bar to their starting state. A refresh only happens when another screen has set
        // shouldRefresh, for example with pendingPosition 4, which redraws the fifth cell only.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null && shouldRefresh) {
            adapter.notifyItemChanged(pendingPosition);
            shouldRefresh = false;
        }
    }
}
