/*
 * Edit box that shows a delete icon at its right edge while it is focused and holds text. It also
 * swaps its rounded background between a normal and a focused drawable. onTextChanged and
 * onFocusChanged both call setDeleteIconVisible, which either puts the icon in the right
 * compound-drawable slot or empties every slot. onTouchEvent treats a release over that slot as a
 * request to clear the text.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sdk.zzzj.bili.ResourceUtil;

/**
 * 带删除按钮的编辑框
 */
public class CustomEditText extends EditText {

    /**
     * Loaded once in init with fixed 60 by 60 pixel bounds. onTouchEvent compares this exact
     * object with the right compound drawable, so the icon counts as shown only while it sits
     * there.
     */
    private Drawable mDrawableDelete;

    private Context mContext;

    /**
     * This constructor does not run init, so mDrawableDelete stays null and no icon is ever
     * placed. The null check in onTouchEvent covers that case.
     */
    public CustomEditText(Context context) {
        super(context);
        mContext = context;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int deleteResId = ResourceUtil.getDrawableId(context, "gs_close_circle");
        mDrawableDelete = getResources().getDrawable(deleteResId);
        mDrawableDelete.setBounds(0, 0, 60, 60);
        setCompoundDrawables(null, null, null, null);
        Drawable drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "gs_normal_edit_corner24"));
        setBackground(drawable);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text only matters while the box is focused. Typing into an empty box shows the icon, and
        // cutting the text back to zero length hides it again.
        setDeleteIconVisible(hasFocus() && text.length() > 0, hasFocus());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        Drawable drawable = focused ? mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gs_click_edit_corner24")) :
                mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gs_normal_edit_corner24"));
        setBackground(drawable);
        setDeleteIconVisible(focused && length() > 0, focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only x is tested: with width 600, right padding 20 and a 60 px icon, a release
            // between x 520 and 580 clears the text while the icon is shown.
            if (mDrawableDelete != null
                    && getCompoundDrawables()[2] == mDrawableDelete
                    && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - mDrawableDelete.getBounds().width())
                    ) {
                // Clearing here runs onTextChanged with empty text, which hides the icon. The
                // event still goes to super, so cursor and focus handling carry on.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setDeleteIconVisible(boolean deleteVisible, boolean focused) {
        setCompoundDrawables(null, null, deleteVisible ? mDrawableDelete : null, null);
        invalidate();
    }
}
