/*
 * Cookbook card made of a rounded header image, a title, a horizontal list of the cookbook's
 * products and a buy bar. The bar shows how many in-stock products are selected and their summed
 * price. bind fills the card and gives a fresh RecyclerViewAdapter the cookbook's product list.
 * Each product row reports toggles through onCheckClick, which updates the Product and calls
 * changeNum to recompute the bar. Taps on the buy bar, header image and product images go to the
 * OnAddTocarlistener, so setOnAddTocarListener must come before any tap.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookChefAdapter;
import com.welrirex.teltavia.gokitchen.model.CookSubjectAdapter;
import com.welrirex.teltavia.gokitchen.model.Cookbook;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/*
菜单item
 */

@EViewGroup(R.layout.go_kitchen_cook_list_item)
public class GokitchenCookListItemView extends RelativeLayout implements ItemView<CookSubjectAdapter> {

    /**
     * Cookbook from the last bind. changeNum and the header tap read it, so bind must run before
     * either.
     */
    Cookbook myItem;

    @ViewById
    RecyclerView myRecyclerView;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_buy;
    @ViewById
    TextView tv_money;
    @ViewById
    RelativeLayout rl_buy;

    @ViewById
    TextView tvTag;
    @ViewById
    ImageView iv_headView;
    /**
     * Rebuilt on every bind.
     */
    private RecyclerViewAdapter mRecommendAdapter;

    OnAddTocarlistener onAddTocarlistener;

    /**
     * Origin fragments for routing onSameClick. Either, both or neither may be set, and each
     * non-null one gets its own route call.
     */
    GokitchenSubjectFragment fragmentFrom;
    GoKitchenCookFragmnet fragmentFromNew;

    private int itemWidth = 0;

    public GokitchenCookListItemView(Context context) {
        super(context);
    }

    public GokitchenCookListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GokitchenCookListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final Cookbook item) {
        if (item == null)
            return;
        myItem=item;
        // The image loads with a listener so the bitmap can be shown with rounded corners instead
        // of as delivered.
        ImageLoaderAdapter.displayImage(getContext(), item.getMain_pic(), iv_headView, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true tells Glide the target was handled here, so the rounded copy on
                // iv_headView is kept. Other drawable types return false and Glide shows them
                // unrounded.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    // The radius argument is 8dp converted to pixels for this screen, and 12 is
                    // passed on to Tool.toRoundCorner unchanged.
                    Bitmap b = Tool.toRoundCorner(bitmap,
                            Tool.dip2px(GokitchenCookListItemView.this.getContext(), 8), 12);
                    iv_headView.setImageBitmap(b);


                    // The fade-in only starts when both the context and the view are still
                    // available.
                    if (getContext() != null && iv_headView != null) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.image_in);
                        iv_headView.setAnimation(animation);
                        animation.start();
                    }

                    return true;
                }
                return false;
            }
        });

        tv_name.setText(item.getTitle());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        myRecyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter on each bind keeps a recycled card from showing the previous cookbook's
        // rows. The adapter holds the list returned by getProductGroup, so row toggles change the
        // same Product objects that the totals read.
        mRecommendAdapter = new RecyclerViewAdapter(getContext());
        myRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setDatas(item.getProductGroup());
        mRecommendAdapter.notifyDataSetChanged();

        itemWidth = (HardWare.getScreenWidth(getContext()) / 3 + Tool.dip2px(getContext(), 10)) ;

        //计算金额数量
        double money = 0;
        int num = 0;
        // The first totals count every in-stock product that is selected, and deselect
        // out-of-stock ones. Example: prices 10, 20 and 30, all selected, with the third out of
        // stock show "一键购买2件," and a total of 30.
        for (int i = 0; i < item.getProductGroup().size(); i++) {
            if (item.getProductGroup().get(i).getStock()>0){
                if (item.getProductGroup().get(i).getIsSelect()){
                    money += item.getProductGroup().get(i).getPrice();
                    num += 1;
                }
            }else {
                item.getProductGroup().get(i).setIsSelect(false);
            }

        }
        tv_buy.setText("一键购买" + num + "件,");
        tv_money.setText("共 " + MyViewTool.getSymbolRMB() + Tool.doubleFormat(money));
        // Orange marks a bar with at least one counted product, gray marks an empty one. The click
        // listener is attached in both cases.
        if (num>0){
            rl_buy.setBackgroundResource(R.drawable.gokitchen_bg_corner_orange);
        }else {
            rl_buy.setBackgroundResource(R.drawable.gokitchen_bg_corner_gray);
        }
        rl_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole Cookbook, whose products carry their isSelect flags. The loop
                // after this only logs the selected positions.
                onAddTocarlistener.onAddToCar(item);
                for (int i = 0; i < item.getProductGroup().size(); i++) {
                    if (item.getProductGroup().get(i).getIsSelect()){
                        LogUtil.loge("check","position"+i);
                    }
                }
            }
        });


    }

    /**
     * A header image tap reports the Cookbook from the last bind.
     */
    @Click(R.id.iv_headView)
    void toDetail(){
        onAddTocarlistener.onBigImageClick(myItem);
    }

    @Override
    public void bind(CookSubjectAdapter item, int position) {

    }

    public void bind(CookChefAdapter item) {

    }

    /**
     * Adapter over one cookbook's products. Each row is built in code through
     * GokitchenCookListDetailItemView_.build, so its layout is inflated before the first bind.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<Product> mDatas;
        private LayoutInflater mInflater;

        public RecyclerViewAdapter(Context context) {

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GokitchenCookListDetailItemView itemView = GokitchenCookListDetailItemView_.build(
                    GokitchenCookListItemView.this.getContext());
            ViewHolder holder = new RecyclerViewAdapter.ViewHolder(itemView);

            holder.root = itemView;
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {

            final Product product = mDatas.get(position);
            // Binds first and then attaches a fresh listener, so a recycled row never keeps
            // callbacks tied to its earlier product.
            final GokitchenCookListDetailItemView cookListDetailItemView = (GokitchenCookListDetailItemView) holder.root;
            cookListDetailItemView.bind(product);
            cookListDetailItemView.setOnCheckClickListener(new GokitchenCookListDetailItemView.OnCheckClickListener() {
                @Override
                public void onCheckClick() {
                    // Flips the Product's flag and copies the new value into myItem's list at this
                    // position. changeNum then recounts the bar.
                    product.setIsSelect(!product.getIsSelect());
                    LogUtil.loge("check","check1 "+product.getIsSelect());
                    myItem.getProductGroup().get(position).setIsSelect(product.getIsSelect());
                    changeNum();
                }

                @Override
                public void onImageClick(Product productSelect) {
                    onAddTocarlistener.onImageClick(productSelect);
                }

                @Override
                public void onSameClick(Product productSame) {
                    // Routes with the product id passed as both arguments, once for each origin
                    // fragment that is set.
                    if (fragmentFrom != null)
                        RouteTo.productFocusedList(fragmentFrom, productSame.getId(), productSame.getId());
                    if (fragmentFromNew != null)
                        RouteTo.productFocusedList(fragmentFromNew, productSame.getId(), productSame.getId());
                }
            });

        }

        public void setDatas(List<Product> datas) {
            mDatas = datas;
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows.
            return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size();
        }

        public Product getItem(int position) {
            // A missing list or an index outside 0..size-1 returns null instead of throwing.
            if (mDatas == null || position < 0 || position >= mDatas.size())
                return null;
            return mDatas.get(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View root;


            public ViewHolder(View itemView) {
                super(itemView);

            }
        }
    }

    /**
     * Recomputes the buy bar from myItem by counting in-stock selected products and summing their
     * prices. Unlike bind, it leaves the flags of out-of-stock products alone. Example: selected
     * in-stock prices 12.5 and 7.5 give "一键购买2件," and a total of 20.
     */
    private void changeNum() {
        LogUtil.loge("check","check2");
        //计算金额数量
        double money = 0;
        int num = 0;
        for (int i = 0; i < myItem.getProductGroup().size(); i++) {
            if (myItem.getProductGroup().get(i).getStock()>0){
                if (myItem.getProductGroup().get(i).getIsSelect()){
                    money += myItem.getProductGroup().get(i).getPrice();
                    num += 1;
                }
            }

        }
        LogUtil.loge("dfghj",money+"");
        tv_buy.setText("一键购买" + num + "件,");
        tv_money.setText("共 " + MyViewTool.getSymbolRMB() + Tool.doubleFormat(money));
        if (num>0){
            rl_buy.setBackgroundResource(R.drawable.gokitchen_bg_corner_orange);
        }else {
            rl_buy.setBackgroundResource(R.drawable.gokitchen_bg_corner_gray);
        }
    }

    public void setFragmentFrom(GokitchenSubjectFragment fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    public void setFragmentFromNew(GoKitchenCookFragmnet fragmentFrom) {
        this.fragmentFromNew = fragmentFrom;
    }

    /**
     * Card events for the host. onAddToCar gets the whole cookbook, and onImageClick gets the
     * product whose out-of-stock image was tapped.
     */
    public interface OnAddTocarlistener{
        void onAddToCar(Cookbook cookbook);
        void onImageClick(Product product);
        void onBigImageClick(Cookbook cookbook);
    }

    public void setOnAddTocarListener(OnAddTocarlistener onAddTocarListener){this.onAddTocarlistener=onAddTocarListener;}
}
