/*
 * Renders one home-feed item as a RelativeLayout and shows one, two or three banner images, chosen
 * by an ImageItemViewType carried in an ImageItemDataAdapter; AndroidAnnotations inflates its
 * layout and injects its child views. bind first stops any countdown left from the previous
 * binding. It then hands the banner or banner list to one of four show methods. Each one sets
 * which image views and panels are visible, sizes them from the screen width, loads photos through
 * ImageLoaderAdapter with a rebound entrance animation once a photo is ready, and routes taps to
 * the registered OnImageClickListener. Only the three-image layout with the big image on the left
 * runs a countdown: it starts a HomeBaseTimer, keeps it in runningTimer for the next bind to stop,
 * and forwards the timer's callbacks to vTimer through main-thread methods.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ReboundAnimation;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.main.view.HomeTimerView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import java.util.List;
import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_image_item_view)
public class HomeImageItemView extends RelativeLayout implements SpringListener, ItemView<HomeImageItemView.ImageItemDataAdapter> {

    /**
     * 单图的初始高度
     */
    private static int singleImgHeight;

    /**
     * 左侧或右侧strip图片。
     */
    @ViewById
    ResizableImageView ivLeftImage, ivRightImage;

    /**
     * 上下strip图片
     */
    @ViewById
    ImageView ivTopImage, ivBottomImage;

    /**
     * 标题区域与中间区域
     */
    @ViewById
    LinearLayout llTitle, llCenter;

    /**
     * 文字区域的标题
     */
    @ViewById
    TextView tvTitle;

    /**
     * 读秒。
     */
    @ViewById
    HomeTimerView vTimer;

    /**
     * The countdown this view last started. It is stopped and detached from the view when the view
     * is bound again.
     */
    private HomeBaseTimer runningTimer;

    /**
     * Its left and right padding are subtracted from the screen width when the single image's
     * display height is scaled.
     */
    @ViewById
    LinearLayout item_root;

    /**
     * The four SpringListener callbacks take no action in this class.
     */
    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    @Override
    public void onSpringUpdate(Spring spring) {

    }

    public HomeImageItemView(Context context) {
        super(context);
    }

    public HomeImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These getters give callers direct access to the image views.
     */
    public ResizableImageView getLeftImage() {
        return ivLeftImage;
    }

    public ImageView getTopImage() {
        return ivTopImage;
    }

    public ImageView getBottomImage() {
        return ivBottomImage;
    }

    public ResizableImageView getRightImage() {
        return ivRightImage;
    }

    /**
     * Holds either one banner, for the single-image types, or a list of banners, for the
     * three-image types, plus an optional timer.
     */
    public static class ImageItemDataAdapter {
        public ImageItemViewType viewType;
        public List<Banner> bannerList;
        public Banner banner;
        public HomeBaseTimer timer;

        public ImageItemDataAdapter(Banner banner, ImageItemViewType viewType) {
            this.viewType = viewType;
            this.banner = banner;
        }

        public ImageItemDataAdapter(List<Banner> bannerList, ImageItemViewType viewType) {
            this.viewType = viewType;
            this.bannerList = bannerList;
            // A timer is built only for the two three-image types, and only from the first banner
            // in the list; showThreeImage4LeftStyle uses it just as a non-null flag and builds and
            // starts its own timer.
            if (this.viewType == ImageItemViewType.LEFT_1IMAGE_OF_3IMAGE
                    || this.viewType == ImageItemViewType.RIGHT_1IMAGE_OF_3IMAGE) {
                // An empty list gives a null banner, so no timer is created.
                Banner banner = this.bannerList.isEmpty() ? null : this.bannerList.get(0);
                if (null != banner) {
                    long currentTime = System.currentTimeMillis();
                    long beginTime = DateUtil.parseDateLong(banner.getStartTime());
                    long endTime = DateUtil.parseDateLong(banner.getEndTime());
                    // A parsed time of 0 or less counts as no time. A timer is needed if the
                    // banner has not yet ended or not yet started; for example, a start one hour
                    // ahead with no end time still qualifies.
                    if ((endTime > 0 && currentTime < endTime) || (beginTime > 0 && currentTime < beginTime)) {
                        this.timer = new HomeBaseTimer(beginTime, endTime);
                    }
                }
            }
        }
    }

    /**
     * strip图片类型
     * 一：单单一张图
     * 二:3张图，左侧1张顶天， 右侧2张
     * 三：3张图， 右侧1张顶天， 左侧2张
     * 四：3张图，水平布局
     * 五：4张图中的单张图，可显示标题
     */
    public enum ImageItemViewType {
        /**
         * bind has no branch for HORIZONTAL_3IMAGE, so an item of that type keeps whatever the
         * view showed before, with its countdown stopped.
         */
        SINGLE_IMAGE, LEFT_1IMAGE_OF_3IMAGE, RIGHT_1IMAGE_OF_3IMAGE, HORIZONTAL_3IMAGE, SINGLE_IMAGE_OF_4IMAGE
    }

    public void bind(final ImageItemDataAdapter adapter) {
        // The position -1 is passed only to satisfy the two-argument bind, which does not read it.
        bind(adapter, -1);
    }

    @Override
    public void bind(final ImageItemDataAdapter adapter, int position) {
        // The view may be reused for other data, so the countdown from the previous binding is
        // stopped first. Clearing its listener before cancel keeps any callback from the old
        // timer, including onCancel, from reaching this view after it is rebound.
        if (null != runningTimer) {
            runningTimer.setListener((HomeBaseTimer.TimeChangeListener) null);
            runningTimer.cancel();
            runningTimer = null;
            vTimer.setTimer(null);
        }
        // The switch matches on the constant's name string, so renaming an enum constant without
        // changing its case label makes bind skip that type.
        switch (adapter.viewType.name()) {
            case "SINGLE_IMAGE_OF_4IMAGE": {
                showOneImage(adapter.banner, true);
                break;
            }
            case "SINGLE_IMAGE": {
                showOneImage(adapter.banner, false);
                break;
            }
            case "LEFT_1IMAGE_OF_3IMAGE": {
                if (!adapter.bannerList.isEmpty()) {
                    int size = adapter.bannerList.size();
                    // For both list types, 1 banner gives a single untitled image and 2 give a
                    // side-by-side pair; only exactly 3 gives the three-image layout. Any other
                    // size leaves the view as it was.
                    if (size == 1) {
                        showOneImage(adapter.bannerList.get(0), false);
                    } else if (size == 2) {
                        showTwoImage(adapter.bannerList);
                    } else if (size == 3) {
                        // This is the only path that passes a timer, so only this layout can show
                        // a countdown.
                        showThreeImage4LeftStyle(adapter.bannerList, adapter.timer);
                    }

                }
                break;
            }
            case "RIGHT_1IMAGE_OF_3IMAGE": {
                if (!adapter.bannerList.isEmpty()) {
                    int size = adapter.bannerList.size();
                    if (size == 1) {
                        showOneImage(adapter.bannerList.get(0), false);
                    } else if (size == 2) {
                        showTwoImage(adapter.bannerList);
                    } else if (size == 3) {
                        showThreeImage4RightStyle(adapter.bannerList);
                    }

                }
                break;
            }
        }
    }

    /**
     * showOneImage checks this for null, but the two- and three-image click handlers call it
     * directly, so it must be set before those layouts can be tapped.
     */
    OnImageClickListener mOnImageClickListener;

    /**
     * 一张图
     *
     * @param banner
     * @param showTitle
     */
    void showOneImage(final Banner banner, boolean showTitle) {
        ivLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnImageClickListener) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
        // In single-image mode, ivLeftImage is the only image shown, and llCenter stays visible so
        // it can hold the optional title.
        ivLeftImage.setVisibility(VISIBLE);
        ivTopImage.setVisibility(GONE);
        ivBottomImage.setVisibility(GONE);
        ivRightImage.setVisibility(GONE);
        vTimer.setVisibility(GONE);

        llCenter.setVisibility(VISIBLE);
        // A title is shown only for SINGLE_IMAGE_OF_4IMAGE items, and only when Tool.isEffective
        // accepts the banner title.
        if (showTitle && Tool.isEffective(banner.getTitle())) {
            tvTitle.setText(banner.getTitle());
            llTitle.setVisibility(VISIBLE);
        } else {
            llTitle.setVisibility(GONE);
        }
        // Sets a provisional height before loading; once the photo is ready, onResourceReady
        // replaces it with the scaled height.
        setOneImageHeight(singleImgHeight);
        ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), ivLeftImage, DisplayImageOptionsConfig
                .banner, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean
                    isFirstResource) {
                new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                        int[]{60, 6}, ivLeftImage).startReboundAnimation(R.anim
                        .image_in, new int[]{1, 100});
                // Scales the drawable's height to the usable width while keeping its aspect ratio.
                // For example, a 750x300 drawable, a 1080 px screen and 20 px padding on each side
                // give a width of 1040 and a height of 300*1040/750 = 416. Multiplying before
                // dividing keeps integer precision.
                int height = resource.getIntrinsicHeight();
                int screenWidth = com.welrirex.teltavia.util.HardWare.getScreenWidth(getContext()) - item_root.getPaddingLeft() - item_root.getPaddingRight();
                int width = resource.getIntrinsicWidth();
                height = height * screenWidth / width;
                setOneImageHeight(height);
                // Returning false lets Glide still put the drawable into the target view itself.
                return false;
            }
        });
    }

    /**
     * 两张图
     *
     * @param bannerList
     */
    void showTwoImage(final List<Banner> bannerList) {
        // Any size other than exactly 2 leaves the view untouched.
        if (!bannerList.isEmpty() && bannerList.size() == 2) {
            ivLeftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(0));
                }
            });
            // Only the right photo gets the rebound animation; the left photo is loaded further
            // down without a listener.
            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(1).getPhoto(), ivRightImage, DisplayImageOptionsConfig
                    .banner, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                        isFirstResource) {
                    new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                            int[]{60, 6}, ivRightImage).startReboundAnimation(R.anim
                            .image_in, new int[]{1, 100});
                    return false;
                }
            });
            ivRightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(1));
                }
            });
            ivLeftImage.setVisibility(VISIBLE);
            ivTopImage.setVisibility(GONE);
            ivBottomImage.setVisibility(GONE);
            ivRightImage.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams layoutParams;
            llCenter.setVisibility(GONE);
            vTimer.setVisibility(GONE);
            // Each image is given half the full screen width, without subtracting padding; for
            // example, 540 px on a 1080 px screen. Both views share this one LayoutParams object.
            layoutParams = new RelativeLayout.LayoutParams(HardWare.getScreenWidth(getContext()) / 2,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(0).getPhoto(), ivLeftImage, DisplayImageOptionsConfig
                    .banner);
            ivLeftImage.setLayoutParams(layoutParams);
            ivRightImage.setLayoutParams(layoutParams);
        }
    }


    /**
     * 三张图，左侧大图
     *
     * @param bannerList
     * @param timer
     */
    void showThreeImage4LeftStyle(final List<Banner> bannerList, HomeBaseTimer timer) {
        if (!bannerList.isEmpty() && bannerList.size() == 3) {
            // As in setOneImageHeight, a fixed size goes with setOnMeasure(false), so the layout
            // params set below decide this image's size.
            ivLeftImage.setOnMeasure(false);
            final Banner banner = bannerList.get(0);
            // The big left image and the two small stacked images use different display options:
            // product_big_in_three and product_small_in_three.
            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(0).getPhoto(), ivLeftImage,
                    DisplayImageOptionsConfig.product_big_in_three, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                isFirstResource) {
                            new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                                    int[]{60, 6}, ivLeftImage).startReboundAnimation(R.anim
                                    .image_in, new int[]{1, 100});
                            return false;
                        }
                    });

            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(1).getPhoto(), ivTopImage,
                    DisplayImageOptionsConfig.product_small_in_three, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                isFirstResource) {
                            new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                                    int[]{60, 6}, ivTopImage).startReboundAnimation(R.anim
                                    .image_in, new int[]{1, 100});
                            return false;
                        }
                    });

            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(2).getPhoto(), ivBottomImage,
                    DisplayImageOptionsConfig.product_small_in_three, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                isFirstResource) {
                            new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                                    int[]{60, 6}, ivBottomImage).startReboundAnimation(R.anim
                                    .image_in, new int[]{1, 100});
                            return false;
                        }
                    });

            // Banner indexes map to positions: 0 is the big left image, 1 the top image and 2 the
            // bottom image.
            ivLeftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(0));
                }
            });
            ivTopImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(1));
                }
            });
            ivBottomImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(2));
                }
            });
            ivLeftImage.setVisibility(VISIBLE);
            ivTopImage.setVisibility(VISIBLE);
            ivBottomImage.setVisibility(VISIBLE);
            ivRightImage.setVisibility(GONE);

            RelativeLayout.LayoutParams layoutParams;
            llCenter.setVisibility(VISIBLE);

            int screenWidth = HardWare.getScreenWidth(getContext()) - 25; //包括中间的文字块
            //左边的图片使用总宽度的40%
            int leftWidth = screenWidth * 2 / 5;
            int rightWidth = screenWidth - leftWidth;
            // For example, a 1080 px screen gives 1055 usable width, a left width of 422, a right
            // width of 633, and a shared height of 633*8/9 = 562 (rounded down). The left image
            // and llCenter therefore have the same height.
            int rightImageHolderHeight = rightWidth * 8 / 9;
            layoutParams = new RelativeLayout.LayoutParams(leftWidth, rightImageHolderHeight);
            layoutParams.setMargins(0, 0, 0, 0);
            ivLeftImage.setLayoutParams(layoutParams);
            //右边的图片占用剩余的宽度
            RelativeLayout.LayoutParams llCenterLayoutParams = (LayoutParams) llCenter.getLayoutParams();
            llCenterLayoutParams.width = rightWidth;
            llCenterLayoutParams.height = rightImageHolderHeight;
            // llCenter gets a 3 dp gap from the left image; this gap is added on top of the
            // computed widths.
            llCenterLayoutParams.setMargins(Tool.dip2px(getContext(), 3), 0, 0, 0);
            llCenter.setLayoutParams(llCenterLayoutParams);
            /**
             * 设置读秒
             */
            if (null != timer) {
                // The time window is checked again at bind time because the banner may have ended
                // since its adapter was built; if so, the countdown stays hidden.
                long currentTime = System.currentTimeMillis();
                long beginTime = DateUtil.parseDateLong(banner.getStartTime());
                long endTime = DateUtil.parseDateLong(banner.getEndTime());

                if ((endTime > 0 && currentTime < endTime) || (beginTime > 0 && currentTime < beginTime)) {
                    vTimer.setVisibility(VISIBLE);
                    // Places the countdown relative to the 562 px example height: it is 562/7 = 80
                    // px tall, with a left margin of 562/21 = 26 and a top margin of 562*31/189 =
                    // 92.
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rightImageHolderHeight / 7);
                    layoutParams.setMargins(rightImageHolderHeight / 21, rightImageHolderHeight * 31 / 189, 0, 0);
                    vTimer.setLayoutParams(layoutParams);
                    // A fresh timer replaces the adapter's; storing it in runningTimer lets the
                    // next bind stop it.
                    timer = new HomeBaseTimer(beginTime, endTime);
                    runningTimer = timer;
                    vTimer.setTimer(timer);
                    // The first wait period shows the countdown to the start and the second shows
                    // the countdown to the end. The third is ignored, and cancellation hides the
                    // countdown view. All view updates go through the @UiThread methods below.
                    timer.setListener(new HomeBaseTimer.TimeChangeListener() {
                        @Override
                        public void onWaitFirstEnd(Vector<Long> timers) {
                            setBeforeStart(timers);
                        }

                        @Override
                        public void onWaitSecondEnd(Vector<Long> timers) {
                            setBeforeEnd(timers);
                        }

                        @Override
                        public void onWaitThirdEnd(Vector<Long> timers) {

                        }

                        @Override
                        public void onCancel() {
                            setTimerVisibility(GONE);
                        }
                    });
                    // Started only after vTimer and the listener are attached, so every reported
                    // tick has a view to update.
                    timer.start();
                } else {
                    vTimer.setVisibility(GONE);
                }
            } else {
                vTimer.setVisibility(GONE);
            }
        }
    }


    /**
     * 三张图， 右侧大图
     *
     * @param bannerList
     */
    void showThreeImage4RightStyle(final List<Banner> bannerList) {
        // This mirrors the left style with the big image on the right: index 0 is the top image, 1
        // the bottom image and 2 the big right image.
        if (!bannerList.isEmpty() && bannerList.size() == 3) {
            ivRightImage.setOnMeasure(false);
            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(0).getPhoto(), ivTopImage,
                    DisplayImageOptionsConfig.product_small_in_three, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                isFirstResource) {
                            new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                                    int[]{60, 6}, ivTopImage).startReboundAnimation(R.anim
                                    .image_in, new int[]{1, 100});
                            return false;
                        }
                    });
            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(1).getPhoto(), ivBottomImage,
                    DisplayImageOptionsConfig.product_small_in_three, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                isFirstResource) {
                            new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                                    int[]{60, 6}, ivBottomImage).startReboundAnimation(R.anim
                                    .image_in, new int[]{1, 100});
                            return false;
                        }
                    });

            ImageLoaderAdapter.displayImage(getContext(), bannerList.get(2).getPhoto(), ivRightImage,
                    DisplayImageOptionsConfig.product_big_in_three, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean
                                isFirstResource) {
                            new ReboundAnimation(HomeImageItemView.this.getContext(), 1, new
                                    int[]{60, 6}, ivRightImage).startReboundAnimation(R.anim
                                    .image_in, new int[]{1, 100});
                            return false;
                        }
                    });

            ivTopImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(0));
                }
            });
            ivBottomImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(1));
                }
            });
            ivRightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onClick(bannerList.get(2));
                }
            });
            ivLeftImage.setVisibility(GONE);
            // This layout never shows a countdown.
            vTimer.setVisibility(GONE);
            ivTopImage.setVisibility(VISIBLE);
            ivBottomImage.setVisibility(VISIBLE);
            ivRightImage.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams layoutParams;
            llCenter.setVisibility(VISIBLE);

            // For example, on a 1080 px screen the right image gets 1055*2/5 = 422 px and a
            // full-height match_parent with a 3 dp left margin. llCenter gets the remaining 633 px
            // width and a height of 633*8/9 = 562.
            int screenWidth = HardWare.getScreenWidth(getContext()) - 25;
            int rightWidth = screenWidth * 2 / 5;
            layoutParams = new RelativeLayout.LayoutParams(rightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(Tool.dip2px(getContext(), 3), 0, 0, 0);
            ivRightImage.setLayoutParams(layoutParams);

            int leftWidth = screenWidth - rightWidth;

            RelativeLayout.LayoutParams llCenterLayoutParams = (LayoutParams) llCenter.getLayoutParams();
            llCenterLayoutParams.width = leftWidth;
            llCenterLayoutParams.height = leftWidth * 8 / 9;
            llCenterLayoutParams.setMargins(0, 0, 0, 0);
            llCenter.setLayoutParams(llCenterLayoutParams);
        }
    }


    /**
     * 设置单图的高度，0 表示使用图片原始大小
     *
     * @param imageHeight
     */
    public void setOneImageHeight(int imageHeight) {
        // showOneImage calls this twice: first with singleImgHeight before loading, then with the
        // scaled height once the photo is ready. A fixed height is always paired with
        // setOnMeasure(false), and 0 with setOnMeasure(true).
        LayoutParams layoutParams = (LayoutParams) ivLeftImage.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (0 == imageHeight) {
            /**
             * 使用原图的大小
             */
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivLeftImage.setOnMeasure(true);
        } else {
            /**
             * 使用指定的高度
             */
            layoutParams.height = imageHeight;
            ivLeftImage.setOnMeasure(false);
        }
        ivLeftImage.setLayoutParams(layoutParams);
    }

    /**
     * Every image click handler in this view reports through this single listener.
     */
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    /**
     * Receives the Banner behind the tapped image, chosen by that image's position in the list.
     */
    public interface OnImageClickListener {
        void onClick(Banner data);
    }

    /**
     * 设置结束前的读秒
     *
     * @param timers
     */
    @UiThread
    void setBeforeEnd(Vector<Long> timers) {
        vTimer.setBeforeEnd(timers);
    }

    /**
     * 设置开始前的读秒
     *
     * @param timers
     */
    @UiThread
    void setBeforeStart(Vector<Long> timers) {
        vTimer.setBeforeStart(timers);
    }

    @UiThread
    void setTimerVisibility(int visible) {
        vTimer.setVisibility(visible);
    }
}
