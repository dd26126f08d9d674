/*
 * Shows the products of one order in one of two layouts. With exactly one product it fills a
 * single row with a rounded cover image, title, spec and quantity. With more than one it hides
 * that row and fills a horizontal RecyclerView of rounded thumbnails through the inner adapter.
 * init inflates the layout and looks up the views from each constructor, so initView or
 * initViewNew must run after construction. Both bind methods follow the same flow over different
 * models and record the chosen layout in isMutipleView.
 */
package com.welrirex.teltavia.order;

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
import com.welrirex.teltavia.order.model.ShopOrder;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class OrderListProductItemView extends RelativeLayout {
    private ImageView ivCover;
    TextView tvOrderTitle;
    TextView tvItemSpec;
    TextView tvItemNum;
    private Context context;
    private LinearLayout singleProductView;
    private OrderTabRecyclerView mutipleproductView;

    /**
     * Set by the bind methods: false after a single-product bind, true after a multi-product bind.
     * A null or empty list leaves it at its previous value.
     */
    private boolean isMutipleView ;
    /**
     * Shared by the single cover image and every thumbnail the inner adapter binds, so both use
     * the same radius.
     */
    private int imageRadius; //图片圆角

    public boolean isMutipleView() {
        return isMutipleView;
    }

    public OrderListProductItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public OrderListProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates orderlist_product_view into this layout itself and caches its child views. Each
     * constructor calls it, so the fields are set before any bind call.
     */
    public void init() {
        inflate(context, R.layout.orderlist_product_view, this);
        ivCover = findViewById(R.id.ivCover);
        tvOrderTitle = findViewById(R.id.tvOrderTitle);
        tvItemSpec = findViewById(R.id.tvItemSpec);
        tvItemNum = findViewById(R.id.tvItemNum);
        singleProductView = findViewById(R.id.singleProductView);
        mutipleproductView = findViewById(R.id.mutipleproductView);
        imageRadius = Tool.dip2px(context,8);	//圆角默认8
    }


    /**
     * Binds an order from the NewOrder model. With a null or empty item list neither branch runs,
     * so visibility, content and isMutipleView keep whatever an earlier bind left. For example,
     * three items show the recycler with three thumbnails and set isMutipleView to true.
     */
    public void initView(NewOrder.OrderItemList data, OrderTabViewPage vp){
        // The view pager is handed over before the branch, so it is set even when the list is null
        // or empty.
        mutipleproductView.setViewPager(vp);
        if(data.item != null && data.item.size() == 1){
            isMutipleView = false;
            singleProductView.setVisibility(VISIBLE);
            mutipleproductView.setVisibility(GONE);
            ImageLoaderAdapter.displayRoundImage(getContext(), data.item.get(0).thum_photo
                    , ivCover, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL,imageRadius);

            NewOrder.OrderItemList.item  product = data.item.get(0);
            tvOrderTitle.setText(product.product_name);
            tvItemSpec.setText(product.gg_name);
            // For example, qty 2 is shown as "x 2".
            tvItemNum.setText("x "+ product.qty);
        }else if(data.item != null && data.item.size() > 1){
            isMutipleView = true;
            singleProductView.setVisibility(GONE);
            mutipleproductView.setVisibility(VISIBLE);
            List<String> imageList = new ArrayList<>();
            for(int i = 0;i < data.item.size();i ++){
                imageList.add(data.item.get(i).thum_photo);
            }
            // A new horizontal layout manager and adapter are created on every multi-product bind,
            // replacing the previous ones rather than updating them.
            LinearLayoutManager  ll = new LinearLayoutManager(context);
            ll.setOrientation(RecyclerView.HORIZONTAL);
            mutipleproductView.setLayoutManager(ll);

            ProductListRecyclerViewAdapter adapter = new ProductListRecyclerViewAdapter(context, imageList);
            mutipleproductView.setAdapter(adapter);
        }
    }

    /**
     * Same flow as initView, but reads productList from ShopOrder.ShopOrderListItem. The
     * single-product row uses prodName, opVolume and prodNum.
     */
    public void initViewNew(ShopOrder.ShopOrderListItem data, OrderTabViewPage vp){
        mutipleproductView.setViewPager(vp);
        if(data.productList != null && data.productList.size() == 1){
            isMutipleView = false;
            singleProductView.setVisibility(VISIBLE);
            mutipleproductView.setVisibility(GONE);
            ImageLoaderAdapter.displayRoundImage(getContext(), data.productList.get(0).thum_photo
                    , ivCover, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL,imageRadius);

            ShopOrder.ProductListItem  product = data.productList.get(0);
            tvOrderTitle.setText(product.prodName);
            tvItemSpec.setText(product.opVolume);
            tvItemNum.setText("x "+ product.prodNum);
        }else if(data.productList != null && data.productList.size() > 1){
            isMutipleView = true;
            singleProductView.setVisibility(GONE);
            mutipleproductView.setVisibility(VISIBLE);
            List<String> imageList = new ArrayList<>();
            for(int i = 0;i < data.productList.size();i ++){
                imageList.add(data.productList.get(i).thum_photo);
            }
            LinearLayoutManager  ll = new LinearLayoutManager(context);
            ll.setOrientation(RecyclerView.HORIZONTAL);
            mutipleproductView.setLayoutManager(ll);

            ProductListRecyclerViewAdapter adapter = new ProductListRecyclerViewAdapter(context, imageList);
            mutipleproductView.setAdapter(adapter);
        }
    }


    /**
     * 多个图片的RecyclerView:Adapter
     */
    class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<ProductListRecyclerViewAdapter.ViewHolder> {
        private final Context context;
        private final List<String> imageList;

        /**
         * Keeps the given list as passed; the item count and each bound image follow that list.
         */
        public ProductListRecyclerViewAdapter(Context context, List<String> myDataset) {
            this.context = context;
            imageList = myDataset;
        }

        @Override
        public ProductListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
            // Each cell is a bare ImageView, 70 by 70 dp with 2 dp side margins, created in code
            // rather than inflated.
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tool.dip2px(context, 70), Tool.dip2px(context, 70));
            lp.setMargins(Tool.dip2px(context,2),0,Tool.dip2px(context,2),0);
            iv.setLayoutParams(lp);
            return new ViewHolder(iv);
        }

        @Override
        public void onBindViewHolder(ProductListRecyclerViewAdapter.ViewHolder holder, int position) {
            // Uses the outer view's getContext() and imageRadius, so every thumbnail gets the same
            // corners as the single cover.
            ImageLoaderAdapter.displayRoundImage(getContext(), imageList.get(position)
                    , holder.image, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL,imageRadius);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        // Each item is a single image view
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ViewHolder(View v) {
                super(v);
                // The cast holds only because onCreateViewHolder passes an ImageView as the root;
                // changing the cell to another view type breaks it.
                image = (ImageView) v;
            }
        }
    }

}
