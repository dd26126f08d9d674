package com.welrirex.teltavia.util.view.salvage;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 复用页面 View 的 PagerAdapter，用法类似 BaseAdapter：子类实现 getView(position, convertView, container)，
 * 被移出的页面按 view type 缓存，下次作为 convertView 传回。
 * 注意 notifyDataSetChanged 后所有页面都会重新获取。
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private static final int IGNORE_ITEM_VIEW_TYPE = -1;

    private final SparseArray<List<View>> scrapViews = new SparseArray<>();
    /**
     * 每个页面 View 的 view type
     */
    private final WeakHashMap<View, Integer> viewTypes = new WeakHashMap<>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = scrapViews.get(viewType);
            if (scrap != null && !scrap.isEmpty()) {
                convertView = scrap.remove(scrap.size() - 1);
            }
        }
        View view = getView(position, convertView, container);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        viewTypes.put(view, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Integer type = viewTypes.get(view);
        int viewType = type != null ? type : IGNORE_ITEM_VIEW_TYPE;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = scrapViews.get(viewType);
            if (scrap == null) {
                scrap = new ArrayList<>();
                scrapViews.put(viewType, scrap);
            }
            scrap.add(view);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化后重新创建全部页面
        return POSITION_NONE;
    }

    /**
     * 页面类型的数量，getItemViewType 的返回值须在 [0, getViewTypeCount) 中
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 页面类型，返回 -1 的页面不复用
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 生成 position 处的页面
     *
     * @param convertView 可复用的同类型旧页面，可能为 null
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
