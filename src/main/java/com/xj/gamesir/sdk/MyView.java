/*
 * Draws a square joystick test pad: a grey background, a green range circle and dead-zone box, a
 * red trail of sampled stick positions, and two blue bars for trigger values. drawPoint and
 * drawL2R2 turn normalized or 0–255 inputs into pixels using the centre found in onSizeChanged,
 * then call postInvalidate so they can run off the UI thread. The point list is locked by
 * drawPoint, clear and onDraw, so additions and clearing do not overlap a redraw.
 */
package com.xj.gamesir.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MyView extends View {
    /**
     * Holds pixel positions in arrival order; access it only while synchronized on the list
     * itself.
     */
    public ArrayList<Point> list = new ArrayList<Point>();
    private Paint paint;
    public Context mContext;
    int centerX;
    int centerY;
    int radius;
    public int padding = 10;
    /**
     * Half the side of the dead-zone box, in pixels.
     */
    public int deadRange = 5;
    /**
     * Trigger bar lengths in pixels, already scaled by drawL2R2.
     */
    public int l2 = 0;
    public int r2 = 0;
    public boolean isLine = true;
    public boolean isPoint = true;
    public String gray1 = "#888888";
    public String gray2 = "#6E6E6E";


    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
    }

    public MyView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.mContext = context;
        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
    }

    public MyView(Context context) {
        super(context);
        this.mContext = context;
        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;

        // Only the width spec is read: AT_MOST yields just the padding, EXACTLY adds the padding
        // to the size, and UNSPECIFIED yields 0.
        switch (mode) {

            case MeasureSpec.AT_MOST:
                result = getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                result = size + getPaddingLeft() + getPaddingRight();
                break;
            default:
                break;
        }
        // 宽高相同
        setMeasuredDimension(result, result);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // The circle fits the width less padding; onDraw and drawPoint rely on the view being
        // square.
        radius = centerX - padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(gray1));
        // Uses the width for both sides, matching the square size from onMeasure.
        Rect r = new Rect();
        r.left = 0;
        r.right = centerX * 2;
        r.top = 0;
        r.bottom = centerX * 2;
        canvas.drawRect(r, paint);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE); // 空心
        paint.setColor(Color.GREEN);

        // 绘制圆
        canvas.drawCircle(centerX, centerY, radius, paint);
        // The box is 2*deadRange wide, placed padding pixels up and left of the centre.
        RectF rectf = new RectF();
        rectf.left = centerX - deadRange - padding;
        rectf.right = centerX + deadRange - padding;
        rectf.top = centerY - deadRange - padding;
        rectf.bottom = centerY + deadRange - padding;
        canvas.drawRect(rectf, paint);

        if (isPoint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);

            synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                Point p = list.get(i);
                canvas.drawCircle(p.x, p.y, 3, paint);
                if (isLine) {
                    // Each point after the first is joined to the one before it, tracing the path.
                    if (i >= 1) {
                        Point lastPoint = list.get(i - 1);
                        paint.setStrokeWidth(0.2f);
                        canvas.drawLine(lastPoint.x, lastPoint.y, p.x, p.y, paint);
                    }
                }
            }
            }
        }

        paint.setColor(Color.BLUE);// 颜色
        paint.setStrokeWidth(20);
        // The L2 bar runs down the left edge and the R2 bar runs along the top edge.
        canvas.drawLine(0, 0, 0, l2, paint);
        canvas.drawLine(0, 0, r2, 0, paint);
    }

    public void setIsLine(boolean isLine) {
        this.isLine = isLine;
    }

    public void setIsPoint(boolean isPoint) {
        this.isPoint = isPoint;
    }

    public void drawPoint(float nX, float nY) {

        // Maps -1..1 to 0..width, since (n+1)*256/512 is (n+1)/2; for example, nX = 0 on a
        // 300-pixel view gives 150, the centre.
        Point p = new Point((int) (((nX + 1) * 256 / 512) * centerX * 2), (int) (((nY + 1) * 256 / 512) * centerX * 2));
        synchronized (list) {
            list.add(p);
        }
        postInvalidate();
    }

    public void drawL2R2(int l2, int r2) {
        // Scales 0..255 to the full side; for example, 255 gives 2*centerX and 0 gives 0.
        this.l2 = (int) ((l2 / 255f) * centerX * 2);
        this.r2 = (int) ((r2 / 255f) * centerY * 2);
        postInvalidate();
    }

    /**
     * Empties the trail and both bars, then schedules a redraw.
     */
    public void clear() {
        synchronized (list) {
            this.list.clear();
        }
        this.l2 = 0;
        this.r2 = 0;
        postInvalidate();
    }


    /**
     * Maps a 0..255 reading to -1..1, snapping the ends and a small centre band; for example, 130
     * gives about 0.016, which becomes 0, and 255 gives about 0.99, which becomes 1.
     */
    private float toAxis(int value) {
        float val = ((value - 128f) / 128f);
        if (val < -0.98) {
            val = -1;
        }
        if (val > 0.98) {
            val = 1;
        }
        if (val > -0.02 && val < 0.02) {
            val = 0;
        }
        return val;
    }

    class Point {
        int x;
        int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

    }

}
