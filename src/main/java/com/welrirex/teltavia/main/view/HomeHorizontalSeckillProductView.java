/*
 * Shows a horizontally scrolling row of product or banner cards inside a home list item, and
 * remembers how far the row was scrolled. bind picks the list to show from the item data. It then
 * sets up the RecyclerView with the layout manager and adapter made once in init, and restores the
 * saved scroll state. onDetachedFromWindow stores that state back on the same item data object, so
 * scroll position travels with the data rather than with the view. The inner adapter reads the
 * shared bannerList field directly. While the row is dragged, an optional swipe-refresh layout is
 * switched off so horizontal drags do not start a refresh.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.main.Model.TimerInfo;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.ServerTimeManager;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_horizontal_images_item_view)
public class HomeHorizontalSeckillProductView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    /**
     * Filled in after the layout is inflated, not in the constructor, so it is null until
     * inflation has run and bind must come after that.
     */
    @ViewById
    RecyclerView recyclerView;
    private HomeBannerSeckillResponse homeBannerSeckillResponse;
    private LinearLayoutManager linearLayoutManager;
    private ImagesAdapter mAdapter;
    /**
     * Data read by the adapter at bind-view time; null means zero rows. Replaced on every bind.
     */
    private List<Banner> bannerList;
    private OnBannerClickListener mOnImageClickListener;
    private OnAddClickListener mOnAddClickListener;
    /**
     * Optional; while it is null the scroll listener returns without doing anything.
     */
    private MySuperSwipeRefreshLayout2 swipeRefreshLayout;
    /**
     * Kept so the next bind can remove it before adding a new one; without the removal each rebind
     * would stack one more listener on the same RecyclerView.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;

    public HomeHorizontalSeckillProductView(Context context) {
        super(context);
        init();
    }

    /**
     * Convenience overload; bind does not use position, so -1 has no effect.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter item) {
        bind(item,-1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter item, int position) {
        mItemDataAdapter = item;
        homeBannerSeckillResponse = mItemDataAdapter.getHomeBannerSeckillResponse();
        // Cleared first so a recycled view never keeps the previous item's list. The two sources
        // are exclusive: when a seckill response exists but no timer entry matches, the banner set
        // is not consulted and the row shows zero items.
        bannerList = null;
        if (homeBannerSeckillResponse != null) {
            // The scale by 1000 uses a long literal, so the product is computed in long. In int
            // arithmetic any value above 2,147,483 would overflow. When no timer entry matches,
            // bannerList stays null.
            TimerInfo curTimerInfo = homeBannerSeckillResponse.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime() * 1000L);
            if (curTimerInfo != null) {
                bannerList = curTimerInfo.getContent();
            }
        } else {
            BannerSet bannerSet = mItemDataAdapter.getBannerSet();
            if (bannerSet != null) {
                bannerList = bannerSet.getContentWithMore();
            }
        }

        // The same layout manager and adapter are reused on every bind. Calling setAdapter again,
        // even with the same adapter, makes RecyclerView treat its data as fully changed, which is
        // how the new bannerList gets shown, since no notify call is made in this class.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.removeOnScrollListener(mScrollListener);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(swipeRefreshLayout == null){
                    return;
                }
                // Dragging turns refresh off and only IDLE turns it back on, so it stays off
                // through the fling after a drag. Example: DRAGGING, then SETTLING, then IDLE
                // disables, keeps disabled, then re-enables.
                if(RecyclerView.SCROLL_STATE_DRAGGING == newState){
                    swipeRefreshLayout.setEnabled(false);
                }else if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);

        // In the subclass that actually runs, this call is posted to the UI thread rather than run
        // inline, so the restore happens after bind returns.
        restoreOffset();
    }

    @UiThread
    void restoreOffset(){
        // The state lives on the item data, not on this view, so it follows the item when list
        // views are recycled.
        if(mItemDataAdapter != null){
            Parcelable p = mItemDataAdapter.getParcelable();
            if(p != null){
                // 还原上次位置
                linearLayoutManager.onRestoreInstanceState(p);
            }else{
                // With no saved state, reset to the start so a recycled view does not show the
                // previous item's scroll offset.
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * 初始化UI
     */
    private void init() {
        // Runs from the constructor, before the layout is inflated, so it only creates objects and
        // must not touch recyclerView.
        mAdapter = new ImagesAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Loads banner.getPhoto() with the colorBgHome options; defaultRes is used only when banner is
     * null. Both listener callbacks return false, which lets Glide go on with its normal handling
     * of the result. The image view is made visible in both cases.
     */
    private void bindImage(ImageView imageView, Banner banner, int defaultRes) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    return false;
                }
            });
        } else {
            imageView.setImageResource(defaultRes);
        }
        imageView.setVisibility(VISIBLE);
    }

    public void setOnBannerClickListener(OnBannerClickListener mOnImageClickListener) {
        this.mOnImageClickListener = mOnImageClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener mOnAddClickListener) {
        this.mOnAddClickListener = mOnAddClickListener;
    }

    public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saved before the view leaves the window so restoreOffset can bring the position back on
        // the next bind of the same item data.
        if(mItemDataAdapter != null)
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        super.onDetachedFromWindow();
    }

    /**
     * Adapter over the outer bannerList; it keeps no list of its own.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

        @Override
        public ImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_horizontal_seckill_product_item_view, parent, false);
            return new ImagesAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImagesAdapter.MyViewHolder holder, int position) {
            final Banner banner = bannerList.get(position);
            // Rows are recycled, so each branch sets every visibility it touches; otherwise a row
            // could keep views from the kind of entry it showed before. Views behind null checks
            // are treated as optional in the item layout, the others are used unchecked.
            if (banner.isMore()) {
                holder.llMore.setVisibility(VISIBLE);
                holder.imageView.setVisibility(GONE);
                if (holder.vStub != null) {
                    holder.vStub.setVisibility(VISIBLE);
                }
                if (holder.tvTag != null) {
                    holder.tvTag.setVisibility(GONE);
                }
                if (holder.llEmpty != null) {
                    holder.llEmpty.setVisibility(GONE);
                }
                // The "more" row clears price and name text instead of hiding those views.
                holder.tvPrice.setText("");
                holder.tvName.setText("");
                if (holder.tvSubTitle != null) {
                    holder.tvSubTitle.setVisibility(GONE);
                }
                if (holder.llRight != null) {
                    holder.llRight.setVisibility(GONE);
                }
                holder.tvOldPrice.setVisibility(GONE);
                holder.llDeliveryType.setVisibility(GONE);
                holder.tvSoldOut.setVisibility(GONE);
            } else {
                holder.llMore.setVisibility(GONE);
                holder.imageView.setVisibility(VISIBLE);
                if (holder.vStub != null) {
                    holder.vStub.setVisibility(GONE);
                }
                if (holder.llEmpty != null) {
                    holder.llEmpty.setVisibility(GONE);
                }
                holder.tvName.setText(banner.getTitle());
                if (holder.tvSubTitle != null) {
                    holder.tvSubTitle.setText(banner.getSubtitle());
                    holder.tvSubTitle.setVisibility(VISIBLE);
                }
                holder.tvPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
                // The old price appears, struck through, only when present; the flag is OR'ed into
                // the existing paint flags so the other flags stay set.
                if (Tool.isEffective(banner.getOriginalPrice())) {
                    holder.tvOldPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getOriginalPrice()));
                    holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvOldPrice.setVisibility(VISIBLE);
                } else {
                    holder.tvOldPrice.setVisibility(GONE);
                }
                String singleTag = banner.getSingleTag();
                if (holder.tvTag != null) {
                    if (Tool.isEffective(singleTag)) {
                        holder.tvTag.setText(singleTag);
                        Drawable drawable = holder.tvTag.getBackground();
                        // The tag color is applied only when the background is a GradientDrawable;
                        // any other background keeps its own color.
                        if (drawable instanceof GradientDrawable) {
                            ((GradientDrawable) drawable).setColor(AppConfig.getColorByProductTag(singleTag));
                        }
                        holder.tvTag.setVisibility(VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE, so the empty tag still takes its space in
                        // the layout.
                        holder.tvTag.setVisibility(INVISIBLE);
                    }
                }
                if (holder.llRight != null) {
                    holder.llRight.setVisibility(VISIBLE);
                }

                bindImage(holder.imageView, banner, R.drawable.no_pic_3);

                Tool.setHomeDeliverTypeTagStyle(getContext(), banner.getDeliverType(), holder.tvDeliveryType, holder.llDeliveryType);

                if (banner.isInStock()) {
                    holder.tvSoldOut.setVisibility(GONE);
                } else {
                    holder.tvSoldOut.setVisibility(VISIBLE);
                }
            }
            // Set on each bind so a click reports the banner now in this row, the "more" row
            // included; with no listener set a click does nothing.
            holder.llRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, which also keeps onBindViewHolder from ever reading
            // a null list.
            if (bannerList == null) {
                return 0;
            }
            return bannerList.size();
        }

        /**
         * Looks up each child view once per row so later binds do not search the view tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ViewGroup llRoot;
            ViewGroup llProducts;
            ImageView imageView;
            TextView tvName;
            TextView tvPrice;
            ViewGroup llMore;
            TextView tvMore;
            TextView tvTag;
            ViewGroup llEmpty;
            View vStub;
            TextView tvSubTitle;
            ViewGroup llRight;
            TextView tvOldPrice;
            ViewGroup llDeliveryType;
            TextView tvDeliveryType;
            TextView tvSoldOut;

            public MyViewHolder(View itemView) {
                super(itemView);

                llRoot = (ViewGroup) itemView.findViewById(R.id.llRoot);
                llProducts = (ViewGroup) itemView.findViewById(R.id.llProducts);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                llMore = (ViewGroup) itemView.findViewById(R.id.llMore);
                tvMore = (TextView) itemView.findViewById(R.id.tvMore);
                tvTag = (TextView) itemView.findViewById(R.id.tvTag);
                llEmpty = (ViewGroup) itemView.findViewById(R.id.llEmpty);
                vStub = itemView.findViewById(R.id.vStub);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                llRight = itemView.findViewById(R.id.llRight);
                tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
                llDeliveryType = itemView.findViewById(R.id.llDeliveryType);
                tvDeliveryType = itemView.findViewById(R.id.tvDeliveryType);
                tvSoldOut = itemView.findViewById(R.id.tvSoldOut);
            }

        }
    }

    /**
     * Receives the banner of the tapped row, "more" entries included.
     */
    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public interface OnAddClickListener {
        void onAddClick(Banner banner, View view);
    }
}
