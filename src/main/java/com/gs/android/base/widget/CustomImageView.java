/*
 * Image view that darkens itself while pressed, by setting a color filter on touch down and
 * removing it on release or cancel.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 自定义的ImageView
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnTouchListener(onTouchListener);
    }

    private final OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    changeLight();
                    break;

                // Falls through to ACTION_CANCEL, so a release and an aborted gesture both remove
                // the filter.
                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL:
                    setColorFilter(null);
                    break;
            }


            // Returning false leaves the event to the view's own touch handling, so clicks still
            // work.
            return false;
        }
    };

    private void changeLight() {
        ColorMatrix ma = new ColorMatrix();
        // Subtracts 80 from red, green and blue and leaves alpha as it is. A pixel of 200, 100, 50
        // becomes 120, 20, 0, because results below zero clamp to zero.
        ma.set(new float[] { 1, 0, 0, 0, -80, 0, 1, 0, 0, -80, 0, 0, 1, 0, -80, 0, 0, 0, 1, 0 });
        setColorFilter(new ColorMatrixColorFilter(ma));
    }
}
