/*
 * Dashed line view. Direction 0 draws horizontally through the vertical middle, direction 1
 * vertically through the horizontal middle, and any other value draws nothing. The stroke width
 * equals the view's full height or width, so the dashes fill its thickness. Dash length and gap
 * come from attributes or default to Tool.dip2px of 4 and 2.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

public class DottedLine extends View {

    private Paint paint;
    private Path path;
    private int direction = 0;
    private PathEffect pathEffect;
    private float solid;
    private float space;
    private int color;

    private Context context;

    /**
     * Without attributes, solid and space stay 0, so init supplies the defaults.
     */
    public DottedLine(Context context) {
        super(context);
        this.context = context;
        color = getResources().getColor(R.color.divider_deep_gray);
        init();
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.DottedLine, 0, 0);
        setAttrs(context, a);
        init();
    }


    private void setAttrs(Context context, TypedArray a) {
        try {
            direction = a.getInt(R.styleable.DottedLine_direction, 0);
            solid = a.getDimension(R.styleable.DottedLine_solid, Tool.dip2px(context, 4));
            space = a.getDimension(R.styleable.DottedLine_space, Tool.dip2px(context, 2));
            color = a.getColor(R.styleable.DottedLine_color, getResources().getColor(R.color.divider_deep_gray));
        } finally {
            a.recycle();
        }
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        path = new Path();
        // An attribute value of 0 is also replaced by the default, so a zero-length dash or gap
        // cannot be set this way.
        if (solid == 0) solid = Tool.dip2px(context, 4);

        if (space == 0) space = Tool.dip2px(context, 2);

        // Phase 1 starts the pattern 1 px into the first dash.
        pathEffect = new DashPathEffect(new float[]{solid, space}, 1);
        paint.setPathEffect(pathEffect);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Changes only the paint: the color field keeps its old value and no redraw is requested.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt every frame, so size changes take effect.
        path.reset();
        if (direction == 0) {
            paint.setStrokeWidth(getHeight());
            path.moveTo(0, getHeight() / 2);
            path.lineTo(getWidth(), getHeight() / 2);
        } else if (1 == direction) {
            paint.setStrokeWidth(getWidth());
            path.moveTo(getWidth() / 2, 0);
            path.lineTo(getWidth() / 2, getHeight());
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        paint.setPathEffect(pathEffect);
    }
}
