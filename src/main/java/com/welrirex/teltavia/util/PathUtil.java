/*
 * Builds a curved Path for an add-to-cart animation that runs from a tapped view to a cart view,
 * in the coordinates of the container that hosts the animation. The view-based overloads turn
 * window positions into container-relative start and end points. They then hand those points to
 * makeAddCartPath, which joins them with one cubic Bézier curve.
 */
package com.welrirex.teltavia.util;

import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PathUtil {

    public static Path makeAddCartPathByView(View vPlusHost, View vChildDrawable, View vCartBtn,
                                             RelativeLayout mainLayout) {
        // Passes zero offsets, so the end point is the horizontal center of the cart view's top
        // edge.
        return makeAddCartPathByView(vPlusHost,vChildDrawable,vCartBtn,mainLayout,0,0);
    }
    /**
     * 根据点击view计算出出来的path
     *
     * @param vChildDrawable 点击的view对应的小球view(加号、数量等)
     * @param vCartBtn       点击view对应的汇聚view
     * @param mainLayout     Path动画的存活容器
     */
    public static Path makeAddCartPathByView(View vPlusHost, View vChildDrawable, View vCartBtn,
                                             ViewGroup mainLayout, int xOffset, int yOffset) {
        //计算view的位移
        final int[] end_loc = new int[2];
        vCartBtn.getLocationInWindow(end_loc);
        final int[] start_loc = new int[2];
        vChildDrawable.getLocationInWindow(start_loc);
        final int[] root_loc = new int[2];
        mainLayout.getLocationInWindow(root_loc);

        // Subtracting the container's window position gives container-relative coordinates, so a
        // view at window (120, 500) in a container at (0, 100) starts at (120, 400). getWidth is 0
        // until the cart view has been laid out.
        float start_x = start_loc[0] - root_loc[0];
        float start_y = start_loc[1] - root_loc[1];

        float end_x = end_loc[0] - root_loc[0] + vCartBtn.getWidth() / 2;

        // xOffset moves the end point left only when a vPlusHost is given. Both offsets are halved
        // with integer division, so 25 becomes 12.
        if(vPlusHost!=null) {
            end_x = end_x - xOffset / 2;
        }

        float end_y = end_loc[1] - root_loc[1] - yOffset / 2;

        Path path = PathUtil.makeAddCartPath(start_x, start_y, end_x, end_y);

        return path;
    }

    /**
     * 生成添加到购物车动画到path
     */
    public static Path makeAddCartPath(float start_x, float start_y, float end_x, float end_y) {
        Path path = new Path();
        path.moveTo(start_x, start_y);
        // The first control point sits 150 units up and left of the start, and the second sits at
        // the horizontal midpoint, level with the start. For example, start (300, 800) and end
        // (100, 50) give the control points (150, 650) and (200, 800).
        path.cubicTo(start_x - 150, start_y - 150, (start_x + end_x) / 2, start_y, end_x, end_y);
        return path;
    }
}
