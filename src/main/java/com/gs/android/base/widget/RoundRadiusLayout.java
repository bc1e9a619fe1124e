/*
 * Frame layout that clips its children's drawing to a rounded rectangle, where each corner can be
 * round or square. dispatchDraw rebuilds the clip path on every draw from the current radius and
 * corner flags. setRadius and setCornerEnabled therefore take effect at the next redraw, and
 * setCornerEnabled also requests one.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 用于圆角处理的FrameLayout子控件
 * 原理：重载dispatchDraw，各个子控件被dispatchDraw调用。
 */
public class RoundRadiusLayout extends FrameLayout {
    private static final float CORNER_RADIUS_DEFAULT = 10;

    private boolean mTopLeftEnabled = true;
    private boolean mTopRightEnabled = true;
    private boolean mBottomLeftEnabled = true;
    private boolean mBottomRightEnabled = true;
    private float mCornerRadius = CORNER_RADIUS_DEFAULT;

    public RoundRadiusLayout(Context context) {
        this(context, null);
    }

    public RoundRadiusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用软件绘制层，使clipPath对子控件生效
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setRadius(float radius) {
        this.mCornerRadius = radius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving before the clip and restoring to this count afterwards keeps the clip from
        // reaching anything drawn after the children.
        int save = canvas.save();
        Path path = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());


        // 各个顶点
        float []radius = new float[]{0, 0,
                                    0, 0,
                                    0, 0,
                                    0, 0};

        // The array holds an x and y radius for each corner, clockwise from top-left as
        // addRoundRect expects. With radius 10 and only the top corners enabled it becomes 10, 10,
        // 10, 10, 0, 0, 0, 0.
        if (mTopLeftEnabled) {
            radius[0] = mCornerRadius;
            radius[1] = mCornerRadius;
        }
        if (mTopRightEnabled) {
            radius[2] = mCornerRadius;
            radius[3] = mCornerRadius;
        }
        if (mBottomRightEnabled) {
            radius[4] = mCornerRadius;
            radius[5] = mCornerRadius;
        }
        if (mBottomLeftEnabled) {
            radius[6] = mCornerRadius;
            radius[7] = mCornerRadius;
        }

        path.addRoundRect(rect, radius, Path.Direction.CW);
        canvas.clipPath(path);
        // Only the children are drawn inside the clip. The layout's own background is drawn before
        // dispatchDraw, so it is not clipped.
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * 设置各个角的是否为圆角
     */
    public void setCornerEnabled(boolean topLeftEnabled, boolean topRightEnabled, boolean bottomLeftEnabled, boolean bottomRightEnabled) {
        this.mTopLeftEnabled = topLeftEnabled;
        this.mTopRightEnabled = topRightEnabled;
        this.mBottomLeftEnabled = bottomLeftEnabled;
        this.mBottomRightEnabled = bottomRightEnabled;
        invalidate();
    }
}
