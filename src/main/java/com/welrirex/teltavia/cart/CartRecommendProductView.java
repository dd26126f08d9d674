/*
 * Shows a horizontally scrolling row of recommended products for the cart. bind takes the products
 * list from a CartProductItemView.ProductAdapter, attaches a fresh horizontal LinearLayoutManager
 * and a new RecyclerViewAdapter to myRecyclerView, and fixes the item width. The inner adapter
 * builds one CartRecommendProductItemView per row and binds its product. It forwards row taps to
 * OnProductSelectedListener and add-button taps to OnProductAddListener. Both listeners are read
 * when the tap happens, so they may be set before or after bind.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.bean.CartRecommendProductReturn;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_recommend_product)
public class CartRecommendProductView extends LinearLayout{
    @ViewById
    LinearLayout llRecommend;

    @ViewById
    RecyclerView myRecyclerView;

    private RecyclerViewAdapter mRecommendAdapter;
    private OnProductSelectedListener onProductSelectedListener;
    /**
     * Pixel width given to every row; it stays 0 until bind computes it, and rows can only be
     * bound after bind has set an adapter.
     */
    private int itemWidth = 0;

    public void setOnProductSelectedListener(OnProductSelectedListener onProductSelectedListener) {
        this.onProductSelectedListener = onProductSelectedListener;
    }

    public interface OnProductSelectedListener{
        void onProductSelected(CartRecommendProductReturn.ProductsBean product);
    }

    private OnProductAddListener onProductAddListener;

    public void setOnProductAddListener(OnProductAddListener onProductAddListener) {
        this.onProductAddListener = onProductAddListener;
    }

    public interface OnProductAddListener{
        void onProductAdd(CartRecommendProductReturn.ProductsBean product);
    }

    public CartRecommendProductView(Context context) {
        super(context);
    }

    public CartRecommendProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartRecommendProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartRecommendProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(CartProductItemView.ProductAdapter productAdapter) {
        // A null adapter or null list leaves any earlier adapter and rows in place; an empty list
        // still goes through and shows no rows.
        if (productAdapter == null || productAdapter.products == null) {
            return;
        }

        // Each call builds a new layout manager and adapter, so rebinding discards the previous
        // adapter rather than updating it.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecyclerView.setLayoutManager(layoutManager);

        mRecommendAdapter=new RecyclerViewAdapter(getContext());
        myRecyclerView.setAdapter(mRecommendAdapter);
        // The list is kept by reference, so later changes to productAdapter.products appear only
        // after another notify call on this adapter.
        mRecommendAdapter.setDatas(productAdapter.products);
        mRecommendAdapter.notifyDataSetChanged();

        // A third of the screen width plus 10 converted by Tool.dip2px, using integer division. On
        // a 1080 px wide screen where dip2px gives 30, 1080 / 3 = 360 and itemWidth = 390, so just
        // under three items are visible at once.
        itemWidth = HardWare.getScreenWidth(getContext())/3 + Tool.dip2px(getContext(), 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        private LayoutInflater mInflater;
        private List<CartRecommendProductReturn.ProductsBean> mDatas;

        public RecyclerViewAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            View root;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemCount() {
            // An unset list and an empty list both report zero rows.
            if (mDatas == null || mDatas.isEmpty()){
                return 0;
            }

            return mDatas.size();
        }

        public CartRecommendProductReturn.ProductsBean getItem(int adapterPosition) {

            // Returns null for a missing list or an out-of-range position, including -1 from a
            // holder no longer in the adapter, so callers must handle null.
            if (mDatas == null || adapterPosition < 0 || adapterPosition >= mDatas.size()){
                return null;
            }

            return mDatas.get(adapterPosition);
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //实例化展示的view
            CartRecommendProductItemView view = CartRecommendProductItemView_.build(getContext());
            //实例化viewholder
            ViewHolder viewHolder = new ViewHolder(view);
            // Kept in root so onBindViewHolder can cast it back to CartRecommendProductItemView
            // without a lookup.
            viewHolder.root = view;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder viewHolder, int position) {
            // Indexes mDatas directly and relies on getItemCount having reported its size to keep
            // position in range.
            final CartRecommendProductReturn.ProductsBean product = mDatas.get(position);
            final CartRecommendProductItemView root = (CartRecommendProductItemView) viewHolder.root;
            root.bind(product);
            // The MATCH_PARENT width is overwritten on the next line; only the WRAP_CONTENT height
            // and the itemWidth width take effect.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.width = itemWidth;
            viewHolder.root.setLayoutParams(layoutParams);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onProductSelectedListener != null) {
                        // The position is read at click time instead of captured from position, so
                        // a row that moved since binding still reports its current product. A
                        // holder that has left the adapter gets null from getItem, and that null
                        // is passed on to the listener.
                        CartRecommendProductReturn.ProductsBean product = mRecommendAdapter.getItem(viewHolder.getAdapterPosition());
                        onProductSelectedListener.onProductSelected(product);
                    }
                }
            });

            root.setOnAddClickListener(new CartRecommendProductItemView.OnAddClickListener() {
                @Override
                public void onAddClick(CartRecommendProductReturn.ProductsBean bean, View view) {
                    // The product comes from the item view's own callback, not from this adapter's
                    // list.
                    if (onProductAddListener != null) {
                        onProductAddListener.onProductAdd(bean);
                    }
                }
            });
        }

        public void setDatas(List<CartRecommendProductReturn.ProductsBean> mDatas) {
            this.mDatas = mDatas;
        }
    }
}
