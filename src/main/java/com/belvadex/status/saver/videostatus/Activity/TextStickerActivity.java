/*
 * Builds a text sticker from what the user types into an EditText, styled through five tabs: font,
 * text colour, shadow, background colour and opacity. findViews must run after setContentView; it
 * fills the static colour arrays before the grid setup methods read them, then wires each grid so
 * a tap styles the EditText directly. On Done, the layout holding the text is drawn into the
 * static textBitmap and wrapped in a StickerItem. That sticker goes to the photo editor's or the
 * video editor's sticker view, chosen by the EditParams type in the launching intent, and the
 * activity then finishes.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.adapter.BgColorAdapter;
import com.belvadex.status.saver.adapter.TextColorAdapter;
import com.belvadex.status.saver.adapter.FontAdapter;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.StickerView.StickerItem;
import com.belvadex.status.saver.videostatus.Utils.FontHelper;

import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.IOException;

public class TextStickerActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so the rendered sticker stays reachable after this activity finishes; each
     * successful Done overwrites it.
     */
    public static Bitmap textBitmap = null;
    /**
     * Filled by loadColors; the grid click handlers index it by grid position, so adapter order
     * must match array order.
     */
    public static int[] textColors;
    public static int[] textBgColors;
    /**
     * Last progress reported by the opacity seek bar, written from the listener set up in
     * findViews.
     */
    int opacity;
    private CardView doneCard;
    private LinearLayout[] tabLayouts;
    private LinearLayout shadowGridLayout;
    public EditText textInput;
    private GridView fontGrid;
    private GridView textColorGrid;
    private GridView textBgGrid;
    String[] fontPaths;

    /**
     * Flipped on every tap of the shadow tab, so taps alternate between adding and removing the
     * shadow.
     */
    boolean shadowEnabled = false;
    private LinearLayout captureLayout;
    private LinearLayout[] panels;
    private ImageView[] tabIcons;
    private ImageView backImage;
    private SeekBar seekBar;
    private TextView[] tabLabels;


    /**
     * Resets all five tabs to edit_txt_clr, then tints the chosen icon transparent and its label
     * black; assumes findViews has filled both arrays with five entries.
     */
    private void highlightTab(ImageView selectedIcon, TextView selectedLabel) {
        this.tabIcons[0].setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.tabLabels[0].setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.tabIcons[1].setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.tabLabels[1].setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.tabIcons[2].setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.tabLabels[2].setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.tabIcons[3].setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.tabLabels[3].setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.tabIcons[4].setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.tabLabels[4].setTextColor(getResources().getColor(R.color.edit_txt_clr));
        selectedIcon.setColorFilter(getResources().getColor(R.color.transparent));
        selectedLabel.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Only the four panels are hidden here; shadowGridLayout is not among them, so onClick sets
     * its visibility separately.
     */
    private void showPanel(LinearLayout panel) {
        this.panels[0].setVisibility(View.GONE);
        this.panels[1].setVisibility(View.GONE);
        this.panels[2].setVisibility(View.GONE);
        this.panels[3].setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    private void findViews() {
        backImage = findViewById(R.id.img_txt_edit_Back);
        doneCard = findViewById(R.id.crd_txt_done);
        tabLayouts = new LinearLayout[]{findViewById(R.id.lin_ET_Font), findViewById(R.id.lin_ET_Color), findViewById(R.id.lin_ET_Shadow), findViewById(R.id.lin_ET_Bg), findViewById(R.id.lin_ET_Opacity)};
        tabIcons = new ImageView[]{findViewById(R.id.img_ET_font), findViewById(R.id.img_ET_Color), findViewById(R.id.img_ET_Shadow), findViewById(R.id.img_ET_Bg), findViewById(R.id.img_ET_Opacity)};
        tabLabels = new TextView[]{findViewById(R.id.txt_ET_font), findViewById(R.id.txt_ET_Color), findViewById(R.id.txt_ET_Shadow), findViewById(R.id.txt_ET_Bg), findViewById(R.id.txt_ET_Opacity)};
        textInput = findViewById(R.id.edt_filter_text);
        captureLayout = findViewById(R.id.ll_screenshort);
        seekBar = findViewById(R.id.seekBarOpacity);
        // The listener is attached after this call, so it does not fire for the initial 255: alpha
        // stays at the view's default and opacity stays 0 until the bar is moved.
        seekBar.setProgress(255);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is progress over the bar's max; with a max of 255, progress 128 gives
                // about 0.50.
                textInput.setAlpha(((float) progress) / ((float) seekBar.getMax()));
                opacity = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Panel order here is font, colour, background, opacity, which differs from the five-tab
        // order in tabIcons and tabLabels, so onClick maps tab 3 to panel 2 and tabs 2 and 4 both to panel
        // 3.
        panels = new LinearLayout[]{findViewById(R.id.lin_ET_GridFont), findViewById(R.id.lin_ET_GridTextColor), findViewById(R.id.lin_ET_GridTextBg), findViewById(R.id.lin_ET_GridTextOpacity)};
        shadowGridLayout = findViewById(R.id.lin_ET_GridTextShodow);
        fontGrid = findViewById(R.id.gridFont);
        textColorGrid = findViewById(R.id.gridTextColor);
        textBgGrid = findViewById(R.id.gridTextBg);
        loadColors();
        // Font tab starts highlighted, matching panels[0] shown just below.
        tabIcons[0].setColorFilter(getResources().getColor(R.color.transparent));
        tabLabels[0].setTextColor(getResources().getColor(R.color.black));
        showPanel(panels[0]);
        backImage.setOnClickListener(this);
        doneCard.setOnClickListener(this);
        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        tabLayouts[2].setOnClickListener(this);
        tabLayouts[3].setOnClickListener(this);
        tabLayouts[4].setOnClickListener(this);
        setupFontGrid();
        setupTextColorGrid();
        setupTextBgColorGrid();
    }

    /**
     * Reads each typed array into a plain int array and recycles it before reusing the variable;
     * entries that are not colours fall back to 0.
     */
    private void loadColors() {
        TypedArray colorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        textColors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            textColors[i] = colorArray.getColor(i, 0);
        }
        colorArray.recycle();
        colorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        textBgColors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            textBgColors[i] = colorArray.getColor(i, 0);
        }
        colorArray.recycle();
    }

    private void setupFontGrid() {
        try {
            // Asset listing returns bare names, so each gets the folder prefix for
            // createFromAsset, e.g. "a.ttf" becomes "fonts/a.ttf"; on IOException the font grid
            // gets no adapter.
            this.fontPaths = getAssets().list("fonts");
            if (this.fontPaths != null) {
                for (int i = 0; i < this.fontPaths.length; i++) {
                    this.fontPaths[i] = "fonts/" + this.fontPaths[i];
                }
                this.fontGrid.setAdapter(new FontAdapter(this.fontPaths, this));
                this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // A new Typeface is created from the asset on every tap.
                        textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]));
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupTextColorGrid() {
        if (textColors != null) {
            this.textColorGrid.setAdapter(new TextColorAdapter(textColors, this));
            this.textColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    textInput.setTextColor(textColors[position]);
                    // The hint colour is set too, so an empty field still previews the chosen
                    // colour.
                    textInput.setHintTextColor(textColors[position]);
                }
            });
        }
    }

    private void setupTextBgColorGrid() {
        if (textBgColors != null) {
            this.textBgGrid.setAdapter(new BgColorAdapter(textBgColors, this));
            this.textBgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Colours the EditText's own background, not the capture layout.
                    textInput.setBackgroundColor(textBgColors[position]);
                }
            });
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        // SplitCompat makes code and resources from on-demand feature modules available, both to
        // the base context and to the activity.
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        FontHelper.helveticaInstance.applyFontRecursively(this, findViewById(android.R.id.content));
        // FLAG_FULLSCREEN is passed as both value and mask, hiding the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideKeyBoard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard first, using a throwaway View when nothing is focused, then draws the
     * view at its current size into an ARGB_8888 bitmap. The view must already be laid out, since
     * a zero width or height makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(this);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Every click hides the keyboard before branching on the clicked view's id.
     */
    public void onClick(View view) {
        hideKeyBoard();
        switch (view.getId()) {
            case R.id.crd_txt_done:
                Context context = TextStickerActivity.this;
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = TextStickerActivity.this.getCurrentFocus();
                if (currentFocus == null) {
                    currentFocus = new View(TextStickerActivity.this);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Empty text is rejected with a toast and the activity stays open.
                if (TextStickerActivity.this.textInput.getText().toString().length() == 0) {
                    Toast.makeText(context, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cursor is hidden before capture so it is not drawn into the bitmap.
                TextStickerActivity.this.textInput.setCursorVisible(false);
                Intent intent = TextStickerActivity.this.getIntent();
                // The "mIntentData" extra decides the target: type 1 goes to EditImageActivity,
                // type 2 to VideoEdit_NatureAct. With any other type the bitmap is still captured
                // but no sticker is added before finish.
                EditParams params = (EditParams) intent.getSerializableExtra("mIntentData");
                TextStickerActivity.textBitmap = TextStickerActivity.this.captureView(TextStickerActivity.this.captureLayout);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(TextStickerActivity.this.getResources(), TextStickerActivity.textBitmap);
                StickerItem stickerItem = new StickerItem(bitmapDrawable);
                // type 1 adds the sticker to the photo editor, type 2 to the video editor
                if (params.getType() == 1) {
                    EditImageActivity.stickerView.addSticker(stickerItem, 1);
                } else if (params.getType() == 2) {
                    VideoEdit_NatureAct.stickerView.addSticker(stickerItem, 1);
                }
                TextStickerActivity.this.finish();
                return;
            case R.id.img_txt_edit_Back:
                TextStickerActivity.this.onBackPressed();
                return;
            case R.id.lin_ET_Bg:
                highlightTab(tabIcons[3], tabLabels[3]);
                showPanel(panels[2]);
                return;
            case R.id.lin_ET_Color:
                highlightTab(tabIcons[1], tabLabels[1]);
                showPanel(panels[1]);
                return;
            case R.id.lin_ET_Font:
                highlightTab(tabIcons[0], tabLabels[0]);
                showPanel(panels[0]);
                return;
            case R.id.lin_ET_Opacity:
                highlightTab(tabIcons[4], tabLabels[4]);
                showPanel(panels[3]);
                // Opacity and shadow share panels[3]; the opacity tab also shows the extra shadow
                // grid, while the shadow tab hides it.
                TextStickerActivity.this.shadowGridLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.lin_ET_Shadow:
                highlightTab(tabIcons[2], tabLabels[2]);
                showPanel(panels[3]);
                TextStickerActivity.this.shadowGridLayout.setVisibility(View.GONE);
                // Shadow on uses radius 3, offset (-1, 1) in black; turning it off sets radius 0,
                // which removes the shadow layer.
                if (TextStickerActivity.this.shadowEnabled) {
                    TextStickerActivity.this.shadowEnabled = false;
                    TextStickerActivity.this.textInput.setShadowLayer(0.0f, 0.0f, 0.0f, -1);
                    return;
                }
                TextStickerActivity.this.shadowEnabled = true;
                TextStickerActivity.this.textInput.setShadowLayer(3.0f, -1.0f, 1.0f, getResources().getColor(R.color.black));
                return;
            default:
                return;
        }
    }
}
