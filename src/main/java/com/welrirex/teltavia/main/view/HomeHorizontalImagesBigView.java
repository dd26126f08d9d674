/*
 * Shows a banner set as a horizontally scrolling strip of product cards inside a home list row.
 * bind takes the row's banner list and wires the RecyclerView to a horizontal LinearLayoutManager
 * and an adapter built once in init. restoreOffset then puts back the scroll state that
 * onDetachedFromWindow saved into the same ItemDataAdapter, so a rebound row reopens where it was
 * left. Card taps and add-to-cart taps go up to the host through the OnBannerClickListener and
 * OnAddClickListener it sets. While the strip is being dragged, the host's swipe-refresh layout is
 * disabled so the drag cannot start a refresh.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.HomeHorizontalProductItemView;
import com.welrirex.teltavia.cart.HomeHorizontalProductItemView_;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.decoration.RecycleViewDivider;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The layout named here is inflated by the subclass HomeHorizontalImagesBigView_, which is also
 * the only code shown that fills recyclerView, so instances come from its build methods.
 */
@EViewGroup(R.layout.home_horizontal_images_item_view)
public class HomeHorizontalImagesBigView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter>{
    /**
     * Card width in pixels, computed once in init as screen width minus 55dp; for example, if 55dp
     * converts to 165px on a 1080px-wide screen, each card is 915px wide.
     */
    private int width;
    public HomeHorizontalImagesBigView(Context context) {
        super(context);
        // init runs before any inflation, so the adapter, layout manager and width exist by the
        // time bind is called.
        init();
    }
    public HomeHorizontalImagesBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Null until the subclass's onViewChanged looks it up after inflation; bind dereferences it
     * without a check.
     */
    @ViewById
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One adapter per view, created in init; each card it builds forwards taps to this view's
     * listener fields, which are read at tap time, so listeners set after the cards exist still
     * take effect.
     */
    private MySimpleRecyclerAdapter mAdapter;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Optional; when it is null, the scroll listener does nothing.
     */
    private MySuperSwipeRefreshLayout2 swipeRefreshLayout;

    /**
     * Current row's banners, possibly null; ImagesAdapter reads it directly and counts null as
     * zero items.
     */
    private List<Banner> bannerList;

    /**
     * Last bound row's data, which also carries the scroll state written on detach and read back
     * by restoreOffset.
     */
    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;

    /**
     * Convenience form for callers without a position; the two-argument bind does not use the
     * position.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter,-1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        // Stored first so that a later detach saves scroll state into this row's data, not into
        // the previously bound row's.
        mItemDataAdapter=itemDataAdapter;
        BannerSet bannerSet=itemDataAdapter.getBannerSet();
        // With no banner set, bannerList is cleared so no earlier item's cards are shown.
        if(bannerSet!=null){
            this.bannerList = bannerSet.getContent();
        }else{
            this.bannerList = null;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // Clearing before adding keeps repeated binds from stacking listeners, each of which would
        // toggle the refresh layout.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(swipeRefreshLayout!=null) {
                    // Dragging disables refresh and only IDLE re-enables it; SETTLING changes
                    // nothing, so refresh stays off through a fling until the strip stops.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        swipeRefreshLayout.setEnabled(false);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            }
        });
        // The data is swapped before the offset is restored, so the restored position refers to
        // the new cards.
        mAdapter.updateList(bannerList);
        restoreOffset();
    }

    /**
     * Runs on the main thread, posted by the generated subclass, so it runs after bind returns.
     * With no saved state, the strip starts at the first card.
     */
    @UiThread
    void restoreOffset(){
        if(mItemDataAdapter!=null) {
            Parcelable bundle=mItemDataAdapter.getParcelable();
            if (bundle != null) {
                // The saved LinearLayoutManager state holds the first visible position and its
                // offset, so the strip can reopen partway through a card.
                linearLayoutManager.onRestoreInstanceState(bundle);
            } else {
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }

    private void init() {
        // Example: on a 1080px-wide screen where 55dp converts to 165px, width is 1080 - 165 =
        // 915.
        width=HardWare.getScreenWidth(getContext())- Tool.dip2px(getContext(),55);
        mAdapter=new MySimpleRecyclerAdapter(getContext()) {
            @Override
            protected View getView(int position) {
                // Each card is a fresh HomeHorizontalProductItemView with its tap callbacks routed
                // to this view's listener fields.
                HomeHorizontalProductItemView homeHorizontalProductItemView = HomeHorizontalProductItemView_.build(HomeHorizontalImagesBigView.this.getContext());
                homeHorizontalProductItemView.setOnAddClickListener(new HomeHorizontalProductItemView.OnAddClickListener() {
                    @Override
                    public void onAddClick(Banner banner, View imageView) {
                        // Checked at tap time; with no listener set, the tap is dropped.
                        if(mOnAddClickListener!=null){
                            mOnAddClickListener.onAddClick(banner,imageView);
                        }
                    }
                });
                homeHorizontalProductItemView.setOnBannerClickListener(new HomeHorizontalProductItemView.OnBannerClickListener() {
                    @Override
                    public void onClick(Banner banner) {
                        if(mOnImageClickListener!=null){
                            mOnImageClickListener.onClick(banner);
                        }
                    }
                });
                // RecyclerView.LayoutParams are used because the card is a RecyclerView child;
                // width is fixed and height follows the card's content.
                homeHorizontalProductItemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

                return homeHorizontalProductItemView;
            }

            // Casts without checks, so every item in the list passed to updateList must be a
            // Banner; any other type throws ClassCastException.
            @Override
            protected void bind(Object itemData, View itemView, int position) {
                ((HomeHorizontalProductItemView)itemView).bind((Banner) itemData);
            }
        };
        linearLayoutManager=new LinearLayoutManager(getContext());
        // Horizontal orientation is what makes the cards scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Divider decoration 0.5dp thick and 120dp long, drawn in the divider_gray2 color.
        int dividerLength=Tool.dip2px(getContext(),120);
        int dividerSize =Tool.dip2px(getContext(),0.5f);
        itemDecoration=new RecycleViewDivider(getContext(), linearLayoutManager,dividerSize, dividerLength, ContextCompat.getColor(getContext(),R.color.divider_gray2));
    }

    /**
     * With a banner, loads its photo through ImageLoaderAdapter using the colorBgHome options;
     * with a null banner, shows the imgRes drawable instead. In both cases the view ends up
     * VISIBLE.
     */
    private void bindImage(ImageView imageView, Banner banner,int imgRes) {
        if(banner!=null){
            ImageLoaderAdapter.displayImage(getContext(),banner.getPhoto(),imageView, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false in both callbacks lets Glide apply its own default handling
                    // to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        }else{
            imageView.setImageResource(imgRes);
        }
        imageView.setVisibility(VISIBLE);
    }

    /**
     * Receives the banner behind a tapped card, including a "more" card in ImagesAdapter.
     */
    public interface OnBannerClickListener{
        public void onClick(Banner banner);
    }
    private OnBannerClickListener mOnImageClickListener;
    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }
    /**
     * Pass null to stop the strip from toggling a refresh layout.
     */
    public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mItemDataAdapter!=null) {
            // Saved before super so restoreOffset can restore the strip when this same row data is
            // bound again; with no bound data, nothing is saved.
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }
        super.onDetachedFromWindow();
    }

    /****************addcart*****************************/
    public interface OnAddClickListener{
        /**
         * imageView is the card's image view, passed with the banner to the host.
         */
        public void onAddClick(Banner banner, View imageView);
    }
    private OnAddClickListener mOnAddClickListener;
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
    }

    /**
     * Adapter over the outer bannerList that inflates the big child card layout. It reads this
     * view's mItemDataAdapter and listener fields directly, so binding depends on the current
     * outer state.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder>{
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =  LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.home_horizontal_images_item_child_item_view_big, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // getItemCount returns zero for a null list, so this line is not reached while
            // bannerList is null.
            Banner banner=bannerList.get(position);
            // A "more" card shows the more block and hides the image and every product field.
            // Texts are cleared because holders are reused and would otherwise keep a previous
            // product's values.
            if(banner.isMore()){
                holder.llMore.setVisibility(VISIBLE);
                holder.imageView.setVisibility(GONE);
                if(holder.vStub!=null) {
                    holder.vStub.setVisibility(VISIBLE);
                }
                if(holder.tvTag!=null) {
                    holder.tvTag.setVisibility(GONE);
                }
                if(holder.llEmpty!=null) {
                    holder.llEmpty.setVisibility(GONE);
                }
                holder.tvPrice.setText("");
                holder.tvSpec.setText("");
                holder.tvName.setText("");
                if(holder.tvSubTitle!=null) {
                    holder.tvSubTitle.setVisibility(GONE);
                }
                if(holder.llRight!=null) {
                    holder.llRight.setVisibility(GONE);
                }
                holder.ivAdd.setVisibility(GONE);
                holder.llDeliveryType.setVisibility(GONE);
            }else{
                // A product card must undo every change the "more" branch makes, since the same
                // holder may have shown a "more" card before.
                holder.llMore.setVisibility(GONE);
                holder.imageView.setVisibility(VISIBLE);
                if(holder.vStub!=null) {
                    holder.vStub.setVisibility(GONE);
                }
                if(holder.llEmpty!=null) {
                    holder.llEmpty.setVisibility(GONE);
                }

                holder.tvName.setThickText(banner.getSubtitle());
                if(holder.tvSubTitle!=null) {
                    holder.tvSubTitle.setText(banner.getTitle());
                    holder.tvSubTitle.setVisibility(VISIBLE);
                }

                // Price text is the RMB symbol followed by the price string after
                // removeZeroAndDot.
                SpannableStringBuilder            ssb=new SpannableStringBuilder(MyViewTool.getSymbolRMB()+ MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
                AbsoluteSizeSpan span =new AbsoluteSizeSpan(15,true);
                // The span covers index 0 only, so just the first character, the symbol when it is
                // one character long, is drawn at 15dp; the number keeps the TextView's own size.
                ssb.setSpan(span,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvPrice.setThickText(ssb);
                if(Tool.isEffective(banner.getVolume())) {
                    // For example, a volume of "500ml" is shown as "/500ml".
                    holder.tvSpec.setText("/"+banner.getVolume());
                    holder.tvSpec.setVisibility(VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the space, so the price line stays aligned
                    // across cards.
                    holder.tvSpec.setVisibility(INVISIBLE);
                }
                String tag=banner.getSingleTag();
                LogUtil.logi("HomeHorizontalImagesBigView","onBindViewHolder  tag:"+tag);
                if (holder.tvTag!=null) {
                    if (Tool.isEffective(tag)) {
                        holder.tvTag.setText(tag);
                        Drawable drawable = holder.tvTag.getBackground();
                        // Only a GradientDrawable background can be recolored here; any other
                        // background keeps its color while the tag text still changes.
                        if (drawable instanceof GradientDrawable) {
                            GradientDrawable  gradientDrawable = (GradientDrawable) drawable;
                            gradientDrawable.setColor(AppConfig.getColorByProductTag(tag));
                        }
                        holder.tvTag.setVisibility(VISIBLE);
                    } else {
                        // INVISIBLE keeps the tag's space even when there is no tag.
                        holder.tvTag.setVisibility(INVISIBLE);
                    }
                }
                if(holder.llRight!=null) {
                    holder.llRight.setVisibility(VISIBLE);
                }
                bindImage(holder.imageView,banner, R.drawable.no_pic_3);
                // The add button shows only when the row data asks for it. The listener is set
                // again on each bind so it captures this position's banner.
                if (mItemDataAdapter!=null && mItemDataAdapter.isShowCart()) {
                    holder.ivAdd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnAddClickListener!=null){
                                mOnAddClickListener.onAddClick(banner,holder.imageView);
                            }
                        }
                    });
                    holder.ivAdd.setVisibility(VISIBLE);
                }else{
                    holder.ivAdd.setVisibility(GONE);
                }
                // Styles the delivery type text and container from the banner's deliver type.
                Tool.setHomeDeliverTypeTagStyle(getContext(),banner.getDeliverType(),holder.tvDeliveryType,holder.llDeliveryType);
            }
            // Set in both branches, so a "more" card also reports its banner through
            // OnBannerClickListener.
            holder.llRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnImageClickListener!=null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            if(bannerList==null){
                return 0;
            }
            return bannerList.size();
        }

        /**
         * Looks up the child views once per holder. Views that onBindViewHolder null-checks
         * (vStub, tvTag, llEmpty, tvSubTitle, llRight) are treated as possibly absent from the
         * layout.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ViewGroup llRoot,llProducts,llMore,llEmpty,llRight,llDeliveryType;
            ImageView imageView,ivAdd;
            TextView tvMore,tvTag,tvSpec,tvDeliveryType,tvSubTitle;
            MyThickableTextView tvPrice,tvName;
            View vStub;
            public MyViewHolder(View itemView) {
                super(itemView);
                llRoot=(ViewGroup)itemView.findViewById(R.id.llRoot);
                llProducts=(ViewGroup)itemView.findViewById(R.id.llProducts);
                imageView=(ImageView) itemView.findViewById(R.id.imageView);
                tvName=(MyThickableTextView) itemView.findViewById(R.id.tvName);
                tvPrice=(MyThickableTextView) itemView.findViewById(R.id.tvPrice);
                tvSpec=(TextView) itemView.findViewById(R.id.tvSpec);
                llMore=(ViewGroup) itemView.findViewById(R.id.llMore);
                tvMore=(TextView) itemView.findViewById(R.id.tvMore);
                tvTag=(TextView) itemView.findViewById(R.id.tvTag);
                llEmpty=(ViewGroup) itemView.findViewById(R.id.llEmpty);
                vStub=itemView.findViewById(R.id.vStub);
                tvSubTitle=(TextView) itemView.findViewById(R.id.tvSubTitle);
                llRight=(ViewGroup) itemView.findViewById(R.id.llRight);
                ivAdd=(ImageView) itemView.findViewById(R.id.ivAdd);
                llDeliveryType=(ViewGroup)itemView.findViewById(R.id.llDeliveryType);
                tvDeliveryType=(TextView)itemView.findViewById(R.id.tvDeliveryType);
            }
        }
    }
}
