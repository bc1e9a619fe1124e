/*
 * Draws a round status dot whose colour follows MyWindowManager's connection state. Touch handling
 * tells a drag from a tap. Once the finger travels past an eighth of the view width, each move
 * shifts the window through its layout params. A release without such travel swaps this small
 * window for the big one. setParams must be called before the first touch, because the handler
 * reads and writes params.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 小悬浮窗：连接状态圆点，拖动可移动，点击打开连接界面（大悬浮窗）。
 */
public class FloatWindowSmallView extends View {

    public static int viewWidth;
    public static int viewHeight;

    private WindowManager.LayoutParams params;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    public FloatWindowSmallView(Context context) {
        super(context);
        // Converts 48 dp to pixels with rounding; at density 2.0 this gives 96 px. The sizes are
        // static, so the most recently created view sets what other code reads.
        viewWidth = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
        viewHeight = viewWidth;
        setIconBitmap();
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /** Orange while a pad is connected, dark otherwise. */
    public void setIconBitmap() {
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(Color.parseColor(MyWindowManager.isHandleConnected() ? "#FFFD8900" : "#C0211b1a"));
        icon.setStroke(2, Color.parseColor("#FFEBEBEB"));
        setBackground(icon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sums the horizontal and vertical travel and compares it against viewWidth / 8,
                // which is 12 px for a 96 px view. Once moved is true it stays true for the
                // gesture, so drifting back does not stop the drag.
                moved = moved || Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) > viewWidth / 8;
                if (moved) {
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    MyWindowManager.getWindowManager(getContext()).updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    MyWindowManager.removeSmallWindow(getContext());
                    MyWindowManager.createBigWindow(getContext());
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }
}
