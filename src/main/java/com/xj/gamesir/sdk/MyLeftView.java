/*
 * Replaces the parent's point plotting with one that takes stick values from -1 to 1, maps them
 * across the full width 2 × centerX, and adds the point to the inherited list before a redraw.
 */
package com.xj.gamesir.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MyLeftView extends MyView {
    public MyLeftView(Context context) {
        super(context);
    }

    public MyLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawPoint(float x,float y) {
        // The factor 512/1024 is one half, so x1 = (x + 1) * centerX; with centerX 150, x values
        // of -1, 0 and 1 give 0, 150 and 300.
        float x1 = (x+1.0f)*512.0f/1024.0f*centerX*2;
        // y is also scaled by centerX, so the vertical range equals the horizontal one.
        float y1 = (y+1.0f)*512.0f/1024.0f*centerX*2;
        Point point = new Point((int)x1,(int)y1);
        list.add(point);
        postInvalidate();
    }
}
