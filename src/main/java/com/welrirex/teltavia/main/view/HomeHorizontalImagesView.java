/*
 * Shows a horizontally scrolling row of banner cards inside a home list item, fed from the
 * BannerSet of the item data passed to bind(). bind() takes the banner list, attaches the one
 * horizontal LinearLayoutManager and ImagesAdapter made in init(), swaps in a fresh scroll
 * listener that toggles the outer refresh layout, and then restores the row's scroll offset from
 * the same item data. onDetachedFromWindow writes the layout manager's state back into that item
 * data, so each data item keeps its own offset while this view is reused for others. ImagesAdapter
 * reads bannerList straight from the enclosing view and draws each entry either as a "more" tile
 * or as a product card with name, price, tag and image. Taps on any card go to the registered
 * OnBannerClickListener.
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
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_horizontal_images_item_view)
public class HomeHorizontalImagesView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    /**
     * Assigned in HomeHorizontalImagesView_.onViewChanged after inflation, so it stays null until
     * build() has run; bind() must come after that.
     */
    @ViewById
    RecyclerView recyclerView;

    /**
     * Optional; while null the scroll listener does nothing. It is read at event time, so it may
     * be set before or after bind().
     */
    private MySuperSwipeRefreshLayout2 swipeRefreshLayout;

    private OnBannerClickListener mOnImageClickListener;

    /**
     * Kept so the next bind() can remove it first; without that, every rebind would add one more
     * listener to the same RecyclerView.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Shared with ImagesAdapter, which indexes it directly; null gives an empty row.
     */
    private List<Banner> bannerList;

    private ImagesAdapter mAdapter;
    /**
     * Single instance whose state is saved in onDetachedFromWindow and restored in restoreOffset.
     */
    private LinearLayoutManager linearLayoutManager;


    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }

    /**
     * Holds both the BannerSet shown and the saved scroll state for that item.
     */
    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {

        // Stored before restoreOffset is queued, because restoreOffset reads it later rather than
        // taking it as an argument.
        this.mItemDataAdapter = itemDataAdapter;

        BannerSet bannerSet = itemDataAdapter.getBannerSet();

        if (bannerSet != null) {
            bannerList = bannerSet.getContent();
        } else {
            // A missing BannerSet clears any list from a previous bind, so getItemCount returns 0
            // and no old cards show.
            bannerList = null;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // No change notification follows the list swap; re-setting the adapter here is what makes
        // the row redraw from the new bannerList.
        recyclerView.setAdapter(mAdapter);

        // 给swipeRefreshLayout添加一个滚动监听，当RecyclerView处于被拖拽的时刻，让swipe失效
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
        }
        // The listener reads swipeRefreshLayout at callback time, not at bind time.
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (swipeRefreshLayout != null) {
                    // SCROLL_STATE_SETTLING changes nothing: a drag disables refresh, the fling
                    // after release keeps it disabled, and only the return to idle enables it
                    // again.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        // 拖拽中
                        swipeRefreshLayout.setEnabled(false);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 静止
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
        restoreOffset();

    }


    /**
     * Queued on the main thread rather than run inline, so restoring happens after bind() has
     * attached the layout manager and adapter. With no saved state, the row starts at the first
     * image.
     */
    @UiThread
    void restoreOffset() {
        // Before any bind() there is no item data, and the current offset is left untouched.
        if (mItemDataAdapter != null) {
            Parcelable listState = mItemDataAdapter.getParcelable();
            if (listState != null) {
                linearLayoutManager.onRestoreInstanceState(listState);
            } else {
                // The layout manager is reused across binds, so without this reset a reused view
                // would show the previous item's offset for an item that has none saved.
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Inner class, so it sees bannerList and mOnImageClickListener as they are when each card is
     * bound or clicked.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_horizontal_images_item_child_item_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // position is below getItemCount(), which is nonzero only when bannerList is non-null.
            final Banner banner = bannerList.get(position);

            // Holders are reused, so each branch resets every view the other branch changes;
            // otherwise a product card's image, tag or subtitle would carry over onto a "more"
            // tile.
            if (banner.isMore()) {
                holder.llMore.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                // These views are checked because findViewById returns null when the child layout
                // lacks the id.
                if (holder.vStub != null) {
                    holder.vStub.setVisibility(View.VISIBLE);
                }
                if (holder.tvTag != null) {
                    holder.tvTag.setVisibility(View.GONE);
                }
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

            } else {
                holder.llMore.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                if (holder.vStub != null) {
                    holder.vStub.setVisibility(View.GONE);
                }
                if (holder.llEmpty != null) {
                    holder.llEmpty.setVisibility(View.GONE);
                }
                holder.tvName.setText(banner.getSubtitle());
                if (holder.tvSubTitle != null) {
                    holder.tvSubTitle.setText(banner.getTitle());
                    holder.tvSubTitle.setVisibility(View.VISIBLE);
                }
                // Text becomes the currency symbol, the price string passed through
                // removeZeroAndDot, then "/" and the volume added by append().
                holder.tvPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
                holder.tvPrice.append("/" + banner.getVolume());

                holder.tvSpec.setVisibility(View.GONE);

                String tagStr = banner.getSingleTag();
                if (holder.tvTag != null) {
                    // An ineffective tag leaves the label INVISIBLE rather than GONE, so it still
                    // takes its space in the card.
                    if (Tool.isEffective(tagStr)) {
                        holder.tvTag.setText(tagStr);

                        Drawable d = holder.tvTag.getBackground();
                        LogUtil.logi("HomeHorizontalImagesView", "onBindViewHolder  drawable:" + d);
                        // Only a GradientDrawable background is recolored with the tag's color;
                        // any other background keeps its own.
                        if (d instanceof GradientDrawable) {
                            LogUtil.logi("HomeHorizontalImagesView", "onBindViewHolder  2");
                            ((GradientDrawable) d).setColor(AppConfig.getColorByProductTag(tagStr));
                        }

                        holder.tvTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTag.setVisibility(View.INVISIBLE);
                    }
                }
                if (holder.llRight != null) {
                    holder.llRight.setVisibility(View.VISIBLE);
                }
                bindImage(holder.imageView, banner, R.drawable.no_pic_3);
            }

            // A new listener per bind captures this position's banner, so a reused holder reports
            // the card it now shows.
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
            if (bannerList == null) {
                return 0;
            }
            return bannerList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * llEmpty, vStub, tvSubTitle, tvTag and llRight are null-checked before use; llRoot,
             * imageView, tvName, tvPrice, tvSpec and llMore are used directly, so the child layout
             * must contain those ids.
             */
            ViewGroup llEmpty;
            View vStub;
            ViewGroup llMore;
            TextView tvMore;

            TextView tvName;
            TextView tvSubTitle;
            ImageView imageView;

            TextView tvPrice;
            TextView tvSpec;
            TextView tvTag;
            ViewGroup llRight;
            ViewGroup llRoot;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                llRoot = itemView.findViewById(R.id.llRoot);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);

                tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                tvSpec = (TextView) itemView.findViewById(R.id.tvSpec);
                llMore = (ViewGroup) itemView.findViewById(R.id.llMore);
                tvMore = (TextView) itemView.findViewById(R.id.tvMore);
                tvTag = (TextView) itemView.findViewById(R.id.tvTag);
                llEmpty = (ViewGroup) itemView.findViewById(R.id.llEmpty);
                vStub = itemView.findViewById(R.id.vStub);

                tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
                llRight = (ViewGroup) itemView.findViewById(R.id.llRight);
            }

        }
    }


    public HomeHorizontalImagesView(Context context) {
        super(context);
        // Creates the adapter and layout manager; the layout itself is not inflated here.
        init();
    }

    /**
     * Must run before bind(), which attaches both objects it creates.
     */
    private void init() {
        mAdapter = new ImagesAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    }

    private void bindImage(ImageView mHeaderImage, Banner banner, int defaultImgResId) {

        if (banner != null) {
            // Both callbacks return false, so Glide goes on with its default handling of the
            // target on success and on failure.
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), mHeaderImage, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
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
            // Fallback used only when there is no banner to load from.
            mHeaderImage.setImageResource(defaultImgResId);
        }
        // Made visible in both cases, whatever state a reused holder had.
        mHeaderImage.setVisibility(View.VISIBLE);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        // Read at click time, so a listener set after binding still receives taps.
        this.mOnImageClickListener = listener;
    }


    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mItemDataAdapter != null) {
            // Saves the offset into the item data before detaching, so a later bind() of the same
            // data restores it; with no item data bound, nothing is saved.
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }
        super.onDetachedFromWindow();
    }
}
