/*
 * Shows the products of one invoice order, either as a single row with cover, name, spec and
 * quantity, or as a horizontal strip of product thumbnails. init inflates the layout and caches
 * its child views, so it runs from each constructor before initView or initView4InvoiceDetail can
 * fill anything. Both bind methods hand the tab pager to the strip, pick which of the two child
 * views is visible and record that choice in isMutipleView. For the strip they collect each
 * product's thumbnail value into a list that the inner adapter loads with the shared corner
 * radius.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.view.OrderTabRecyclerView;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class InvoiceOrderProductItemView extends RelativeLayout {


    private Context context;
    private ImageView ivCover;
    private MyThickableTextView tvOrderTitle;
    TextView tvItemSpec;
    private MyThickableTextView tvitemNum;
    private LinearLayout singleProductView;
    private OrderTabRecyclerView mutipleproductView;
    /**
     * Set by the bind methods: false after a single-product initView, true whenever the thumbnail
     * strip is shown; it keeps its last value when a bind finds no products.
     */
    private boolean isMutipleView;
    /**
     * Corner radius for every rounded image here, computed once in init from 8 through Tool.dip2px
     * and also read by the inner adapter when it binds thumbnails.
     */
    private int imgRadius;

    public InvoiceOrderProductItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public InvoiceOrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Must run before any bind method: it inflates invoice_order_product_item into this view and
     * looks up the children that the bind methods fill; the casts assume the layout's ids hold
     * these widget types.
     */
    public void init() {
        inflate(context, R.layout.invoice_order_product_item, this);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvOrderTitle = (MyThickableTextView) findViewById(R.id.tvOrderTitle);
        tvItemSpec = (TextView) findViewById(R.id.tvItemSpec);
        tvitemNum = (MyThickableTextView) findViewById(R.id.tvitemNum);
        singleProductView = (LinearLayout) findViewById(R.id.singleProductView);
        mutipleproductView = (OrderTabRecyclerView) findViewById(R.id.mutipleproductView);
        imgRadius = Tool.dip2px(getContext(), 8);
    }

    public boolean isMutipleView() {
        return isMutipleView;
    }

    public void initView(InvoiceOrderList.DataBean itemBean, OrderTabViewPage mOrderTabViewPage) {
        // The pager is handed to the strip on every call, even when the single-product row ends up
        // shown.
        mutipleproductView.setViewPager(mOrderTabViewPage);
        LogUtil.logi("Carl","[InvoiceOrderProductItemView]  initView");
        // Exactly one product picks the single row; with a null or empty group neither branch
        // runs, so visibility, isMutipleView and the old contents stay as a previous bind left
        // them.
        if (itemBean.getProductGroup() != null && itemBean.getProductGroup().size() == 1) {
            isMutipleView = false;

            singleProductView.setVisibility(View.VISIBLE);
            mutipleproductView.setVisibility(View.GONE);
            // Loads the first product's thumbnail into the cover with all four corners rounded by
            // imgRadius.
            ImageLoaderAdapter.displayRoundImage(getContext(), itemBean.getProductGroup().get(0).getThum_photo(), ivCover, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL,imgRadius);
            InvoiceOrderList.DataBean.ProductGroupBean productGroupBean = itemBean.getProductGroup().get(0);
            LogUtil.logi("Carl","[InvoiceOrderProductItemView]  initView getGg_name:" + productGroupBean.getGg_name());
            tvOrderTitle.setThickText(productGroupBean.getProduct_name());
            tvItemSpec.setText(productGroupBean.getGg_name());
            // Quantity gets an x prefix, so a qty of 3 reads x3.
            tvitemNum.setThickText("x" + productGroupBean.getQty());
        } else if (itemBean.getProductGroup() != null && itemBean.getProductGroup().size() > 1){
            LogUtil.logi("Carl","[InvoiceOrderProductItemView]  initView 2");
            isMutipleView = true;
            singleProductView.setVisibility(View.GONE);
            mutipleproductView.setVisibility(View.VISIBLE);
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < itemBean.getProductGroup().size(); i++) {
                imageList.add(itemBean.getProductGroup().get(i).getThum_photo());
            }
            // A new horizontal layout manager and a new adapter are created on each bind,
            // replacing whatever the strip held before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mutipleproductView.setLayoutManager(linearLayoutManager);
            ProductListRecyclerViewAdapter productListRecyclerViewAdapter = new ProductListRecyclerViewAdapter(context, imageList);
            mutipleproductView.setAdapter(productListRecyclerViewAdapter);
        }
    }

    /**
     * Detail-screen variant: any non-empty group, even a single product, goes to the thumbnail
     * strip and sets isMutipleView to true; a null or empty group changes nothing except the pager
     * handed to the strip.
     */
    public void initView4InvoiceDetail(InvoiceOrderList.DataBean itemBean, OrderTabViewPage mOrderTabViewPage) {
        mutipleproductView.setViewPager(mOrderTabViewPage);
        if (itemBean.getProductGroup() != null && itemBean.getProductGroup().size() > 0){
            isMutipleView = true;
            singleProductView.setVisibility(View.GONE);
            mutipleproductView.setVisibility(View.VISIBLE);
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < itemBean.getProductGroup().size(); i++) {
                imageList.add(itemBean.getProductGroup().get(i).getThum_photo());
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mutipleproductView.setLayoutManager(linearLayoutManager);
            ProductListRecyclerViewAdapter productListRecyclerViewAdapter = new ProductListRecyclerViewAdapter(context, imageList);
            mutipleproductView.setAdapter(productListRecyclerViewAdapter);
        }
    }

    /**
     * Inner rather than static, so onBindViewHolder can read the outer view's getContext() and
     * imgRadius; each item is a bare ImageView showing one entry of imageList in order.
     */
    class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<ProductListRecyclerViewAdapter.ViewHolder> {

        private final Context context;
        private final List<String> imageList;

        public ProductListRecyclerViewAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ViewHolder(View view) {
                super(view);
                // The cast holds because onCreateViewHolder creates every item view as an
                // ImageView.
                image = (ImageView) view;
            }
        }

        @Override
        public ProductListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                            int viewType) {
            ImageView view = new ImageView(context);


            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each thumbnail is a square of dip2px(65) on both sides with a dip2px(10) gap on its
            // right, and CENTER_CROP fills that square without stretching the image.
            int width = Tool.dip2px(context, 65);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.setMargins(0, 0, Tool.dip2px(context, 10), 0);
            view.setLayoutParams(lp);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductListRecyclerViewAdapter.ViewHolder viewHolder,
                                     final int position) {

            // Position indexes imageList directly, so item n shows the thumbnail of the n-th
            // product in the group.
            ImageLoaderAdapter.displayRoundImage(getContext(), imageList.get(position), viewHolder.image, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL,imgRadius);

        }

        @Override
        public int getItemCount() {
            // The count comes from the list given at construction, which this adapter never
            // changes.
            return imageList.size();
        }
    }
}
