package com.welrirex.teltavia.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter where subclasses supply item views and binding. An optional footer is always the
 * last row. In rotation mode it reports a huge count and wraps positions back onto the data.
 */
public abstract class MySimpleRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one switch covers every instance; it gates only the footer bind log.
     */
    public static boolean ENABLE_LOG = false;
    private final Object mLock = new Object();
    private Context context;//context
    private List<T> list;//list
    private View footView;//footview
    /**
     * This must differ from any view type a subclass uses. The default type from
     * super.getItemViewType is 0.
     */
    private final int ViewTypeFooter = -111;//type footview
    private boolean isRotation = false;

    /**
     * Class Constructor
     *
     * @param mContext mContext
     */
    public MySimpleRecyclerAdapter(Context mContext) {
        list = new ArrayList<>();
        this.context = mContext;
    }

    /**
     * get items view by viewType
     *
     * @param viewType viewType
     * @return View
     */
    abstract protected View getView(int viewType);

    /**
     * bind data
     *
     * @param obj         data
     * @param view        view
     * @param entryConter adapter position
     */
    abstract protected void bind(final T obj, View view, int entryConter);


    /**
     * create view
     *
     * @param parent   parent
     * @param viewType viewType
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (ViewTypeFooter == viewType) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The footer gets MATCH_PARENT width and WRAP_CONTENT height so it spans the whole row
            // whatever params it had.
            footView.setLayoutParams(layoutParams);
            holder = new RecyclerViewFooterHolder(footView);
        } else {
            View view = getView(viewType);
            holder = new RecyclerViewHolder(view);
        }
        return holder;
    }

    /**
     * bind entity
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int listSize = list.size();
        int realPosition = position;
        // Wraps positions past the data back onto it. With 3 items, position 7 binds item 1. An
        // empty list skips the modulo, so it never divides by zero.
        if (listSize > 0 && position >= listSize) {
            realPosition = position % listSize;
        }
        if (holder instanceof MySimpleRecyclerAdapter.RecyclerViewHolder) {
            // bind receives the raw adapter position, not the wrapped data index.
            bind(list.get(realPosition), ((RecyclerViewHolder) holder).view, position);
        } else if (holder instanceof MySimpleRecyclerAdapter.RecyclerViewFooterHolder) {
            if (ENABLE_LOG) {
                Log.i("MyRecyclerAdapter", "onBindViewHolder  holder.view:" + ((RecyclerViewFooterHolder) holder).view);
            }
        }
    }

    /**
     * get the count of view
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }

        int size = list.size();
        // With more than one item, rotation reports Integer.MAX_VALUE so scrolling never reaches
        // an end. The footer is not counted here. Zero or one item gives the plain size, with no
        // looping.
        if (isRotation) {
            if (size <= 1) {
                return size;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        if (footView != null) {
            size++;
        }
        return size;
    }

    /**
     * get the count of data
     *
     * @return int
     */
    public int getItemCountReal() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * set viewtype by position
     *
     * @param position position
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        //footer
        if (footView != null && position == getItemCount() - 1) {
            // The footer is always the last position, so with a footer the data rows are 0 to
            // size-1.
            return ViewTypeFooter;
        }
        return super.getItemViewType(position);
    }

    /**
     * set data list
     *
     * @param data data
     */
    public void updateList(List<T> data) {
        if (list == null || data == null) {
            return;
        }
        synchronized (mLock) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * set data List
     *
     * @param data data
     */
    public void updateListByDiffUtil(List<T> data) {

        // The diff runs on the calling thread with move detection, against the current list. It
        // must be computed before the list is overwritten below.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyDiffUtilCallBack(this.list, data), true);
        if (list != null && data != null) {
            synchronized (mLock) {
                list.clear();
                list.addAll(data);
            }
        }
        diffResult.dispatchUpdatesTo(this);

    }

    /**
     * set data List
     *
     * @param data data
     */
    public void updateListByDiffUtil(DiffUtil.DiffResult diffResult, List<T> data) {

        // replace list
        if (list != null && data != null) {
            synchronized (mLock) {
                // This overload swaps in a fresh list instead of clearing. A list obtained earlier
                // from getAllList keeps the old contents. The passed diffResult must describe
                // old-to-new for these lists.
                list = new ArrayList<>();
                list.addAll(data);
            }
        }
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * add data
     *
     * @param orders orders
     */
    public void addList(List<T> orders) {
        if (list == null || orders == null) {
            return;
        }
        synchronized (mLock) {
            list.addAll(orders);
        }
        notifyDataSetChanged();
    }

    /**
     * add data at top
     *
     * @param orders orders
     */
    public void addListTop(List<T> orders) {
        if (list == null || orders == null) {
            return;
        }
        synchronized (mLock) {
            list.addAll(0, orders);
        }
        notifyDataSetChanged();
    }

    /**
     * add data at index
     *
     * @param orders orders
     */
    public void addList(List<T> orders, int index) {
        if (list == null || orders == null) {
            return;
        }
        synchronized (mLock) {
            list.addAll(index, orders);
        }
        notifyDataSetChanged();
    }

    /**
     * add data
     *
     * @param object object
     */
    public void add(T object) {
        if (list == null) {
            return;
        }
        synchronized (mLock) {
            list.add(object);
        }

        notifyItemInserted(list.size() - 1);

    }

    /**
     * add data object at index
     *
     * @param object object
     */
    public void add(T object, int index) {
        if (list == null) {
            return;
        }
        // An index past the end appends instead. An index equal to the size inserts at the end.
        int chazhi = list.size() - index;
        if (chazhi < 0) {
            add(object);
            return;
        }

        synchronized (mLock) {
            list.add(index, object);
        }
        notifyItemInserted(index);
    }

    /**
     * remove data at index
     *
     * @param index index
     */
    public void remove(int index) {
        if (list == null) {
            return;
        }
        int chazhi = list.size() - index;
        // An index at or past the end is ignored.
        if (chazhi <= 0) {
            return;
        }

        synchronized (mLock) {
            list.remove(index);
        }
        notifyItemRemoved(index);
    }

    /**
     * clear list
     */
    public void clear() {
        if (list != null) {
            synchronized (mLock) {
                list.clear();
            }
            notifyDataSetChanged();
        }

    }

    /**
     * @return get list data
     */
    public List<T> getAllList() {
        // This is the live backing list. Edits through it skip the lock and send no notifications.
        return list;
    }

    /**
     * get data object at index
     *
     * @param index index
     * @return get list data
     */
    public T getItem(int index) {
        // An out-of-range index gives null instead of throwing.
        if (list == null || list.size() <= index || index < 0) {
            return null;
        }
        return list.get(index);
    }

    /**
     * remove footview
     */
    public void removeFootView() {
        if (footView != null) {
            // Notify before clearing footView, while getItemCount still counts the footer at its
            // last position.
            notifyItemRemoved(getItemCount() - 1);
        }
        footView = null;
    }

    /**
     * @param view set footview
     */
    public void setFootView(View view) {
        if (view == null || view == footView) {
            return;
        }
        View oldFootView = footView;
        footView = view;
        if (oldFootView != null) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount());
        }
    }

    /**
     * set endless rotation mode
     *
     * @param isRotation true or false
     */
    public void setRotation(boolean isRotation) {
        // No notification is sent. The count changes only when the adapter is next refreshed.
        this.isRotation = isRotation;
    }

    /**
     * view item class
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        View view;//view

        /**
         * Class Constructor
         *
         * @param view view
         */
        public RecyclerViewHolder(View view) {
            super(view);
            this.view = view;
        }

        /**
         * @return view
         */
        public View getView() {
            return view;
        }
    }

    /**
     * footview item class
     */
    public class RecyclerViewFooterHolder extends RecyclerView.ViewHolder {

        View view;//view

        /**
         * Class Constructor
         *
         * @param view view
         */
        public RecyclerViewFooterHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
