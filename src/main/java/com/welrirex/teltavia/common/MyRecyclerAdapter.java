/*
 * A RecyclerView adapter over a list of beans. The subclass creates ItemViews, and each view binds
 * its own item unless bindMySelf takes over. An optional footer View adds one extra row at the
 * end. In rotation mode the item count becomes Integer.MAX_VALUE and positions wrap modulo the
 * list size, so the list scrolls endlessly. List changes are made under mLock, and each is
 * followed by a notify call on the adapter.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器, 子类在getView()中创建条目View,
 * 条目默认通过ItemView.bind()绑定数据, 重写bindMySelf()并返回true可自行绑定.
 *
 *  @param <T> Bean data
 *  @param <V> Item view
 */
public abstract class MyRecyclerAdapter<T,V extends ItemView> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Object mLock = new Object();
    /**
     * View type reserved for the footer row; it matches the literal -111 tested in
     * onCreateViewHolder.
     */
    private final int ViewTypeFooter = -111;
    /**
     * Read by getItemCount and add; setRotation changes it without notifying, so it should be set
     * before data arrives or be followed by a refresh.
     */
    private boolean isRotation = false;
    private Context context;
    private View footView;
    private List<T> list = new ArrayList<>();

    public MyRecyclerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only getItemViewType produces this type, and only while footView is non-null, so
        // footView is set when this branch runs.
        if (-111 == viewType) {
            //这个VH展示底部View
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(params);
            holder = new RecyclerViewFooterHolder(footView);
        } else {
            // Items use the default view type, so getView receives 0 here unless a subclass
            // overrides getItemViewType.
            V view = getView(viewType);
            holder = new RecyclerViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //首尾相连的循环 先是求出真正的索引
        int realPosition = 0;
        int size = list.size();
        // Example: with 5 items, position 12 maps to 12 % 5 = 2; positions below the size are used
        // as they are.
        if (size > 0 && (position >= size)) {
            realPosition = position % size;
        } else {
            realPosition = position;
        }
        if (holder instanceof MyRecyclerAdapter.RecyclerViewHolder) {
            T item = list.get(realPosition);
            V itemView = ((RecyclerViewHolder) holder).view;

            // A true result from bindMySelf means the subclass has bound the item, and
            // ItemView.bind is skipped.
            if (!bindMySelf(item, itemView)) {
                //ItemView通过列表数据绑定自身
                itemView.bind(item, realPosition);
            }

        } else if (holder instanceof MyRecyclerAdapter.RecyclerViewFooterHolder) {
            View itemView = ((RecyclerViewFooterHolder) holder).view;

            LogUtil.logi("MyRecyclerAdapter", "onBindViewHolder  holder.view:"+itemView);
        }
    }

    //为了复用, 个人绑定数据自己实现，而非MyRecyclerApdpter实现
    protected boolean bindMySelf(T item,V itemView){
        return false;
    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }

        int count = list.size();

        // With two or more items, rotation reports Integer.MAX_VALUE rows, and onBindViewHolder
        // wraps them back onto the list. With zero or one item the real count is used. The footer
        // is not counted in this mode.
        if (isRotation) {
            if (count <= 1) {
                return count;
            }
            return Integer.MAX_VALUE;
        } else {
            // Example: 10 items with a footer gives 11 rows, and the footer sits at position 10.
            return footView != null ? count + 1 : count;//需要多加一行底部View
        }
    }

    /**
     * 创建条目View
     * @param position viewType
     * @return
     */
    protected abstract V getView(int position);


    /**
     * 区分显示的item viewType类型
     * @param position item索引
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Depends on getItemCount, so the footer takes the last position only when footView is
        // set.
        if (footView != null && position == getItemCount() - 1)
            return ViewTypeFooter;
        // RecyclerView.Adapter's default is 0, so every non-footer row shares one view type.
        return super.getItemViewType(position);
    }

    public void updateList(List<T> addList) {
        if (list != null && addList != null) {
            //setting list
            synchronized (mLock) {
                list.clear();
                list.addAll(addList);
            }
            notifyDataSetChanged();
        }
    }

    public void addList(List<T> adList) {
        if (list != null && adList != null) {
            synchronized (mLock) {
                list.addAll(adList);
            }
            notifyDataSetChanged();
        }
    }

    public void addListTop(List<T> adList) {
        if (list != null && adList != null) {
            synchronized (mLock) {
                list.addAll(0, adList);
            }
            notifyDataSetChanged();
        }
    }

    public void add(T item) {
        if (list != null) {
            synchronized (mLock) {
                list.add(item);
            }
            // In rotation mode the reported count is Integer.MAX_VALUE, so one inserted index does
            // not describe the change and a full refresh is used.
            if (isRotation) {
                notifyDataSetChanged();
            } else {
                // Example: 3 items plus a footer; after add, the new item sits at index 3 and the
                // footer moves to 4.
                notifyItemInserted(list.size() - 1);
            }
        }
    }

    public void clear() {
        if (list != null) {
            synchronized (mLock) {
                list.clear();
            }
            notifyDataSetChanged();
        }
    }

    public List<T> getAllList() {
        return list;
    }

    public T getItem(int position) {
        // Returns null for any index outside the list instead of throwing.
        if (list == null || list.size() <= position || position < 0) {
            return null;
        }
        return list.get(position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        V view;
        public RecyclerViewHolder(V view) {
            super((View) view);
            this.view = view;
        }
    }

    public class RecyclerViewFooterHolder extends RecyclerView.ViewHolder {
        View view;
        public RecyclerViewFooterHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    public void removeFootView(){
        if (footView != null){
            // The footer's index is taken before footView is cleared, while getItemCount still
            // counts it. Example: 5 items plus a footer gives position 5.
            notifyItemRemoved(getItemCount()-1);
        }
        this.footView = null;
    }

    public void setFootView(View view){
        // A null view, or the footer already set, is ignored; use removeFootView to drop the footer.
        if (view == null || view == footView){
            return;
        }
        // footView is assigned before getItemCount runs, so the count already includes the footer.
        // Example: with 4 items, a new footer is reported inserted at 4, and a replaced footer is
        // reported changed at 4.
        boolean hadFootView = footView != null;
        this.footView = view;
        if (hadFootView) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Only sets the flag; call notifyDataSetChanged, or load the data afterwards, for the count to
     * change on screen.
     */
    public void setRotation(boolean rotation) {
        isRotation = rotation;
    }
}
