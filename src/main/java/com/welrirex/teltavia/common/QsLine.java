/*
 * Draws a thin line shape in a fixed light grey, filling the view width. onDraw computes a
 * bounding rectangle, strokes a rounded L path from getDrawPath (down the left edge to the
 * vertical middle, then right along the middle), and uses the first and last flags set by the
 * caller to decide whether extra rectangles stretch the left stroke to the view's top and bottom.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.util.LogUtil;

public class QsLine extends View{
    private Paint paint;
    private static int INDICATOR_COLOR = 0xffdcdcdc;
    /**
     * Line thickness in pixels, set in init to 1dp rounded to the nearest pixel.
     */
    private int bouncer = 0;//1dp
    private boolean isLastItem = true;
    private boolean isFirstItem = true;

    public QsLine(Context context) {
        super(context);
        init();
    }

    public QsLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QsLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QsLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setLastItem(boolean isLastItem){
       this.isLastItem = isLastItem;
    }

    public void setFirstItem(boolean isFirstItem){
        this.isFirstItem = isFirstItem;
    }


    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(INDICATOR_COLOR);
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.0 gives (int)2.5 =
        // 2, and density 1.5 gives (int)2.0 = 2.
        bouncer = (int)(1 * getResources().getDisplayMetrics().density + 0.5f);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows that are not first start the shape 2px above the view top; the first row starts
        // five thicknesses down. With bouncer 2 and height 40, the first row's rect spans 10 to 50
        // with its middle at 30.
        int paddingT = -2;
        if (isFirstItem){
            paddingT = bouncer * 5;
        }

        //Calculate drawing bounds 计算绘制区域
        int height = this.getHeight();
        int width = this.getWidth();
        RectF roundRect = new RectF(0 + 0, paddingT, width + 0, paddingT + height);
        LogUtil.test(roundRect.toString());

        canvas.drawPath(getDrawPath(roundRect), paint);

        // If a row is not last, the left stroke is filled from top plus bouncer down to the
        // bottom, so it continues past the horizontal arm. If the row is also not first, the top
        // corner square is filled too, so the stroke runs the full height.
        if (!isLastItem){
            canvas.drawRect(roundRect.left ,roundRect.top + bouncer,roundRect.left + bouncer,roundRect.bottom,paint);

            if (!isFirstItem){
                canvas.drawRect(roundRect.left ,roundRect.top,roundRect.left + bouncer,roundRect.top + bouncer,paint);
            }
        }
    }

    @NonNull
    private Path getDrawPath(RectF roundRect) {
        // The path traces the outline clockwise. It goes down the outer left edge to the middle,
        // curves into the horizontal arm's lower edge, and turns at the right end. It then comes
        // back along the upper edge, curves up the inner left edge, and closes with a small
        // rounded cap at the top.
        Path path = new Path();
        path.moveTo(roundRect.left , roundRect.top + bouncer);
        path.lineTo(roundRect.left , (roundRect.top+roundRect.bottom)/2 - bouncer*2);
        path.quadTo(roundRect.left , (roundRect.top+roundRect.bottom)/2 , roundRect.left + bouncer*2 , (roundRect.top+roundRect.bottom)/2);
        path.lineTo(roundRect.right - bouncer,(roundRect.top+roundRect.bottom)/2);
        path.quadTo(roundRect.right,(roundRect.top+roundRect.bottom)/2 - bouncer /2,roundRect.right - bouncer ,(roundRect.top+roundRect.bottom)/2 - bouncer);
        path.lineTo(roundRect.left + bouncer*2, (roundRect.top+roundRect.bottom)/2 - bouncer);
        path.quadTo(roundRect.left + bouncer, (roundRect.top+roundRect.bottom)/2 - bouncer, roundRect.left + bouncer , (roundRect.top+roundRect.bottom)/2 - bouncer*2);
        path.lineTo(roundRect.left + bouncer , roundRect.top + bouncer);
        path.quadTo(roundRect.left + bouncer /2, roundRect.top, roundRect.left , roundRect.top + bouncer);
        return path;
    }


}
