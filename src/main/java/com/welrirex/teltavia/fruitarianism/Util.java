/*
 * Maps a rank string to a small rank-badge drawable id, in two numbering schemes that differ by
 * one.
 */
package com.welrirex.teltavia.fruitarianism;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

public class Util {

    /**
     * Levels 1 to 7 map to v0 to v6, so "3" gives v2_s_rect; any other parsed value keeps
     * drawableId at 0, which is not a drawable.
     */
    public static int getDrawableIdByRank(String s_level) {
        int drawableId = 0;
        int level = Tool.parseInt(s_level);
        switch (level) {
            case 1:
                drawableId = R.drawable.v0_s_rect;
                break;
            case 2:
                drawableId = R.drawable.v1_s_rect;
                break;
            case 3:
                drawableId = R.drawable.v2_s_rect;
                break;
            case 4:
                drawableId = R.drawable.v3_s_rect;
                break;
            case 5:
                drawableId = R.drawable.v4_s_rect;
                break;
            case 6:
                drawableId = R.drawable.v5_s_rect;
                break;
            case 7:
                drawableId = R.drawable.v6_s_rect;
                break;
        }

        return drawableId;
    }

    /**
     * Levels 1 to 6 map to v1 to v6, so "3" gives v3_s_rect; 0 and any other value fall back to
     * v0_s_rect, so a badge id is always returned.
     */
    public static int getNewDrawableIdByRank(String v_level) {
        int level = Tool.parseInt(v_level);
        int drawableId = R.drawable.v0_s_rect;
        switch (level) {
            case 1:
                drawableId = R.drawable.v1_s_rect;
                break;
            case 2:
                drawableId = R.drawable.v2_s_rect;
                break;
            case 3:
                drawableId = R.drawable.v3_s_rect;
                break;
            case 4:
                drawableId = R.drawable.v4_s_rect;
                break;
            case 5:
                drawableId = R.drawable.v5_s_rect;
                break;
            case 6:
                drawableId = R.drawable.v6_s_rect;
                break;
        }

        return drawableId;
    }
}
