/*
 * A vertical block that lists products tied to a topic or article, or shows a strip or grid of
 * recommended products. Each public bind method fills its own part of the layout. bind4TopicDetail
 * and bind4ArticleDetail append product rows, and banner images for topics, to llTopicProduct.
 * bind shows OrderProduct items in guessRecyclerView as a horizontal list whose item width it
 * computes. bindProducts shows Product items in the same recycler as a two-column grid and
 * forwards item clicks to the listeners set on this view. The @ViewById fields are filled by the
 * TopicProductView_ subclass after inflation, so instances must come from its build methods or
 * from an inflated layout.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartRecommendProductItemView;
import com.welrirex.teltavia.cart.CartRecommendProductItemView_;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.faxian.model.TopicDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.main.view.HomeListTwoProductItemView;
import com.welrirex.teltavia.main.view.HomeListTwoProductItemView_;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemViewType;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.OrderProduct;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.topic_product)
public class TopicProductView extends LinearLayout implements ItemView<TopicList.DataBean.TopicItemBean> {

    /**
     * Resource id used as the tag key on every child these bind methods append; the child's
     * Product or banner bean is stored under it, so callers can read it back with
     * getTag(getTagKey()).
     */
    public static int getTagKey() {
        return R.id.topicProductViewTagId;
    }

    /**
     * Either listener may be null; the grid rows check for null each time they forward a click.
     */
    private OnAddClickListener mOnAddClickListener;
    private OnBannerClickListener mOnImageClickListener;



    /**
     * Null until the subclass inflates the layout and assigns the fields, so no bind method may
     * run before that.
     */
    @ViewById
    ViewGroup llLabelGroupTitle;

    @ViewById
    TextView tvLabelGroupTitle;

    @ViewById
    LinearLayout llTopicProduct;

    public LinearLayout getLlTopicProduct() {
        return llTopicProduct;
    }
    /**
     *
     * @param topicDetail
     */
    public void bind4TopicDetail(TopicDetail topicDetail) {
        LogUtil.logi("Carl","[TopicProductView]  bind4TopicDetail  topicDetail:"+topicDetail);
        // Hides the recommendation area and shows the fixed caption before the null checks, so
        // both changes happen even when there are no products.
        slGuess.setVisibility(GONE);
        tvOrderProdTag.setThickText("它们可以在这里买到");
        tvOrderProdTag.setVisibility(VISIBLE);

        TopicDetail.DataBean data = topicDetail.getData();
        // A null data block or an empty product group hides the whole view, but the banner check
        // below can make it visible again.
        if (data==null||data.getProductGroup()==null||data.getProductGroup().size()<=0){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // Rows are added to whatever llTopicProduct already holds; nothing is removed first.
            for(int i=0,n=data.getProductGroup().size();i<n;i++){
                ProductItemView productItemView= ProductItemView_.build(getContext());
                Product product = data.getProductGroup().get(i);
                productItemView.setTag(getTagKey(),product);
                productItemView.bind(new ProductItemView.ProductAdapter(product, ProductItemViewType.PRODUCT_FIND));
                llTopicProduct.addView(productItemView);
            }
        }

        // The empty branch means no banners leaves the visibility chosen above; if data is null,
        // both checks short-circuit before any getter is called.
        if (data==null||data.getBannerGroup()==null||data.getBannerGroup().size()<=0){
        }else {
            setVisibility(VISIBLE);
            // One full-width ImageView per banner, tagged with its bean; the banner photo is
            // loaded with the homeTopBanner display options.
            for (int i =0,n=data.getBannerGroup().size();i<n;i++){
                TopicDetail.DataBean.BannerGroupBean bannerGroupBean = data.getBannerGroup().get(i);
                final ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LayoutParams
                        (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                imageView.setTag(getTagKey(),bannerGroupBean);
                llTopicProduct.addView(imageView);
                ImageLoaderAdapter.displayImage(getContext(),bannerGroupBean.getPhoto(),imageView, DisplayImageOptionsConfig.homeTopBanner);
            }
        }
    }

    /**
     * Reuses tvOrderProdTag as a centred black heading with text size 18, replacing whatever text
     * bind4TopicDetail put there.
     */
    public void bindTitle(String title){
        tvOrderProdTag.setThickText(title);
        tvOrderProdTag.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        tvOrderProdTag.setTextSize(18);
        tvOrderProdTag.setGravity(Gravity.CENTER);
        tvOrderProdTag.setVisibility(VISIBLE);
    }

    /**
     * Same product-row logic as bind4TopicDetail, but without banners and without touching the
     * caption or the recommendation area.
     */
    public void bind4ArticleDetail(ArticleDetail articleDetail){
        ArticleDetail.DataBean data = articleDetail.getData();
        if (data==null||data.getProductGroup()==null||data.getProductGroup().size()<=0){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            for(int i=0,n=data.getProductGroup().size();i<n;i++){
                ProductItemView productItemView= ProductItemView_.build(getContext());
                Product product = data.getProductGroup().get(i);
                productItemView.setTag(getTagKey(),product);
                productItemView.bind(new ProductItemView.ProductAdapter(product, ProductItemViewType.PRODUCT_FIND));
                llTopicProduct.addView(productItemView);
            }
        }
    }

    /**
     * Shared by bind (horizontal list) and bindProducts (grid); whichever runs last sets the
     * layout manager and adapter.
     */
    @ViewById
    RecyclerView guessRecyclerView;
    public RecyclerView getGuessRecyclerView() {
        return guessRecyclerView;
    }

    @ViewById
    MyThickableTextView tvOrderProdTag;


    /**
     * Replaced by a new adapter on each call to bind.
     */
    private RecyclerViewAdapter mRecommendAdapter;


    @ViewById
    ShadowLayout slGuess;

    public void bind(ArrayList<OrderProduct> recommendList, String title) {
        LogUtil.logi("Carl","[TopicProductView]  bind  title:"+title+", products:"+recommendList);
        llTopicProduct.setBackgroundResource(R.color.transparent);
        llLabelGroupTitle.setVisibility(VISIBLE);
        tvLabelGroupTitle.setText(title);
        tvLabelGroupTitle.setTextColor(getResources().getColor(R.color.black13));
        tvLabelGroupTitle.setTextSize(18);

        // With no recommendations the area is hidden and the method returns before the recycler is
        // touched, but the title styling above has already been applied.
        if (recommendList==null||recommendList.size()==0){
            slGuess.setVisibility(GONE);
            return;
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        guessRecyclerView.setLayoutManager(linearLayoutManager);

        mRecommendAdapter = new RecyclerViewAdapter(getContext());
        guessRecyclerView.setAdapter(mRecommendAdapter);
        // setDatas only stores the list reference, so the explicit notify is what makes the
        // recycler pick it up.
        mRecommendAdapter.setDatas(recommendList);
        mRecommendAdapter.notifyDataSetChanged();
        guessRecyclerView.setBackgroundResource(R.color.white);


        // Read by onBindViewHolder for every row. Example: a 1080 px screen gives 1080*2/7 = 308
        // (integer division), plus 10 dp, which is 30 px at density 3, for 338 px.
        itemWidth = HardWare.getScreenWidth(getContext())*2/7+ Tool.dip2px(getContext(),10);
        tvOrderProdTag.setVisibility(VISIBLE);


    }

    /**
     * Stays 0 until bind has run once.
     */
    private int itemWidth = 0;
    private MySimpleRecyclerAdapter<Product> adapter;

    /**
     * Null or empty input hides the recommendation area and returns; otherwise a new two-column
     * grid adapter replaces any earlier adapter.
     */
    public void bindProducts(List<Product> list){
        if (list==null||list.size()==0){
            slGuess.setVisibility(GONE);
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        guessRecyclerView.setLayoutManager(layoutManager);
        adapter = new MySimpleRecyclerAdapter<Product>(getContext()) {
            @Override
            protected View getView(int position) {
                // Each row's click handlers read the listener fields when the click happens, so
                // listeners set after bindProducts still receive events.
                HomeListTwoProductItemView view = HomeListTwoProductItemView_.build(TopicProductView.this.getContext());
                view.setOnAddClickListener(new HomeListTwoProductItemView.OnAddClickListener() {
                    @Override
                    public void onAddClick(Banner banner, View imageView) {
                        if(mOnAddClickListener!=null){
                            mOnAddClickListener.onAddClick(banner,imageView);
                        }
                    }
                });
                view.setOnBannerClickListener(new HomeListTwoProductItemView.OnBannerClickListener() {
                    @Override
                    public void onClick(Banner banner) {
                        if (mOnImageClickListener!=null)
                            mOnImageClickListener.onClick(banner);
                    }
                });
                return view;
            }


            // Each Product is converted with toBanner before the row binds it.
            @Override
            protected void bind(Product data, View view, int position) {
                ((HomeListTwoProductItemView)view).bind(data.toBanner(),true);
            }
        };
        guessRecyclerView.setAdapter(adapter);
        adapter.updateList(list);

    }

    /**
     * An inner (non-static) class, so it can read the outer view's itemWidth and getContext.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<OrderProduct> mDatas;
        private LayoutInflater mInflater;

        public RecyclerViewAdapter(Context mContext) {
            super();
            mInflater = LayoutInflater.from(mContext);
        }


        @Override
        public int getItemCount() {
            // A null or empty list gives a count of 0, so onBindViewHolder is not called for an
            // unset list.
            return mDatas != null && !mDatas.isEmpty() ? mDatas.size() : 0;
        }

        /**
         * Returns null for a null list or an out-of-range position, instead of throwing.
         */
        public OrderProduct getItem(int position) {
            return mDatas != null && position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // The view type and parent are ignored; every row is a CartRecommendProductItemView
            // built with the outer view's context.
            CartRecommendProductItemView recommendView = CartRecommendProductItemView_.build(getContext());
            ViewHolder viewHolder = new ViewHolder(recommendView);
            viewHolder.root = recommendView;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The direct get is safe only because the recycler asks just for positions below
            // getItemCount.
            final OrderProduct orderProduct = mDatas.get(position);
            ((CartRecommendProductItemView) holder.root).bind(orderProduct);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // Fresh layout params on every bind give each row the width computed in bind,
            // overriding the MATCH_PARENT passed above.
            layoutParams.width = itemWidth;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.root.setLayoutParams(layoutParams);

        }

        /**
         * Stores the caller's list without copying it or notifying the recycler; the caller must
         * notify.
         */
        public void setDatas(List<OrderProduct> mDatas) {
            this.mDatas = mDatas;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Set in onCreateViewHolder to the same view passed as itemView.
             */
            View root;
        }

    }
    /**
     * The ItemView contract is satisfied with an empty body; content arrives only through the
     * other bind methods.
     */
    @Override
    public void bind(TopicList.DataBean.TopicItemBean bannerBean, int itemPosition) {

    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
    }
    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public interface OnAddClickListener{
        void onAddClick(Banner banner,View imageView);
    }
    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    /**
     * The constructors only delegate; the layout is inflated by TopicProductView_, not here.
     */
    public TopicProductView(Context context) {
        super(context);
    }

    public TopicProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopicProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
