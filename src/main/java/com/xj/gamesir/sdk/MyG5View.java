/*
 * Draws a square pad diagram: a grey background, four overlapping circles for the bottom, right,
 * left and top areas, a white box at each edge, an optional yellow highlight for one area, and red
 * dots for plotted points. onSizeChanged derives all geometry from the width, and onDraw builds
 * the edge boxes lazily from that geometry. drawPoint, drawArea and clear change the stored points
 * or the selection and then request a redraw. Area numbers 0 to 3 mean bottom, right, left and top
 * in getRectF and in the area form of drawPoint.
 */
package com.xj.gamesir.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.xj.gamesir.sdk.bluetooth.ble.Gamesir;

import java.util.ArrayList;

public class MyG5View extends View {
    public MyG5View(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    public MyG5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public MyG5View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    // 绘制的点
    private ArrayList<Point> points = new ArrayList<>();
    private Context context;
    private Paint paint;

    private int centerX;
    private int centerY;
    private int radius;
    private int size;
    private int pointSpacing = 10;
    private int lineSpacing = 5;
    /**
     * isLine only takes effect while isPoint is true, because lines are drawn inside the point
     * loop.
     */
    public boolean isLine = false;
    public boolean isPoint = true;
    private String backgroundColor = "#888888";
    private String areaColor = "#6E6E6E";
    /**
     * Side length of each edge box, set in onSizeChanged to centerX * 0.707.
     */
    private float cornerOffset;
    /**
     * A value of -1 means no highlight; drawArea stores any number, but only 0 to 3 find a box.
     */
    private int selectedArea = -1;
    /**
     * The edge boxes are built in onDraw and reset to null on resize, so getRectF returns null
     * until the first draw after a size change.
     */
    private RectF rectBottom;
    private RectF rectRight;
    private RectF rectLeft;
    private RectF rectTop;

    /**
     * Only the width spec is read, and the height is set equal to the width, so the view is always
     * square. EXACTLY adds the padding to the given size, UNSPECIFIED gives 0, and AT_MOST gives
     * only the padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量长和宽
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                size = size + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.UNSPECIFIED:
                size = 0;
                break;
            case MeasureSpec.AT_MOST:
                size = getPaddingLeft() + getPaddingRight();
                break;
        }
        int width = size;
        setMeasuredDimension(width, width);//设置View的宽与高
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a width of 400 this gives centerX 200, radius 100, size 400 and cornerOffset 141.4.
        centerX = w/2;
        centerY = h/2;
        radius=w/4;
        size = w;
        cornerOffset = (float)(centerX *0.707);
        // The boxes are cleared so that onDraw rebuilds them for the new size.
        rectBottom = null;
        rectRight = null;
        rectLeft = null;
        rectTop = null;
        Log.i("viewdebug", cornerOffset+"--"+cornerOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // 绘制背景色
        paint.setColor(Color.parseColor(backgroundColor));
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = size;
        rect.top = 0;
        rect.bottom = size;
        canvas.drawRect(rect, paint);
        paint.setColor(Color.parseColor(areaColor));
        paint.setAlpha(200);
        // 绘制四个区域的圆
        canvas.drawCircle(centerX/2,centerY,radius,paint);// 小圆
        canvas.drawCircle(centerX+centerX/2,centerY,radius,paint);// 小圆
        canvas.drawCircle(centerX,centerY/2,radius,paint);// 小圆
        canvas.drawCircle(centerX,centerY+centerY/2,radius,paint);// 小圆

        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        // 绘制四个方向的方框
        if(rectBottom == null)
            rectBottom = new RectF(centerX-cornerOffset/2, size-cornerOffset,
                    centerX+cornerOffset/2, size);
        // With width 400 the bottom box spans x 129.3 to 270.7 and y 258.6 to 400. The side boxes
        // use centerX for their vertical middle, which equals centerY only because the view is
        // square.
        if(rectRight == null)
            rectRight = new RectF(size-cornerOffset, centerX-cornerOffset/2,
                    size, centerX+cornerOffset/2);
        if(rectLeft == null)
            rectLeft = new RectF(0, centerX-cornerOffset/2,
                    cornerOffset, centerX+cornerOffset/2);
        if(rectTop == null)
            rectTop = new RectF(centerX-cornerOffset/2, 0,
                    centerX+cornerOffset/2, cornerOffset);
        // 绘制四个方框
        canvas.drawRect(rectBottom, paint);
        canvas.drawRect(rectRight, paint);
        canvas.drawRect(rectLeft, paint);
        canvas.drawRect(rectTop, paint);
        // The highlight is painted over the white box and hides it; an area without a box draws
        // nothing.
        if(selectedArea != -1) {
            RectF areaRectF = getRectF(selectedArea);
            if(areaRectF != null) {
                paint.setColor(Color.YELLOW);
                canvas.drawRect(areaRectF, paint);
            }
        }

        // All points are redrawn from the list on each frame, so they build up until clear is
        // called.
        if(isPoint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                canvas.drawCircle(point.x, point.y, 3, paint);
                if (isLine) {
                    if (i >= 1) {
                        Point lastPoint = points.get(i - 1);
                        // This thin stroke stays set after the loop until the next onDraw resets
                        // it to 1.
                        paint.setStrokeWidth(0.2f);
                        canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
                    }
                }
            }
        }
    }

    public void setIsLine(boolean isLine) {
        this.isLine = isLine;
    }

    public void setIsPoint(boolean isPoint) {
        this.isPoint = isPoint;
    }


    // 坐标按 0~512 缩放到视图大小
    public void drawPoint(int x,int y) {
        // For example, with size 400 the input (256, 128) becomes (200, 100).
        Point point = new Point((int)(x/512.0f*size),(int)(y/512.0f*size));
        points.add(point);
        postInvalidate();
    }

    public void drawPoint(int x,int y,int area) {
        // Only the first two values returned by Gamesir.translatePoint are used, as the x and y
        // offsets.
        float[] lines = Gamesir.translatePoint(x, y, area);
        Point point;
        int size = this.size;
        float pointX = lines[0];
        float pointY = lines[1];

        // Each case shifts the point by a whole number of sixths of the view. size/6 is integer
        // division, so with size 400, area 0 and offsets (0, 0) give (198, 330) in the bottom
        // half.
        switch (area) {
            case 0:
                point = new Point((int)(size/6*(pointX+3)),(int)(size/6*(pointY+5)));
                break;
            case 1:
                point = new Point((int)(size/6*(pointX+5)),(int)(size/6*(pointY+3)));
                break;
            case 2:
                point = new Point((int)(size/6*(pointX+1)),(int)(size/6*(pointY+3)));
                break;
            case 3:
                point = new Point((int)(size/6*(pointX+3)),(int)(size/6*(pointY+1)));
                break;
            // An area outside 0 to 3 adds no point and skips the redraw.
            default:
                return;

        }
        points.add(point);
        postInvalidate();
    }

    public void drawArea(int area) {
        selectedArea = area;
        postInvalidate();
    }

    public RectF getRectF(int area) {
        if(area == 0)
            return rectBottom;
        if(area == 1)
            return rectRight;
        if(area == 2)
            return rectLeft;
        if (area == 3)
            return rectTop;
        return null;
    }

    public void clear(){
        // Only the points are removed; a selected area stays highlighted.
        points.clear();
        postInvalidate();
    }

    private float normalizeAxis(int data){
        float tmp = (data-128);
        tmp = tmp/128;
        if(tmp < -0.98)
            tmp = -1;
        if(tmp > 0.98)
            tmp = 1;
        if(tmp > -0.02&&tmp < 0.02)
            tmp = 0;
        return tmp;
    }

    class Point {
        int x;
        int y;
        public Point(int x,int y) {
            this.x = x;
            this.y = y;
        }
    }
}
