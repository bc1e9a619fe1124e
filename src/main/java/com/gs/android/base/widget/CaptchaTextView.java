/*
 * A countdown button for captcha requests. start disables the view and posts message 0 to a
 * main-looper Handler. handleMessage shows the remaining seconds and re-posts itself every second
 * until the count reaches zero, then restores the prompt text, resets to 60 and re-enables the
 * view. shutdown only removes pending messages, leaving the view disabled and the count where it
 * stopped.
 */
package com.gs.android.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sdk.zzzj.bili.ResourceUtil;

@SuppressLint("AppCompatCustomView")
public class CaptchaTextView extends TextView implements Handler.Callback {
    private int remainSeconds = 60;
    private final Handler handler;

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(context.getMainLooper(), this);
    }

    public void start() {
        handler.sendEmptyMessage(0);
        setEnabled(false);
    }

    public void shutdown() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Trace: start shows 60 at once, then 59 … 1 a second apart. One second after showing 1
        // the count is 0, so this branch restores the prompt.
        if (remainSeconds == 0) {
            setText(ResourceUtil.getStringId(getContext(), "gs_string_get_captcha"));
            remainSeconds = 60;
            setEnabled(true);
        } else {
            setText(String.valueOf(remainSeconds));
            handler.sendEmptyMessageDelayed(0, 1000);
            remainSeconds--;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so every touch is consumed here and never reaches the parent,
        // whether or not the view is enabled.
        super.onTouchEvent(event);
        return true;
    }
}
