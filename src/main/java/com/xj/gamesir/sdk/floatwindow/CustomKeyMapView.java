/*
 * Builds an Android panel for choosing which codes each gamepad control is linked to, and owns the
 * static tables that store those links. On construction it loads the control-to-codes map and the
 * code-to-label map from private files, then builds one of two layouts depending on editMode. With
 * editMode set, which is its initial value, it draws a controller diagram. Tapping a control opens
 * an overlay that toggles labelled codes and saves after every toggle; a long press shows a bubble
 * of linked labels that this class's onTouch hides on release. The other layout lists every
 * control with add and remove rows. Static helpers let other classes read, edit, save and reset
 * the tables, a shared-preferences flag that turns custom mapping on, and a per-control limit.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xj.gamesir.sdk.InputInterceptor;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;
import com.xj.gamesir.sdk.model.GameSirButtonCode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the touch listener for every control view in the diagram, so that lifting a finger after
 * a long press hides the label bubble.
 */
public class CustomKeyMapView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Maps each control code to the codes it is linked to, and is shared by every instance and
     * every static helper. The default table is built in insertion order, so the list layout shows
     * rows in that order. getKeyMaps(Context) may replace it with whatever map was deserialized
     * from keymapdatas.txt.
     */
    public static Map<Integer, List<Integer>> keymap = new LinkedHashMap<>();
    /**
     * Maps a code to its display label. showSelectView2 offers only codes that have a non-empty
     * label, apart from the two stick codes. loadMapKeyTag replaces this map with the deserialized
     * one.
     */
    public static Map<Integer, String> mapKeyTag = new LinkedHashMap<>();

    /**
     * Boolean key under which enableCustMap and getCustMapEnabled store the on/off flag in the
     * "sp_demo" preferences.
     */
    private static String customMapEnabledKey = "enablecustmap";

    /**
     * Set by the constructor to the most recent context passed in.
     */
    public static Context mContext;

    public static boolean simplify = true;
    /**
     * When true, initKeyCodes and the default table in getKeyMaps both leave out the eight codes
     * from 0x100000 to 0x8000000. It is read at call time, so it must have the same value for both
     * calls, or the selectable codes and the default controls will differ.
     */
    public static boolean simplify2 = true;

    /**
     * Upper bound on how many codes a non-stick control may hold in showSelectView2.
     * loadMaxSkillNum overwrites it from the "sdk" preferences, with a default of 100.
     */
    public static int MaxSkillNum = 100;

    /**
     * Source of view ids for RelativeLayout rules such as BELOW and RIGHT_OF. It starts at 1, so
     * the first id handed out is 1.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * Codes the selection popups offer, in display order. Their index i is the number shown before
     * each entry in showSelectView.
     */
    private List<Integer> keyCodes = new ArrayList<>();

    SharedPreferences preferences = null;
    RelativeLayout actionBar = null;
    LinearLayout rowContainer = null;
    RelativeLayout l2r2Row;
    RelativeLayout l1r1Row;
    RelativeLayout selectStartRow;
    RelativeLayout controlsLayout;
    RelativeLayout dpadLayout;
    RelativeLayout stickLayout;
    RelativeLayout faceButtonLayout;
    RelativeLayout buttonBar = null;
    ScrollView keyListScroll = null;
    /**
     * Chooses between the controller diagram (true) and the scrolling list with a bottom button
     * bar (false). buildLayout tears down only the views that belong to the current mode.
     */
    private boolean editMode = true;
    /**
     * Holds at most one popup from showSelectView; while it is non-null, further calls return
     * without doing anything.
     */
    private RelativeLayout selectPopup = null;

    /**
     * Filled at the end of buildLayout from this view's own layout params. They can therefore be
     * MATCH_PARENT or WRAP_CONTENT constants rather than measured pixels.
     */
    public static int viewWidth, viewHeight;

    /**
     * Returns the next id and moves the counter on with compareAndSet, retrying if another thread
     * changed the value in between. Ids stay in the range 1 to 0x00FFFFFF, so they are always
     * positive.
     */
    public static int generateViewId() {
        int result;
        AtomicInteger idCounter;

        do {
            idCounter = nextViewId;
            result = idCounter.get();
            int newValue = result + 1;
            // Wraps around instead of going past 0x00FFFFFF. A counter at 0x00FFFFFF returns that
            // value and is set back to 1.
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (idCounter.compareAndSet(result, newValue))
                break;

        } while (true);

        return result;
    }

    /**
     * Caches the display density; -1 means it has not been read yet.
     */
    public static float scale = -1;

    /**
     * Converts dp to pixels with round-half-up. The density is read from the first context passed
     * in and reused for every later call, whatever context those calls pass.
     */
    public static int dip2px(Context context, float dipValue) {
        if (scale < 0)
            scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. With density 1.5, 5 dp gives
        // 7.5 + 0.5 = 8 px; with density 2.0, 1 dp gives 2.5, which truncates to 2 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Loads state before building any views, because buildLayout and the popups read keymap,
     * mapKeyTag and keyCodes.
     */
    public CustomKeyMapView(Context context) {
        super(context);
        assetManager = context.getAssets();
        mContext = context;
        // Because keymap is static, getKeyMaps returns the existing map if it already has entries,
        // so a second view shares and keeps the first view's unsaved edits.
        keymap = getKeyMaps(mContext);
        loadMapKeyTag(mContext);
        initKeyCodes();
        buildLayout(context);
    }

    /**
     * Fills the list of selectable codes in the same order getKeyMaps uses for its defaults: face
     * buttons, the d-pad, 0x4000 and 0x8000, shoulders and triggers, select and start, then the
     * stick codes and the range 188–203. It is called only once, from the constructor; calling it
     * again would append duplicates.
     */
    private void initKeyCodes(){
        keyCodes.add(0x40);
        keyCodes.add(0x80);
        keyCodes.add(0x100);
        keyCodes.add(0x200);
        keyCodes.add(0x1);
        keyCodes.add(0x2);
        keyCodes.add(0x4);
        keyCodes.add(0x8);
        keyCodes.add(0x4000);
        keyCodes.add(0x8000);
        keyCodes.add(0x800);
        keyCodes.add(0x2000);
        keyCodes.add(0x400);
        keyCodes.add(0x1000);
        keyCodes.add(0x10);
        keyCodes.add(0x20);
        // These eight codes are offered only when simplify2 is false.
        if (!simplify2){
            keyCodes.add(0x100000);
            keyCodes.add(0x200000);
            keyCodes.add(0x400000);
            keyCodes.add(0x800000);
            keyCodes.add(0x1000000);
            keyCodes.add(0x2000000);
            keyCodes.add(0x4000000);
            keyCodes.add(0x8000000);
        }
        // The two stick codes. showSelectView2 treats them apart from the rest: a stick may link
        // only to a stick code, and a non-stick control never sees them.
        keyCodes.add(0x020000);
        keyCodes.add(0x040000);
        // Sixteen consecutive codes, 188 to 203. They appear in the overlay only if mapKeyTag
        // gives them a label.
        keyCodes.add(188);
        keyCodes.add(189);
        keyCodes.add(190);
        keyCodes.add(191);
        keyCodes.add(192);
        keyCodes.add(193);
        keyCodes.add(194);
        keyCodes.add(195);
        keyCodes.add(196);
        keyCodes.add(197);
        keyCodes.add(198);
        keyCodes.add(199);
        keyCodes.add(200);
        keyCodes.add(201);
        keyCodes.add(202);
        keyCodes.add(203);
    }

    /**
     * Builds or rebuilds the panel content, and is called again after most edits so the views
     * reflect keymap. It first removes the top-level views of the current mode and then recreates
     * them. Any exception anywhere in the body is printed and swallowed, which can leave a partly
     * built panel.
     */
    private void buildLayout(Context context){
        try{
            // Dropping actionBar and rowContainer here is what makes the null checks below create
            // fresh ones. Without it, each rebuild would stack another copy of every row in the
            // old container.
            if (editMode){
                if (actionBar!=null){ this.removeView(actionBar); actionBar=null; }
                if (rowContainer!=null){ this.removeView(rowContainer); rowContainer=null; }
            }
            else{
                if (keyListScroll!=null){ this.removeView(keyListScroll); keyListScroll=null; }
                if(buttonBar!=null){ this.removeView(buttonBar); buttonBar=null; }
            }
            // Light grey background for the whole panel, set again on each rebuild.
            GradientDrawable shape1 = new GradientDrawable();
            shape1.setShape(GradientDrawable.RECTANGLE);
            shape1.setColor(Color.parseColor("#f7f7f7"));
            this.setBackground(shape1);

            if (editMode) {
                // shape3 and shape5 have the same style: white fill, 5 dp corners and a 1 dp grey
                // border. shape3 is used for the rectangular shoulder, trigger, select and start
                // buttons, and shape5 for the d-pad squares.
                GradientDrawable shape3 = new GradientDrawable();    //更改Btn背景
                shape3.setShape(GradientDrawable.RECTANGLE);
                shape3.setColor(Color.parseColor("#FFFFFF"));
                shape3.setCornerRadius(dip2px(context, 5)); // 设置按钮的圆角半径
                shape3.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

                // A 5000 dp radius is far larger than half the side of any view it is drawn on, so
                // the drawable is rounded all the way. The 36 dp face buttons come out as circles
                // and the 90 dp sticks (shape6) as larger circles.
                GradientDrawable shape4 = new GradientDrawable();    //更改Btn背景
                shape4.setShape(GradientDrawable.RECTANGLE);
                shape4.setColor(Color.parseColor("#FFFFFF"));
                shape4.setCornerRadius(dip2px(context, 5000));  // 设置按钮的圆角半径
                shape4.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

                GradientDrawable shape5 = new GradientDrawable();    //更改Btn背景
                shape5.setShape(GradientDrawable.RECTANGLE);
                shape5.setColor(Color.parseColor("#FFFFFF"));
                shape5.setCornerRadius(dip2px(context, 5));  // 设置按钮的圆角半径
                shape5.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

                GradientDrawable shape6 = new GradientDrawable();    //更改Btn背景
                shape6.setShape(GradientDrawable.RECTANGLE);
                shape6.setColor(Color.parseColor("#FFFFFF"));
                shape6.setCornerRadius(dip2px(context, 5000));  // 设置按钮的圆角半径
                shape6.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

                // Margins in pixels, computed once and reused for the symmetric placement of the
                // left-hand and right-hand controls.
                int m200 = dip2px(context, 200);
                int m90 = dip2px(context, 90);
                int m20 = dip2px(context, 20);
                int m10 = dip2px(context, 10);
                int m3 = dip2px(context, 3);
                int m1 = dip2px(context, 1);

                // Always null at this point in edit mode because of the removal above, so a fresh
                // bar is created and given an id for rowContainer's BELOW rule.
                if (actionBar==null){
                    actionBar = new RelativeLayout(context);
                    actionBar.setBackgroundColor(Color.parseColor("#4e92cf"));
                    actionBar.setId(generateViewId());
                    RelativeLayout.LayoutParams actionBarLp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            dip2px(context, 60)
                    );
                    actionBarLp.addRule(ALIGN_PARENT_TOP);
                    this.addView(actionBar, actionBarLp);
                }
                // Left action-bar text. Tapping it writes keymap to disk and then asks
                // MyWindowManager to remove the key-map window.
                TextView leftBtn = new TextView(context);
                leftBtn.setText("＜ 调整完毕");
                leftBtn.setTextColor(Color.parseColor("#FFFFFF"));
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveCustKeyMap(context);
                        MyWindowManager.removeKeyMapWindow(context);
                    }
                });
                RelativeLayout.LayoutParams leftBtnLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                leftBtnLp.leftMargin = m20;
                leftBtnLp.addRule(ALIGN_PARENT_LEFT);
                leftBtnLp.addRule(CENTER_VERTICAL);
                actionBar.addView(leftBtn,leftBtnLp);

                TextView midTitle = new TextView(context);
                midTitle.setText("手柄按键调整");
                midTitle.setTextColor(Color.parseColor("#FFFFFF"));
                RelativeLayout.LayoutParams midTitleLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                midTitleLp.addRule(CENTER_IN_PARENT);
                midTitleLp.addRule(CENTER_VERTICAL);
                actionBar.addView(midTitle,midTitleLp);

                // Right action-bar text. It resets keymap to the defaults in memory but does not
                // rebuild the views, so they keep their old state until the next buildLayout.
                TextView rightBtn = new TextView(context);
                rightBtn.setText("恢复默认");
                rightBtn.setTextColor(Color.parseColor("#FFFFFF"));
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResetKeyMap(context);
                    }
                });
                RelativeLayout.LayoutParams rightBtnLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightBtnLp.rightMargin = m20;
                rightBtnLp.addRule(ALIGN_PARENT_RIGHT);
                rightBtnLp.addRule(CENTER_VERTICAL);
                actionBar.addView(rightBtn, rightBtnLp);

                // Vertical container that stacks, in this order, the trigger row, the shoulder
                // row, the select/start row and the main controls block, all below the action bar.
                if (rowContainer==null){
                    rowContainer = new LinearLayout(context);
                    rowContainer.setOrientation(LinearLayout.VERTICAL);
                    rowContainer.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    RelativeLayout.LayoutParams rowContainerLp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    rowContainerLp.addRule(RelativeLayout.BELOW, actionBar.getId());
                    this.addView(rowContainer, rowContainerLp);
                }

                // Row holding the L2 and R2 views, each inset 90 dp from its own side.
                l2r2Row = new RelativeLayout(context);
                l2r2Row.setId(CustomKeyMapView.generateViewId());
                RelativeLayout.LayoutParams l2r2RowLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                rowContainer.addView(l2r2Row,l2r2RowLp);

                TextView l2 = new TextView(context);
                l2.setText("L2");
                l2.setTextColor(Color.BLACK);
                l2.setBackground(shape3);
                l2.setGravity(Gravity.CENTER);
                l2.setPadding(0, 0, 0, 0);
                // Every control view follows the same wiring. A tap opens the toggle overlay for
                // that control's code (here 0x1000 for L2), a long press shows its linked labels,
                // and the shared onTouch hides the bubble on release.
                l2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x1000);
                    }
                });
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                l2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x1000);
                        return true;
                    }
                });
                l2.setOnTouchListener(this);
                RelativeLayout.LayoutParams l2Lp = new RelativeLayout.LayoutParams(
                        dip2px(context, 80),
                        dip2px(context, 30)
                );
                // The 20 dp top margin separates this first row from the action bar; the rows
                // below use 3 dp.
                l2Lp.setMargins(m90, m20, 0, m3);
                l2r2Row.addView(l2, l2Lp);

                TextView r2 = new TextView(context);
                r2.setText("R2");
                r2.setTextColor(Color.BLACK);
                r2.setBackground(shape3);
                r2.setPadding(0, 0, 0, 0);
                r2.setGravity(Gravity.CENTER);
                r2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x2000);
                    }
                });
                r2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x2000);
                        return true;
                    }
                });
                r2.setOnTouchListener(this);
                RelativeLayout.LayoutParams r2Lp = new RelativeLayout.LayoutParams(
                        dip2px(context, 80),
                        dip2px(context, 30)
                );
                // ALIGN_PARENT_RIGHT together with a 90 dp right margin mirrors L2's 90 dp left
                // margin.
                r2Lp.setMargins(0, m20, m90, m3);
                r2Lp.addRule(ALIGN_PARENT_RIGHT);
                l2r2Row.addView(r2,r2Lp);

                // Shoulder row: L1 (code 0x400) on the left and R1 (code 0x800) on the right, laid
                // out like the trigger row.
                l1r1Row = new RelativeLayout(context);
                l1r1Row.setId(CustomKeyMapView.generateViewId());
                RelativeLayout.LayoutParams l1r1RowLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                rowContainer.addView(l1r1Row,l1r1RowLp);

                TextView l1 = new TextView(context);
                l1.setText("L1");
                l1.setTextColor(Color.BLACK);
                l1.setBackground(shape3);
                l1.setPadding(0, 0, 0, 0);
                l1.setGravity(Gravity.CENTER);
                l1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x400);
                    }
                });
                l1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x400);
                        return true;
                    }
                });
                l1.setOnTouchListener(this);
                RelativeLayout.LayoutParams l1Lp = new RelativeLayout.LayoutParams(
                        dip2px(context, 80),
                        dip2px(context, 30)
                );
                // Same 90 dp inset as L2, so L1 sits directly under it.
                l1Lp.setMargins(m90, m3, 0, m3);
                l1r1Row.addView(l1, l1Lp);

                TextView r1 = new TextView(context);
                r1.setText("R1");
                r1.setTextColor(Color.BLACK);
                r1.setBackground(shape3);
                r1.setPadding(0, 0, 0, 0);
                r1.setGravity(Gravity.CENTER);
                r1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x800);
                    }
                });
                r1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x800);
                        return true;
                    }
                });
                r1.setOnTouchListener(this);
                RelativeLayout.LayoutParams r1Lp = new RelativeLayout.LayoutParams(
                        dip2px(context, 80),
                        dip2px(context, 30)
                );
                r1Lp.setMargins(0, m3, m90, m3);
                r1Lp.addRule(ALIGN_PARENT_RIGHT);
                l1r1Row.addView(r1, r1Lp);

                // Row for select (code 0x10) and start (code 0x20), each inset 200 dp from its
                // side, so they sit nearer the centre than the shoulders do.
                selectStartRow = new RelativeLayout(context);
                selectStartRow.setId(CustomKeyMapView.generateViewId());
                RelativeLayout.LayoutParams selectStartRowLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                rowContainer.addView(selectStartRow,selectStartRowLp);

                TextView select = new TextView(context);
                select.setText("select");
                select.setId(generateViewId());
                select.setTextColor(Color.BLACK);
                select.setBackground(shape3);
                select.setPadding(0, 0, 0, 0);
                select.setGravity(Gravity.CENTER);
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x10);
                    }
                });
                select.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x10);
                        return true;
                    }
                });
                select.setOnTouchListener(this);
                RelativeLayout.LayoutParams selectLp = new RelativeLayout.LayoutParams(
                        dip2px(context,80),
                        dip2px(context,30)
                );
                selectLp.setMargins(m200, m3, 0, m3);
                selectLp.addRule(ALIGN_PARENT_LEFT);
                selectStartRow.addView(select,selectLp);

                TextView start = new TextView(context);
                start.setText("start");
                start.setTextColor(Color.BLACK);
                start.setBackground(shape3);
                start.setPadding(0, 0, 0, 0);
                start.setGravity(Gravity.CENTER);
                start.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x20);
                    }
                });
                start.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x20);
                        return true;
                    }
                });
                start.setOnTouchListener(this);
                RelativeLayout.LayoutParams startLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 80),
                        dip2px(context, 30)
                );
                startLp.setMargins(0, m3, m200, m3);
                startLp.addRule(ALIGN_PARENT_RIGHT);
                selectStartRow.addView(start,startLp);

                // Block holding three groups: the d-pad on the left, the sticks in the centre and
                // the face buttons on the right.
                controlsLayout = new RelativeLayout(context);
                controlsLayout.setId(generateViewId());
                RelativeLayout.LayoutParams linearContainerLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rowContainer.addView(controlsLayout, linearContainerLp);

                // The d-pad is a 3×3 grid of 36 dp cells with 3 dp margins. The corner and centre
                // cells that are not needed are left out or kept invisible.
                dpadLayout = new RelativeLayout(context);
                dpadLayout.setId(generateViewId());
                RelativeLayout.LayoutParams dpadLayoutLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dpadLayoutLp.setMargins(m20, m3, 0, 0);
                dpadLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                controlsLayout.addView(dpadLayout, dpadLayoutLp);

                // Invisible placeholder in the top-left cell. INVISIBLE still takes up space in
                // layout, so RIGHT_OF and BELOW rules on it shift up, left and down into the
                // grid's middle column and row; GONE would collapse it.
                TextView upleft = new TextView(context);
                upleft.setText("上左");
                upleft.setTextColor(Color.BLACK);
                upleft.setId(generateViewId());
                upleft.setVisibility(INVISIBLE);
                upleft.setBackground(shape5);
                upleft.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams upleftLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                upleftLp.setMargins(m3, m3, m3, m3);
                dpadLayout.addView(upleft, upleftLp);

                TextView up = new TextView(context);
                up.setText("上");
                up.setPadding(0, 0, 0, 0);
                up.setTextColor(Color.BLACK);
                up.setId(generateViewId());
                up.setBackground(shape5);
                up.setGravity(Gravity.CENTER);
                up.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x1);
                    }
                });
                up.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x1);
                        return true;
                    }
                });
                up.setOnTouchListener(this);
                RelativeLayout.LayoutParams upLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // Up (code 0x1) is in the top-middle cell, to the right of the placeholder.
                upLp.addRule(RelativeLayout.RIGHT_OF, upleft.getId());
                upLp.setMargins(m3, m3, m3, m3);
                dpadLayout.addView(up, upLp);

                TextView left = new TextView(context);
                left.setText("左");
                left.setPadding(0, 0, 0, 0);
                left.setTextColor(Color.BLACK);
                left.setId(generateViewId());
                left.setBackground(shape5);
                left.setGravity(Gravity.CENTER);
                left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x4);
                    }
                });
                left.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x4);
                        return true;
                    }
                });
                left.setOnTouchListener(this);
                RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // Left (code 0x4) is in the middle-left cell, below the placeholder.
                leftLp.addRule(RelativeLayout.BELOW, upleft.getId());
                leftLp.setMargins(m3, m3, m3, m3);
                dpadLayout.addView(left, leftLp);

                // Invisible centre cell; it only gives right and down an anchor.
                TextView center = new TextView(context);
                center.setText("中");
                center.setPadding(0, 0, 0, 0);
                center.setTextColor(Color.BLACK);
                center.setId(generateViewId());
                center.setVisibility(INVISIBLE);
                center.setBackground(shape5);
                center.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                centerLp.addRule(RelativeLayout.BELOW, upleft.getId());
                centerLp.addRule(RelativeLayout.RIGHT_OF, left.getId());
                centerLp.setMargins(m3, m3, m3, m3);
                dpadLayout.addView(center, centerLp);

                TextView right = new TextView(context);
                right.setText("右");
                right.setPadding(0, 0, 0, 0);
                right.setTextColor(Color.BLACK);
                right.setId(generateViewId());
                right.setBackground(shape5);
                right.setGravity(Gravity.CENTER);
                right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x8);
                    }
                });
                right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x8);
                        return true;
                    }
                });
                right.setOnTouchListener(this);
                RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // Right (code 0x8) is in the middle-right cell, to the right of the invisible
                // centre.
                rightLp.addRule(RelativeLayout.BELOW, upleft.getId());
                rightLp.addRule(RelativeLayout.RIGHT_OF, center.getId());
                rightLp.setMargins(m3, m3, m3, m3);
                dpadLayout.addView(right, rightLp);

                TextView down = new TextView(context);
                down.setText("下");
                down.setPadding(0, 0, 0, 0);
                down.setTextColor(Color.BLACK);
                down.setId(generateViewId());
                down.setBackground(shape5);
                down.setGravity(Gravity.CENTER);
                down.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x2);
                    }
                });
                down.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x2);
                        return true;
                    }
                });
                down.setOnTouchListener(this);
                RelativeLayout.LayoutParams downLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // Down (code 0x2) is in the bottom-middle cell, below the centre and in the
                // placeholder's column.
                downLp.addRule(RelativeLayout.BELOW, center.getId());
                downLp.addRule(RelativeLayout.RIGHT_OF, upleft.getId());
                downLp.setMargins(m3, m3, m3, m3);
                dpadLayout.addView(down, downLp);

                // Centred group holding a two-line hint text above the two stick circles.
                stickLayout = new RelativeLayout(context);
                stickLayout.setId(generateViewId());
                RelativeLayout.LayoutParams stickLayoutLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                stickLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickLayoutLp.setMargins(0, m3, 0, 0);
                controlsLayout.addView(stickLayout, stickLayoutLp);

                // Hint text above the sticks. Both stick views are positioned BELOW its id, so it
                // must be added first and keep its id.
                TextView stickSwapTxv = new TextView(context);
                stickSwapTxv.setText("  点击按键，调整关联技能  \n长按按钮可查看当前关联技能");
                stickSwapTxv.setTextColor(Color.parseColor("#acacac"));
                stickSwapTxv.setId(generateViewId());
                stickSwapTxv.setGravity(Gravity.CENTER);
                stickSwapTxv.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams stickSwapTxvLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                stickSwapTxvLp.topMargin = dip2px(context, 10);
                stickSwapTxvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                stickLayout.addView(stickSwapTxv, stickSwapTxvLp);

                // Left stick, code 0x20000. Its overlay lists only the two stick codes and allows
                // one selection.
                TextView lefthand = new TextView(context);
                lefthand.setText("左摇杆");
                lefthand.setPadding(0, 0, 0, 0);
                lefthand.setTextColor(Color.BLACK);
                lefthand.setId(generateViewId());
                lefthand.setBackground(shape6);
                lefthand.setGravity(Gravity.CENTER);
                lefthand.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x20000);
                    }
                });
                lefthand.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x20000);
                        return true;
                    }
                });
                lefthand.setOnTouchListener(this);
                RelativeLayout.LayoutParams lefthandLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 90),
                        dip2px(context, 90)
                );
                // The 26 dp right margin here and the 26 dp left margin on the right stick put a
                // 52 dp gap between the circles.
                lefthandLp.rightMargin = dip2px(context, 26);
                lefthandLp.topMargin = dip2px(context, 32);
                lefthandLp.addRule(RelativeLayout.BELOW, stickSwapTxv.getId());
                stickLayout.addView(lefthand, lefthandLp);

                TextView righthand = new TextView(context);
                righthand.setText("右摇杆");
                righthand.setPadding(0, 0, 0, 0);
                righthand.setTextColor(Color.BLACK);
                righthand.setId(generateViewId());
                righthand.setBackground(shape6);
                righthand.setGravity(Gravity.CENTER);
                righthand.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x40000);
                    }
                });
                righthand.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x40000);
                        return true;
                    }
                });
                righthand.setOnTouchListener(this);
                RelativeLayout.LayoutParams righthandLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 90),
                        dip2px(context, 90)
                );
                righthandLp.leftMargin = dip2px(context, 26);
                righthandLp.topMargin = dip2px(context, 32);
                // Right stick, code 0x40000, placed to the right of the left stick and at the same
                // height below the hint.
                righthandLp.addRule(RelativeLayout.RIGHT_OF, lefthand.getId());
                righthandLp.addRule(RelativeLayout.BELOW, stickSwapTxv.getId());
                stickLayout.addView(righthand, righthandLp);

                // Face-button diamond, using the same 3×3 scheme as the d-pad but with round cells
                // and anchored 20 dp from the right edge.
                faceButtonLayout = new RelativeLayout(context);
                faceButtonLayout.setId(generateViewId());
                RelativeLayout.LayoutParams faceButtonLayoutLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                faceButtonLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                faceButtonLayoutLp.setMargins(0, m3, m20, 0);
                controlsLayout.addView(faceButtonLayout, faceButtonLayoutLp);

                // Invisible top-left placeholder, the anchor for the diamond, as upleft is for the
                // d-pad.
                TextView x1 = new TextView(context);
                x1.setText("上左1");
                x1.setTextColor(Color.BLACK);
                x1.setId(generateViewId());
                x1.setVisibility(INVISIBLE);
                x1.setBackground(shape4);
                x1.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams x1Lp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                x1Lp.setMargins(m3, m3, m3, m3);
                faceButtonLayout.addView(x1, x1Lp);

                TextView x = new TextView(context);
                x.setText("X");
                x.setPadding(0, 0, 0, 0);
                x.setTextColor(Color.BLACK);
                x.setId(generateViewId());
                x.setBackground(shape4);
                x.setGravity(Gravity.CENTER);
                x.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x100);
                    }
                });
                x.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x100);
                        return true;
                    }
                });
                x.setOnTouchListener(this);
                RelativeLayout.LayoutParams xLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // The view labelled X (code 0x100) takes the top cell.
                xLp.addRule(RelativeLayout.RIGHT_OF, x1.getId());
                xLp.setMargins(m3, m3, m3, m3);
                faceButtonLayout.addView(x, xLp);

                TextView y = new TextView(context);
                y.setText("Y");
                y.setPadding(0, 0, 0, 0);
                y.setTextColor(Color.BLACK);
                y.setId(generateViewId());
                y.setBackground(shape4);
                y.setGravity(Gravity.CENTER);
                y.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x200);
                    }
                });
                y.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x200);
                        return true;
                    }
                });
                y.setOnTouchListener(this);
                RelativeLayout.LayoutParams yLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // The view labelled Y (code 0x200) takes the middle-left cell.
                yLp.addRule(RelativeLayout.BELOW, x1.getId());
                yLp.setMargins(m3, m3, m3, m3);
                faceButtonLayout.addView(y, yLp);

                TextView center2 = new TextView(context);
                center2.setText("中");
                center2.setTextColor(Color.BLACK);
                center2.setId(generateViewId());
                center2.setVisibility(INVISIBLE);
                center2.setBackground(shape4);
                center2.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams center2Lp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // Invisible centre cell, the anchor for A and B.
                center2Lp.addRule(RelativeLayout.BELOW, x1.getId());
                center2Lp.addRule(RelativeLayout.RIGHT_OF, y.getId());
                center2Lp.setMargins(m3, m3, m3, m3);
                faceButtonLayout.addView(center2, center2Lp);

                TextView a = new TextView(context);
                a.setText("A");
                a.setPadding(0, 0, 0, 0);
                a.setTextColor(Color.BLACK);
                a.setId(generateViewId());
                a.setBackground(shape4);
                a.setGravity(Gravity.CENTER);
                a.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x40);
                    }
                });
                a.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x40);
                        return true;
                    }
                });
                a.setOnTouchListener(this);
                RelativeLayout.LayoutParams aLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // The view labelled A (code 0x40) takes the middle-right cell.
                aLp.addRule(RelativeLayout.BELOW, x1.getId());
                aLp.addRule(RelativeLayout.RIGHT_OF, center2.getId());
                aLp.setMargins(m3, m3, m3, m3);
                faceButtonLayout.addView(a, aLp);

                TextView b = new TextView(context);
                b.setText("B");
                b.setPadding(0, 0, 0, 0);
                b.setTextColor(Color.BLACK);
                b.setId(generateViewId());
                b.setBackground(shape4);
                b.setGravity(Gravity.CENTER);
                b.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectView2(context, CustomKeyMapView.this, 0x80);
                    }
                });
                b.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyTagInfo(context, CustomKeyMapView.this, 0x80);
                        return true;
                    }
                });
                b.setOnTouchListener(this);
                RelativeLayout.LayoutParams bLp = new RelativeLayout.LayoutParams(
                        dip2px(context, 36),
                        dip2px(context, 36)
                );
                // The view labelled B (code 0x80) takes the bottom cell.
                bLp.addRule(RelativeLayout.BELOW, center2.getId());
                bLp.addRule(RelativeLayout.RIGHT_OF, x1.getId());
                bLp.setMargins(m3, m3, m3, m3);
                faceButtonLayout.addView(b, bLp);
            }
            else{
                // List mode: a 50 dp bar of four 60 dp buttons at left offsets of 24, 108, 192 and
                // 276 dp, which is a spacing of 84 dp.
                buttonBar = new RelativeLayout(context);
                RelativeLayout.LayoutParams buttonBarLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dip2px(context, 50));
                this.addView(buttonBar, buttonBarLp);

                // Saves keymap to disk and then closes the window.
                Button btnSave = new Button(context);
                btnSave.setText("保存");
                RelativeLayout.LayoutParams btnSaveLp = new RelativeLayout.LayoutParams(dip2px(context, 60), dip2px(context, 50));
                btnSaveLp.setMargins(dip2px(context, 24), 0, 0, 0);
                btnSave.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveCustKeyMap(context);
                        MyWindowManager.removeKeyMapWindow(context);
                    }
                });
                buttonBar.addView(btnSave, btnSaveLp);

                // Closes the window without saving. Edits stay in the static keymap in memory, so
                // later reads in this process still see them.
                Button btnCancel = new Button(context);
                btnCancel.setText("取消");
                RelativeLayout.LayoutParams btnCancelLp = new RelativeLayout.LayoutParams(dip2px(context, 60), dip2px(context, 50));
                btnCancelLp.setMargins(dip2px(context, 108), 0, 0, 0);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyWindowManager.removeKeyMapWindow(context);
                    }
                });
                buttonBar.addView(btnCancel, btnCancelLp);

                // Restores the default table and rebuilds so the list shows it.
                Button btnReset = new Button(context);
                btnReset.setText("重置");
                RelativeLayout.LayoutParams btnResetLp = new RelativeLayout.LayoutParams(dip2px(context, 60), dip2px(context, 50));
                btnResetLp.setMargins(dip2px(context, 192), 0, 0, 0);
                btnReset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ResetKeyMap(context);
                        try {
                            buildLayout(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                buttonBar.addView(btnReset, btnResetLp);

                // The label reflects the current state of the static flag
                // InputInterceptor.enableKeyCustMap.
                Button btnCust = new Button(context);
                if (InputInterceptor.enableKeyCustMap){
                    btnCust.setText("禁用");
                }else{
                    btnCust.setText("开启");
                }
                RelativeLayout.LayoutParams btnCustLp = new RelativeLayout.LayoutParams(dip2px(context, 60), dip2px(context, 50));
                btnCustLp.setMargins(dip2px(context, 276), 0, 0, 0);
                // Stores the opposite of the current flag, then reads it back from preferences so
                // the static flag matches what was stored, then rebuilds so the button label
                // changes.
                btnCust.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            enableCustMap(context, !InputInterceptor.enableKeyCustMap);
                            InputInterceptor.enableKeyCustMap = getCustMapEnabled(context);
                            buildLayout(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                buttonBar.addView(btnCust, btnCustLp);

                // Scrolling list of every control in keymap, inset 10 dp on each side.
                keyListScroll = new ScrollView(context);
                RelativeLayout.LayoutParams scrollLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                scrollLp.setMargins(dip2px(context, 10), dip2px(context, 10), dip2px(context, 10), dip2px(context, 10));
                this.addView(keyListScroll, scrollLp);

                // Children are placed by absolute top margins inside a fixed 500 dp tall
                // container.
                RelativeLayout rl = new RelativeLayout(context);
                RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(context, 500));
                keyListScroll.addView(rl, rlLp);

                // xi is the index of the next free row; each row is 30 dp tall (20 dp views plus a
                // 10 dp gap).
                int xi=0;
                for (Map.Entry<Integer, List<Integer>> entry : keymap.entrySet()){
                    TextView keyTxv = new TextView(context);
                    // Column 1 (0–150 dp) shows the control's name, column 2 (152–182 dp) a "+"
                    // button, and column 3 (from 184 dp) one linked code per row.
                    keyTxv.setText(GameSirButtonCode.getKeyCodeStr2(entry.getKey()));
                    keyTxv.setPadding(dip2px(context,5), 0,0,0);
                    keyTxv.setBackgroundColor(Color.parseColor("darkgray"));
                    RelativeLayout.LayoutParams keyTxvLp = new RelativeLayout.LayoutParams(dip2px(context, 150), dip2px(context, 20));
                    keyTxvLp.setMargins(0,dip2px(context, xi*30),0,0);
                    rl.addView(keyTxv, keyTxvLp);

                    TextView keyBtn = new TextView(context);
                    keyBtn.setText("+");
                    keyBtn.setGravity(Gravity.CENTER);
                    // The control code goes in the view's tag so the shared click handler knows
                    // which control to edit.
                    keyBtn.setTag(entry.getKey());
                    keyBtn.setBackgroundColor(Color.parseColor("darkgray"));
                    RelativeLayout.LayoutParams keyBtnLp = new RelativeLayout.LayoutParams(dip2px(context, 30), dip2px(context, 20));
                    keyBtnLp.setMargins(dip2px(context, 152),dip2px(context, xi*30),0,0);
                    // Opens the add popup for this control. The rebuild that follows runs straight
                    // away, not after a choice; the popup is added to this view, not to the scroll
                    // view, so the rebuild does not remove it.
                    keyBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Integer keycode = (Integer) view.getTag();
                            showSelectView(context, CustomKeyMapView.this, keycode);
                            try {
                                buildLayout(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    rl.addView(keyBtn,keyBtnLp);

                    // Each linked code is shown as its index, its GameSirButtonCode name and its
                    // label. Tapping the entry removes that link.
                    List<Integer> keys = entry.getValue();
                    for (int i=0; i<keys.size(); i++){
                        TextView codeTxv = new TextView(context);
                        codeTxv.setText(i+":"+GameSirButtonCode.getKeyCodeStr2(keys.get(i))+getKeyTag(keys.get(i)));
                        codeTxv.setBackgroundColor(Color.parseColor("darkgray"));
                        // The tag joins the control code and the linked code with ":", for example
                        // "64:128". The handler splits it back into exactly two numbers.
                        codeTxv.setTag(entry.getKey()+":"+keys.get(i));
                        codeTxv.setPadding(dip2px(context,5), 0,0,0);
                        RelativeLayout.LayoutParams codeTxvLp = new RelativeLayout.LayoutParams(dip2px(context, 150), dip2px(context, 20));
                        codeTxvLp.setMargins(dip2px(context, 184),dip2px(context, xi*30),0,0);
                        rl.addView(codeTxv,codeTxvLp);
                        codeTxv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String s = (String)view.getTag();
                                String[] parts = s.split(":");
                                if (parts.length == 2){
                                    Integer key_code = Integer.parseInt(parts[0]);
                                    Integer skill_code = Integer.parseInt(parts[1]);
                                    // skill_code is an Integer, so List.remove(Object) removes
                                    // that value, not the element at that index. The change is
                                    // made only in memory; nothing is saved here.
                                    keymap.get(key_code).remove(skill_code);
                                    try {
                                        buildLayout(context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Each linked code takes a row of its own, starting from the control's
                        // row.
                        xi++;
                    }
                    // Together with the line below, a control takes max(1, number of links) rows.
                    // For example, with 3 links xi goes up by 3, then +1, then −1, so 3 rows; with
                    // no links it goes up by 1.
                    xi++;
                    if (keys.size()>0){
                        xi--;
                    }
                }
            }
            // Stored statically so showSelectView can use the width to centre its cancel button.
            viewWidth = this.getLayoutParams().width;
            viewHeight = this.getLayoutParams().height;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * List-mode popup: a dark 300 dp panel with a title, a two-column scroll list of every entry
     * in keyCodes and a cancel button. Picking an entry adds it to the control's list.
     */
    public void showSelectView(Context context, ViewGroup parent, Integer keyCode){
        // Only one popup at a time. A second "+" tap while one is open does nothing.
        if (selectPopup!=null){
            return;
        }
        selectPopup = new RelativeLayout(context);
        RelativeLayout.LayoutParams selectPopupLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        dip2px(context, 300));
        selectPopup.setBackgroundColor(Color.parseColor("#FF211b1a"));
        // These margins are raw pixels, not dp.
        selectPopupLp.setMargins(10,10,10,10);
        parent.addView(selectPopup, selectPopupLp);
        TextView titleTxv = new TextView(context);
        titleTxv.setBackgroundColor(Color.parseColor("darkgray"));
        titleTxv.setText("为 "+GameSirButtonCode.getKeyCodeStr2(keyCode)+" 增加映射按键");
        titleTxv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleTxvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dip2px(context, 20));
        selectPopup.addView(titleTxv, titleTxvLp);
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        scrollViewLp.setMargins(dip2px(context,10),dip2px(context,30),dip2px(context,10),dip2px(context,10));
        selectPopup.addView(scrollView, scrollViewLp);
        RelativeLayout contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLayoutLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dip2px(context, 400)
        );
        contentLayoutLp.setMargins(10,10,10,10);
        scrollView.addView(contentLayout, contentLayoutLp);
        // btnP counts the entries placed. Even values go in the left column, odd values 180 dp to
        // the right, and each pair takes a 30 dp row.
        int btnP=0;
        for(int i=0; i<keyCodes.size(); i++){
            TextView keyBtn = new TextView(context);
            keyBtn.setText(i+":"+GameSirButtonCode.getKeyCodeStr2(keyCodes.get(i))+getKeyTag(keyCodes.get(i)));
            keyBtn.setBackgroundColor(Color.parseColor("darkgray"));
            keyBtn.setPadding(dip2px(context,5), 0, 0, 0);
            keyBtn.setTag(keyCodes.get(i));
            RelativeLayout.LayoutParams keyBtnLp = new RelativeLayout.LayoutParams(dip2px(context, 150), dip2px(context, 20));
            // For example, btnP = 5 is odd, so it goes in the right column at row 5/2 = 2, which
            // is 60 dp down and 180 dp in.
            if ((btnP % 2) == 0){
                keyBtnLp.setMargins(0,dip2px(context, (btnP/2)*30+0),0,0);
            }else{
                keyBtnLp.setMargins(dip2px(context, 180),dip2px(context, (btnP/2)*30+0),0,0);
            }
            contentLayout.addView(keyBtn,keyBtnLp);
            keyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer key_code = (Integer) view.getTag();
                    // Appends without checking for duplicates, unlike addKey, and does not save.
                    // The popup is closed before the rebuild.
                    keymap.get(keyCode).add(key_code);
                    removeSelectView(context, parent);
                    try {
                        buildLayout(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnP++;
        }
        Button cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        RelativeLayout.LayoutParams cancelBtnLp = new RelativeLayout.LayoutParams(dip2px(context, 100), dip2px(context, 50));
        // Centres the 100 dp button horizontally, using viewWidth from the last buildLayout, and
        // places it 250 dp down, inside the 300 dp panel.
        cancelBtnLp.setMargins((viewWidth-dip2px(context, 100))/2,dip2px(context, 250),0,0);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelectView(context, parent);
            }
        });
        selectPopup.addView(cancelBtn, cancelBtnLp);

    }

    /**
     * Removes the list-mode popup from the parent it was added to and clears the handle so
     * showSelectView can open another one.
     */
    public void removeSelectView(Context context, ViewGroup parent){
        if (selectPopup!=null){
            parent.removeView(selectPopup);
            selectPopup=null;
        }
    }

    /**
     * Holds the current diagram-mode overlay so it can be replaced or removed.
     */
    private RelativeLayout selectOverlay = null;

    /**
     * Diagram-mode editor for one control: a dimmed full-size overlay with a 400×200 dp panel. It
     * shows a two-column grid of the codes that may be linked, with linked ones in blue. Each tap
     * toggles a link and saves at once, and the OK button closes the overlay and rebuilds. keymap
     * must already contain keyCode, because its list is read without a null check.
     */
    public void showSelectView2(Context context, ViewGroup parent, Integer keyCode) {
        // Labels and the limit are read again each time, so changes made through setKeyTag or
        // saveMaxSkillNum, even from another process, show up in the next overlay.
        loadMapKeyTag(context);
        loadMaxSkillNum(context);
        // Any previous overlay is removed first so only one is ever shown.
        if (selectOverlay != null) {
            removeView(selectOverlay);
            selectOverlay = null;
        }

        GradientDrawable overlayBg = new GradientDrawable();
        overlayBg.setShape(GradientDrawable.RECTANGLE);
        overlayBg.setColor(Color.parseColor("#000000"));
        overlayBg.setAlpha(200);

        selectOverlay = new RelativeLayout(context);
        selectOverlay.setBackground(overlayBg);
        // Consumes every touch so taps do not reach the controller views underneath while the
        // overlay is open.
        selectOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件，阻止其穿透
                return true;
            }
        });
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayParams.addRule(RelativeLayout.RIGHT_OF);
        parent.addView(selectOverlay, overlayParams);

        GradientDrawable dBg = new GradientDrawable();
        dBg.setShape(GradientDrawable.RECTANGLE);
        dBg.setColor(Color.parseColor("#ffffff"));
        dBg.setCornerRadius(dip2px(context, 5));
        dBg.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

        // White rounded card, centred on the overlay. The list takes the top 156 dp and a 44 dp
        // bar sits at the bottom.
        RelativeLayout selectPanel = new RelativeLayout(context);
        selectPanel.setBackground(dBg);
        RelativeLayout.LayoutParams selectPanelParams = new RelativeLayout.LayoutParams(
                dip2px(context, 400), dip2px(context, 200)
        );
        selectPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectOverlay.addView(selectPanel, selectPanelParams);

        // 360 dp wide, so two 168 dp columns fit with the second one starting at 188 dp.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(generateViewId());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                dip2px(context, 360), dip2px(context, 156)
        );
        scrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scrollViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        selectPanel.addView(scrollView, scrollViewParams);

        RelativeLayout ll = new RelativeLayout(context);
        ll.setId(CustomKeyMapView.generateViewId());
        ll.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams llLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        llLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollView.addView(ll, llLp);

        // shape1 is the style for an unlinked entry (white) and shape2 for a linked one (blue).
        // The click handler swaps between them.
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setShape(GradientDrawable.RECTANGLE);
        shape1.setColor(Color.parseColor("#FFFFFF"));
        shape1.setCornerRadius(dip2px(context, 5)); // 设置按钮的圆角半径
        shape1.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setColor(Color.parseColor("#4c9be5"));
        shape2.setCornerRadius(dip2px(context, 5)); // 设置按钮的圆角半径
        shape2.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

        // 5 dp top offset and bottom margin around each entry; the left offset is 0.
        int itemTopOffset = dip2px(context, 5);
        int itemBottomMargin = dip2px(context, 5);
        int itemLeftOffset = dip2px(context, 0);
        int btnP = 0;
        for (int i = 0; i < keyCodes.size(); i++) {
            TextView btn = new TextView(context);
            Integer keycode = keyCodes.get(i);
            String s1 = getKeyTag(keyCodes.get(i));
            // Sticks can only be bound to sticks; other keys only to tagged non-stick skills
            if (keyCode != 0x20000 && keyCode != 0x40000) {
                if (!s1.isEmpty() && keycode != 0x020000 && keycode != 0x40000) {
                    btn.setText(s1);
                } else {
                    continue;
                }
            }else{
                if (keycode != 0x40000 && keycode != 0x020000) {
                    continue;
                }
                btn.setText(s1);
            }
            btn.setTextColor(Color.BLACK);
            btn.setPadding(0, 0, 0, 0);
            btn.setGravity(Gravity.CENTER);
            btn.setTag(keyCodes.get(i));
            // The entry starts highlighted if the control already links to it.
            if (keymap.get(keyCode).contains(keyCodes.get(i))) {
                btn.setBackground(shape2);
            } else {
                btn.setBackground(shape1);
            }
            RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(dip2px(context, 168), dip2px(context, 32));
            // btnP counts only the entries that were shown, so skipped codes leave no gaps. For
            // example, btnP = 3 goes in the right column at row 1: 1×42 + 5 = 47 dp down and 188
            // dp in.
            if ((btnP % 2) == 0) {
                btnLp.setMargins(itemLeftOffset + 0, dip2px(context, (btnP / 2) * 42 + itemTopOffset), 0, itemBottomMargin);
            } else {
                btnLp.setMargins(itemLeftOffset + dip2px(context, 188), dip2px(context, (btnP / 2) * 42 + itemTopOffset), 0, itemBottomMargin);
            }
            ll.addView(btn, btnLp);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer key_code = (Integer) view.getTag();
                    // Tapping a linked entry unlinks it. key_code is an Integer, so the value is
                    // removed, not an index.
                    if (keymap.get(keyCode).contains(key_code)) {
                        keymap.get(keyCode).remove(key_code);
                        btn.setBackground(shape1);
                    } else {
                        // Sticks may hold one link; other controls up to MaxSkillNum. When the
                        // list is full, the tap changes nothing and the highlight stays off.
                        int max = MaxSkillNum;
                        if (keyCode == 0x20000 || keyCode == 0x40000) {
                            max = 1;
                        }
                        if (keymap.get(keyCode).size() < max) {
                            keymap.get(keyCode).add(key_code);
                            btn.setBackground(shape2);
                        }
                    }
                    // keymap is written to disk after every tap, even one that changed nothing
                    // because the list was full.
                    saveCustKeyMap(context);
                }
            });
            btnP++;
        }

        // Footer with only its lower corners rounded, matching the bottom of the card. These radii
        // are raw pixels.
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setShape(GradientDrawable.RECTANGLE);
        shape3.setColor(Color.parseColor("#ffffff"));
        shape3.setCornerRadii(new float[]{
                0, 0, // 左上角的x和y圆角半径
                0, 0, // 右上角的x和y圆角半径
                20, 20, // 右下角的x和y圆角半径
                20, 20  // 左下角的x和y圆角半径
        });
        shape3.setStroke(dip2px(context, 1), Color.parseColor("#e5e5e5"));

        RelativeLayout dl = new RelativeLayout(context);
        dl.setBackground(shape3);
        RelativeLayout.LayoutParams dlLp = new RelativeLayout.LayoutParams(
                dip2px(context, 400), dip2px(context, 44)
        );
        dlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selectPanel.addView(dl, dlLp);

        TextView dlTxv = new TextView(context);
        dlTxv.setTextColor(Color.parseColor("#8e8e93"));
        dlTxv.setBackgroundColor(Color.parseColor("#f7f7f7"));
        // The hint always quotes MaxSkillNum, including for sticks, whose limit is 1.
        dlTxv.setText("选择你要关联的技能" + ", 可关联" + MaxSkillNum + "个技能");
        dlTxv.setPadding(0, 0, 0, 0);
        dlTxv.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams dlTxvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        dlTxvLp.leftMargin = dip2px(context, 20);
        dlTxvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dlTxvLp.addRule(RelativeLayout.CENTER_VERTICAL);
        dl.addView(dlTxv, dlTxvLp);

        GradientDrawable shape4 = new GradientDrawable();    //更改Btn背景
        shape4.setShape(GradientDrawable.RECTANGLE);
        shape4.setColor(Color.parseColor("#4c9be5"));
        shape4.setCornerRadius(dip2px(context, 5)); // 设置按钮的圆角半径
        shape4.setStroke(dip2px(context, 0.5f), Color.parseColor("#e5e5e5"));

        Button dlBtnOk = new Button(context);
        dlBtnOk.setText("确定");
        dlBtnOk.setGravity(Gravity.CENTER);
        dlBtnOk.setTextSize(14);
        dlBtnOk.setPadding(0, 0, 0, 0);
        dlBtnOk.setBackground(shape4);
        // Closes the overlay and rebuilds the panel. The links were already saved by each toggle,
        // so this does not save again.
        dlBtnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelectView2(context, parent);
                try {
                    buildLayout(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RelativeLayout.LayoutParams dlBtnOkLp = new RelativeLayout.LayoutParams(
                dip2px(context, 80), dip2px(context, 28));
        dlBtnOkLp.rightMargin = dip2px(context, 20);
        dlBtnOkLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dlBtnOkLp.addRule(RelativeLayout.CENTER_VERTICAL);
        dl.addView(dlBtnOk, dlBtnOkLp);

    }

    /**
     * Removes the overlay from the parent it was added to and clears the handle.
     */
    public void removeSelectView2(Context context, ViewGroup parent){
        if (selectOverlay !=null){
            parent.removeView(selectOverlay);
            selectOverlay =null;
        }
    }

    /**
     * Taken from the context in the constructor.
     */
    private AssetManager assetManager;

    /**
     * Decodes the stream to a Bitmap and wraps it in a BitmapDrawable. BitmapFactory.decodeStream
     * returns null when the data cannot be decoded.
     */
    public Drawable inputStream2Drawable(InputStream is){
        Bitmap bitmap = InputStream2Bitmap(is);
        return bitmap2Drawable(bitmap);
    }

    public Drawable bitmap2Drawable(Bitmap bitmap){
        return new BitmapDrawable(bitmap);
    }

    public Bitmap InputStream2Bitmap(InputStream is){
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Returns the shared table, loading it on first use. If the map is empty, it tries to
     * deserialize keymapdatas.txt from app-private storage; if that fails or gives an empty map,
     * it fills the defaults, in which each control links only to its own code.
     */
    public static Map<Integer, List<Integer>> getKeyMaps(Context context){
        // A non-empty map in memory always wins over the file, so edits made in memory persist for
        // the life of the process.
        if (keymap.size()>0){ return keymap; }
        try {
            FileInputStream fi = context.openFileInput("keymapdatas.txt");
            ObjectInput oi = new ObjectInputStream(fi);
            // Replaces the static map with whatever object the file holds; the cast is unchecked.
            keymap = (Map<Integer, List<Integer>>) oi.readObject();
            oi.close();
        } catch (Exception e) { }
        // Default table: 16 base controls, the optional eight, the two sticks and the codes 188 to
        // 203. Each maps to a one-element list holding itself.
        if (keymap.size()==0){
            keymap.put(0x40, new ArrayList<>());
            keymap.get(0x40).add(0x40);
            keymap.put(0x80, new ArrayList<>());
            keymap.get(0x80).add(0x80);
            keymap.put(0x100, new ArrayList<>());
            keymap.get(0x100).add(0x100);
            keymap.put(0x200, new ArrayList<>());
            keymap.get(0x200).add(0x200);
            keymap.put(0x1, new ArrayList<>());
            keymap.get(0x1).add(0x1);
            keymap.put(0x2, new ArrayList<>());
            keymap.get(0x2).add(0x2);
            keymap.put(0x4, new ArrayList<>());
            keymap.get(0x4).add(0x4);
            keymap.put(0x8, new ArrayList<>());
            keymap.get(0x8).add(0x8);
            keymap.put(0x4000, new ArrayList<>());
            keymap.get(0x4000).add(0x4000);
            keymap.put(0x8000, new ArrayList<>());
            keymap.get(0x8000).add(0x8000);
            keymap.put(0x800, new ArrayList<>());
            keymap.get(0x800).add(0x800);
            keymap.put(0x2000, new ArrayList<>());
            keymap.get(0x2000).add(0x2000);
            keymap.put(0x400, new ArrayList<>());
            keymap.get(0x400).add(0x400);
            keymap.put(0x1000, new ArrayList<>());
            keymap.get(0x1000).add(0x1000);
            keymap.put(0x10, new ArrayList<>());
            keymap.get(0x10).add(0x10);
            keymap.put(0x20, new ArrayList<>());
            keymap.get(0x20).add(0x20);
            // Added only when simplify2 is false, matching initKeyCodes.
            if (!simplify2){
                keymap.put(0x100000, new ArrayList<>());
                keymap.get(0x100000).add(0x100000);
                keymap.put(0x200000, new ArrayList<>());
                keymap.get(0x200000).add(0x200000);
                keymap.put(0x400000, new ArrayList<>());
                keymap.get(0x400000).add(0x400000);
                keymap.put(0x800000, new ArrayList<>());
                keymap.get(0x800000).add(0x800000);
                keymap.put(0x1000000, new ArrayList<>());
                keymap.get(0x1000000).add(0x1000000);
                keymap.put(0x2000000, new ArrayList<>());
                keymap.get(0x2000000).add(0x2000000);
                keymap.put(0x4000000, new ArrayList<>());
                keymap.get(0x4000000).add(0x4000000);
                keymap.put(0x8000000, new ArrayList<>());
                keymap.get(0x8000000).add(0x8000000);
            }
            keymap.put(0x020000, new ArrayList<>());
            keymap.get(0x020000).add(0x020000);
            keymap.put(0x040000, new ArrayList<>());
            keymap.get(0x040000).add(0x040000);

            keymap.put(188, new ArrayList<>());
            keymap.get(188).add(188);
            keymap.put(189, new ArrayList<>());
            keymap.get(189).add(189);
            keymap.put(190, new ArrayList<>());
            keymap.get(190).add(190);
            keymap.put(191, new ArrayList<>());
            keymap.get(191).add(191);
            keymap.put(192, new ArrayList<>());
            keymap.get(192).add(192);
            keymap.put(193, new ArrayList<>());
            keymap.get(193).add(193);
            keymap.put(194, new ArrayList<>());
            keymap.get(194).add(194);
            keymap.put(195, new ArrayList<>());
            keymap.get(195).add(195);
            keymap.put(196, new ArrayList<>());
            keymap.get(196).add(196);
            keymap.put(197, new ArrayList<>());
            keymap.get(197).add(197);
            keymap.put(198, new ArrayList<>());
            keymap.get(198).add(198);
            keymap.put(199, new ArrayList<>());
            keymap.get(199).add(199);
            keymap.put(200, new ArrayList<>());
            keymap.get(200).add(200);
            keymap.put(201, new ArrayList<>());
            keymap.get(201).add(201);
            keymap.put(202, new ArrayList<>());
            keymap.get(202).add(202);
            keymap.put(203, new ArrayList<>());
            keymap.get(203).add(203);
        }
        return keymap;
    }

    /**
     * Writes the custom-mapping flag to the private "sp_demo" preferences. Errors are logged, not
     * thrown.
     */
    public static void enableCustMap(Context context, boolean on){
        try{
            SharedPreferences sp = context.getSharedPreferences("sp_demo" , Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(customMapEnabledKey, on);
            // commit writes synchronously, so getCustMapEnabled called just after sees the new
            // value. The toggle button in buildLayout relies on this.
            editor.commit();
        }catch (Exception e){
            LogUtil.e(GamesirUtil.LOGTAG, e.toString());
        }
    }

    /**
     * Reads the flag and returns false when it was never set or when reading fails.
     */
    public static boolean getCustMapEnabled(Context context){
        try {
            SharedPreferences sp = context.getSharedPreferences("sp_demo" , Context .MODE_PRIVATE);
            boolean ret = sp.getBoolean(customMapEnabledKey, false);
            return ret;
        }catch (Exception e){
            LogUtil.e(GamesirUtil.LOGTAG, e.toString());
            return false;
        }
    }

    /**
     * Returns the live list for a control, not a copy, or null if the control is not in the table.
     */
    public static List<Integer> getKeyMaps(int code){
        return keymap.get(code);
    }

    /**
     * Clears the table and writes the empty map to the file, then refills the defaults in memory
     * through getKeyMaps. The file keeps the empty map, which loads as the defaults next time,
     * until something calls saveCustKeyMap.
     */
    public static void ResetKeyMap(Context context){
        try {
            keymap.clear();
            FileOutputStream fops = context.openFileOutput("keymapdatas.txt",Context.MODE_PRIVATE);
            ObjectOutput os = new ObjectOutputStream(fops);
            os.writeObject(keymap);
            os.close();
            // Works because keymap was just cleared; a non-empty map would be returned unchanged.
            getKeyMaps(context);
        } catch (Exception e) {
            Log.e("hys", "catch error ResetKeyMap");
            e.printStackTrace();
        }
    }

    /**
     * Serializes the whole table over keymapdatas.txt in app-private storage. Failures are logged
     * and ignored.
     */
    public static void saveCustKeyMap(Context context){
        try {
            FileOutputStream fops = context.openFileOutput("keymapdatas.txt",Context.MODE_PRIVATE);
            ObjectOutput os = new ObjectOutputStream(fops);
            os.writeObject(keymap);
            os.close();
        } catch (Exception e) {
            Log.e("hys", "saveCustKeyMap error");
            e.printStackTrace();
        }
    }

    /**
     * Adds a link only if it is not already there, then saves. keyCode must be in the table.
     */
    public static void addKey(Context context, int keyCode, int gamesirKeyMap){
        if (keymap.get(keyCode).contains(gamesirKeyMap)){
            return;
        }
        keymap.get(keyCode).add(gamesirKeyMap);
        saveCustKeyMap(context);
    }

    /**
     * Removes the value, not an index, because targetKeyCode is an Integer. It saves even when
     * nothing changed.
     */
    public static void removeKey(Context context, int keyCode, Integer targetKeyCode){
        if (keymap.get(keyCode).contains(targetKeyCode)){
            keymap.get(keyCode).remove(targetKeyCode);
        }
        saveCustKeyMap(context);
    }

    /**
     * Number of links for a control. The control must be in the table.
     */
    public static int getCustKeyMapSize(int keyCode){
        return keymap.get(keyCode).size();
    }

    /**
     * Updates the in-memory limit first, then stores it in the "sdk" preferences opened with
     * MODE_MULTI_PROCESS so other processes can read it.
     */
    public static void saveMaxSkillNum(Context context, int maxNum){
        MaxSkillNum = maxNum;
        SharedPreferences prefs = context.getSharedPreferences("sdk",
        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor =
                prefs.edit();
        editor.putInt( "MaxSkillNum", MaxSkillNum);
        editor.commit();
    }

    /**
     * Refreshes the static limit from preferences, default 100, and returns it.
     */
    public static int loadMaxSkillNum(Context context){
        SharedPreferences prefs = context.getSharedPreferences("sdk",
        Context.MODE_MULTI_PROCESS);
        MaxSkillNum = prefs.getInt("MaxSkillNum", 100);
        return MaxSkillNum;
    }

    /**
     * Sets or replaces a code's label and writes the whole label map to disk at once.
     */
    public static void setKeyTag(Context context, int keyCode, String tag) {
        mapKeyTag.put(keyCode, tag);
        saveMapKeyTag(context);
    }

    /**
     * Returns the stored label, or, if it is missing or empty, a built-in name for the two stick
     * codes. Every other code gets an empty string, which callers treat as "no label".
     */
    public static String getKeyTag(int keyCode) {
        String f = mapKeyTag.get(keyCode);
        if (f == null || f.isEmpty()){
            if (keyCode == 0x020000) {
                return "左摇杆";
            }
            else if (keyCode == 0x40000){
                return "右摇杆";
            } else {
                return "";
            }
        }
        else{
            return f;
        }
    }

    /**
     * Removes every label and saves the now-empty map.
     */
    public static void resetKeyTag(Context context) {
        mapKeyTag.clear();
        saveMapKeyTag(context);
    }

    private void logKeyTags() {
        for (Map.Entry<Integer, String> entry : mapKeyTag.entrySet()) {
            int keyCode = entry.getKey();
            String tag = entry.getValue();
        }
    }

    /**
     * Serializes the label map over mapkeytag.txt in app-private storage.
     */
    public static void saveMapKeyTag(Context context) {
        try {
            FileOutputStream fops = context.openFileOutput("mapkeytag.txt",Context.MODE_PRIVATE);
            ObjectOutput os = new ObjectOutputStream(fops);
            os.writeObject(mapKeyTag);
            os.close();
        } catch (Exception e) {
            Log.e("hys", "saveMapKeyTag error");
            e.printStackTrace();
        }
    }

    /**
     * The map is cleared first, so if the file is missing or unreadable the result is empty, not
     * the labels from before. On success the static field is replaced by the deserialized map.
     */
    public static void loadMapKeyTag(Context context) {
        mapKeyTag.clear();
        try {
            FileInputStream fi = context.openFileInput("mapkeytag.txt");
            ObjectInput oi = new ObjectInputStream(fi);
            mapKeyTag = (Map<Integer, String>) oi.readObject();
            oi.close();
        } catch (Exception e) {
        }
    }

    /**
     * Holds the current label bubble so the next long press and onTouch can find it.
     */
    private RelativeLayout tagInfoView = null;

    /**
     * Collects the labels of a control's linked codes, one per line, and shows them in a dark
     * rounded bubble centred on a full-size see-through layer. Codes without a label are skipped.
     */
    public void showKeyTagInfo(Context context, ViewGroup parent, int keyCode) {
        List<Integer> keys = getKeyMaps(keyCode);
        String content  = "";
        boolean valid = false;
        if (keys != null){
            int i = 0;
            // i counts only labelled entries, so the first label found has no leading newline,
            // whatever its position in the list.
            for (Integer key : keys){
                String tag = getKeyTag(key);
                if (!tag.isEmpty()){
                    if (i==0){
                        content = tag;
                    }else{
                        content += "\n"+tag;
                    }
                    i++;
                    valid = true;
                }
            }
        }
        // Covers three cases: an unknown control (null list), an empty list, and a list where
        // every code lacks a label.
        if(!valid){
            content = "暂无技能";
        }
        GradientDrawable dBg = new GradientDrawable();
        dBg.setShape(GradientDrawable.RECTANGLE);
        dBg.setColor(Color.parseColor("#ffffff"));
        // Fully transparent, so the panel stays visible around the bubble.
        dBg.setAlpha(0);
        // The old bubble is detached before the new one is added, so bubbles never pile up.
        if (tagInfoView != null) {
            parent.removeView(tagInfoView);
            tagInfoView = null;
        }
        if (tagInfoView == null){
            tagInfoView = new RelativeLayout(context);
        }
        tagInfoView.setBackground(dBg);
        // Any touch on the layer hides it. Returning false means the layer does not consume the
        // touch, so it still reaches the views underneath.
        tagInfoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(tagInfoView!=null){
                    tagInfoView.setVisibility(View.INVISIBLE);
                }
               return false;
            }
        });
        RelativeLayout.LayoutParams tagInfoViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        parent.addView(tagInfoView, tagInfoViewParams);
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setShape(GradientDrawable.RECTANGLE);
        shape1.setColor(Color.parseColor("#2e2e2e"));
        // Corner radius in raw pixels, unlike the dp values used elsewhere.
        shape1.setCornerRadius(20);
        TextView txv = new TextView(context);
        txv.setGravity(Gravity.CENTER);
        txv.setMinHeight(dip2px(context, 56));
        txv.setMinWidth(dip2px(context, 112));
        txv.setText(content);
        txv.setTextColor(Color.WHITE);
        txv.setPadding(10,10,10,10);
        txv.setBackground(shape1);
        // Returns false so touches on the bubble are not consumed.
        txv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        RelativeLayout.LayoutParams txvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tagInfoView.addView(txv,txvLp);
    }

    /**
     * Shared listener for all control views. On finger-up, for instance at the end of a long
     * press, it hides the label bubble with GONE. Returning false lets the view's tap and
     * long-press handling run as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(tagInfoView!=null){
                tagInfoView.setVisibility(View.GONE);
            }
        }
        return false;
    }
}
