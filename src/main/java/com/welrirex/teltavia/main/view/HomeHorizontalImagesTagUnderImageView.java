/*
 * Shows a horizontally scrolling row of product cards for one home-list item, with each card's tag
 * placed under its image. bind takes the item's BannerSet and stores its banner list and
 * VIP-highlight flag in fields that ImagesAdapter reads while it binds rows. It then reattaches
 * the shared layout manager and adapter to the RecyclerView. The horizontal offset is kept on the
 * item adapter: onDetachedFromWindow saves it, and restoreOffset puts it back after each bind. A
 * scroll listener turns the outer swipe-refresh layout off while the row is dragged, and card taps
 * and add-to-cart taps go to the two listener fields.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

// 商品标签在图片底部
@EViewGroup(R.layout.home_horizontal_images_item_view)
public class HomeHorizontalImagesTagUnderImageView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    /**
     * Assigned only after the layout is inflated, by onViewChanged in the generated subclass, so
     * bind must not run before that.
     */
    @ViewById
    RecyclerView recyclerView;
    /**
     * The rows come from this list, which is replaced on every bind and read directly by
     * ImagesAdapter; null gives zero rows.
     */
    private List<Banner> bannerList;
    private OnBannerClickListener mOnImageClickListener;
    private OnAddClickListener mOnAddClickListener;
    /**
     * Forwarded to the price helper for every row; it is false whenever the item has no BannerSet.
     */
    private boolean highlightVip;
    /**
     * Read when rows are bound, not in bind, so a change through setPlus only shows on rows bound
     * after it.
     */
    private boolean isPlus = false;
    private ImagesAdapter mAdapter;
    /**
     * Created once in init and reused for every bind; its state is what onDetachedFromWindow saves
     * and restoreOffset restores.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * The current item, which also stores the saved scroll state and supplies the show-cart switch
     * for each row.
     */
    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;
    /**
     * Stays null unless setSwipeRefreshLayout is called, and while it is null the scroll listener
     * does nothing.
     */
    private MySuperSwipeRefreshLayout2 swipeRefreshLayout;
    /**
     * Kept so that the previous listener can be removed on rebind; without this, each bind would
     * add one more listener.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * init runs here, before the layout is inflated, so the adapter and layout manager already
     * exist when bind first uses them.
     */
    public HomeHorizontalImagesTagUnderImageView(Context context) {
        super(context);
        init();
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    /**
     * Convenience overload; bind never reads its position argument.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }

    @Override
    public void bind(final HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        // Stored first because restoreOffset and the row binding both read it.
        mItemDataAdapter = itemDataAdapter;

        final BannerSet data = itemDataAdapter.getBannerSet();
        highlightVip = data != null && data.isHighlightVip();
        // When the item has no BannerSet, bannerList is cleared, and
        // highlightVip becomes false.
        bannerList = data != null ? data.getContent() : null;

        recyclerView.setLayoutManager(linearLayoutManager);
        // 数据不会改变recyclerView大小
        recyclerView.setHasFixedSize(true);
        // Setting the adapter again is what makes the rows show the new bannerList, since no
        // notify method is called here.
        recyclerView.setAdapter(mAdapter);
        // Removing the listener left by an earlier bind means only one listener toggles the
        // refresh layout.
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 避免横向滑动的同时，下拉刷新也跟着响应
                if (swipeRefreshLayout != null) {
                    // Only DRAGGING and IDLE change anything, so during SETTLING, when a fling
                    // continues after the finger lifts, refresh stays disabled until the row
                    // stops.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        swipeRefreshLayout.setEnabled(false);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
        // Called last so the layout manager already belongs to the RecyclerView; the generated
        // subclass posts it to the UI thread, so it runs after bind returns.
        restoreOffset();
    }

    // 恢复外部配置的横向滑动上次位置
    @UiThread
    void restoreOffset() {
        if (mItemDataAdapter != null) {
            // Example: the user scrolls this row to its fifth card and the view detaches, so the
            // state is saved; on the next bind of that item, the row reopens at the fifth card.
            Parcelable savePar = mItemDataAdapter.getParcelable();
            if (savePar != null) {
                linearLayoutManager.onRestoreInstanceState(savePar);
            } else {
                // With nothing saved, the row jumps to the start so that a reused view does not
                // keep the offset of the item it showed before.
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Runs before inflation, so it must not touch recyclerView.
     */
    private void init() {
        mAdapter = new ImagesAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    }

    /**
     * Loads the banner photo with the home background option, or shows defaultResId when banner is
     * null; in both cases the image ends up visible.
     */
    private void bindImage(ImageView imageView, Banner banner, int defaultResId) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false from both callbacks lets Glide carry on with its normal
                    // handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            imageView.setImageResource(defaultResId);
        }

        imageView.setVisibility(VISIBLE);
    }

    /**
     * Binds each banner in bannerList to one card: a "more" banner gets a bare more card, and
     * every other banner gets a full product card.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            ViewGroup llRoot;
            ViewGroup llProducts;
            /**
             * vStub, tvTag, llEmpty, tvSubTitle and llRight are null-checked before use, so the
             * child layout may leave them out; the other views are used directly and must exist in
             * it.
             */
            View vStub;
            ImageView imageView;
            MyThickableTextView tvName;
            TextView tvPrice;
            MyThickableTextView tvSpec;
            ViewGroup llMore;
            TextView tvMore;
            TextView tvTag;
            TextView tvSubTitle;
            ViewGroup llEmpty;
            ViewGroup llRight;
            View ivAdd;
            ViewGroup llDeliveryType;
            TextView tvDeliveryType;
            TextView tvPlusTag;

            public MyViewHolder(View itemView) {
                super(itemView);
                llRoot = itemView.findViewById(R.id.llRoot);
                llProducts = itemView.findViewById(R.id.llProducts);
                vStub = itemView.findViewById(R.id.vStub);
                llEmpty = itemView.findViewById(R.id.llEmpty);
                imageView = itemView.findViewById(R.id.imageView);
                tvName = itemView.findViewById(R.id.tvName);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvSpec = itemView.findViewById(R.id.tvSpec);
                llMore = itemView.findViewById(R.id.llMore);
                tvMore = itemView.findViewById(R.id.tvMore);
                tvTag = itemView.findViewById(R.id.tvTag);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                llRight = itemView.findViewById(R.id.llRight);
                ivAdd = itemView.findViewById(R.id.ivAdd);
                llDeliveryType = itemView.findViewById(R.id.llDeliveryType);
                tvDeliveryType = itemView.findViewById(R.id.tvDeliveryType);
                tvPlusTag = itemView.findViewById(R.id.tvPlusTag);
            }
        }

        @NonNull
        @Override
        public HomeHorizontalImagesTagUnderImageView.ImagesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_horizontal_images_item_child_item_view_tagunderimage, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // getItemCount returns 0 for a null list, so this line is only reached with a non-null
            // bannerList.
            final Banner banner = bannerList.get(position);

            // Holders are recycled, so each branch sets the visibility of the views the other
            // branch changes, and the more card blanks the texts so an earlier product's texts do
            // not remain.
            if (banner.isMore()) {
                holder.llMore.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                if (holder.vStub != null) {
                    holder.vStub.setVisibility(View.VISIBLE);
                }
                if (holder.tvTag != null) {
                    holder.tvTag.setVisibility(View.GONE);
                }
                // llEmpty is hidden for both kinds of card.
                if (holder.llEmpty != null) {
                    holder.llEmpty.setVisibility(View.GONE);
                }
                holder.tvPrice.setText("");
                holder.tvSpec.setText("");
                holder.tvName.setText("");
                if (holder.tvSubTitle != null) {
                    holder.tvSubTitle.setVisibility(View.GONE);
                }
                if (holder.llRight != null) {
                    holder.llRight.setVisibility(View.GONE);
                }
                holder.ivAdd.setVisibility(View.GONE);
                holder.llDeliveryType.setVisibility(View.GONE);
            } else {
                holder.llMore.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                if (holder.vStub != null) {
                    holder.vStub.setVisibility(View.GONE);
                }
                if (holder.llEmpty != null) {
                    holder.llEmpty.setVisibility(View.GONE);
                }

                holder.tvName.setThickText(banner.getSubtitle());
                if (holder.tvSubTitle != null) {
                    holder.tvSubTitle.setText(banner.getTitle());
                    holder.tvSubTitle.setVisibility(VISIBLE);
                }
                // 设置商品价格，如果有PLUS价格也同时设置。
                MyViewTool.setProductPlusPrice2(getContext(), banner, holder.tvPrice, holder.tvSpec, holder.tvPlusTag, isPlus, highlightVip);

                String tag = banner.getSingleTag();
                if (holder.tvTag != null) {
                    if (Tool.isEffective(tag)) {
                        holder.tvTag.setText(tag);
                        Drawable drawableBg = holder.tvTag.getBackground();
                        if (drawableBg instanceof GradientDrawable) {
                            // 根据商品类标签获取背景颜色
                            int bgColor = AppConfig.getColorByProductTag(tag);
                            ((GradientDrawable) drawableBg).setColor(bgColor);
                        }
                        holder.tvTag.setVisibility(VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the tag's space, so cards with and
                        // without a tag keep the same layout.
                        holder.tvTag.setVisibility(INVISIBLE);
                    }
                }
                if (holder.llRight != null) {
                    holder.llRight.setVisibility(VISIBLE);
                }

                // banner has already been dereferenced here, so the photo branch of bindImage is
                // the one taken.
                bindImage(holder.imageView, banner, R.drawable.no_pic_3);

                /*
                * 只有一键加购是开启状态，才显示购物车按钮
                * */
                if (null != mItemDataAdapter && mItemDataAdapter.isShowCart()) {
                    // A new listener replaces the one from the holder's earlier binding and
                    // captures this row's banner.
                    holder.ivAdd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnAddClickListener != null) {
                                mOnAddClickListener.onAddClick(banner, holder.ivAdd);
                            }
                        }
                    });
                    holder.ivAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.ivAdd.setVisibility(View.GONE);
                }

                // 设置配送方式标签样式（例如，冰敷发货）
                Tool.setHomeDeliverTypeTagStyle(getContext(), banner.getDeliverType(), holder.tvDeliveryType, holder.llDeliveryType);
            }

            // Set for both kinds of card, so tapping a more card also reports its banner to the
            // banner listener.
            holder.llRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bannerList == null ? 0 : bannerList.size();
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.mOnImageClickListener = listener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.mOnAddClickListener = onAddClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public interface OnAddClickListener {
        void onAddClick(Banner banner, View view);
    }

    // 解决横向滑动和垂直滑动冲突问题
    public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
        // Only stored here; the scroll listener reads the field each time the scroll state
        // changes, so it can be set before or after bind.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        // 保存横向滑动的位置，在后续界面重建后使用
        if (mItemDataAdapter != null) {
            // Saved before super so that restoreOffset finds this offset on the next bind of the
            // same item; if no item is bound, nothing is saved.
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }

        super.onDetachedFromWindow();
    }
}
