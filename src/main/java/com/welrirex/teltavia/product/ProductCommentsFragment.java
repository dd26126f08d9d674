/*
 * Shows a product's comment screen: a rating header with a good-comment percentage and two star
 * ratings, a row of comment tags that filter a paged comment list, and a bottom cart bar driven by
 * the product detail. After the views are injected, init uses the product passed in or requests
 * one, then sets up the tags, the list and the rating. A tag click resets paging and reloads the
 * list, and reaching the bottom of the list fetches the next page; each page is added both to the
 * adapter and to mTotalList, which the image viewer walks to build its gallery. The cart count
 * shared through ServiceNotification drives the cart badge, and seckill countdown data decides
 * whether the cart bar can be used.
 */
package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.view.CircleGradeBar;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.SpecFragLayout;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.ImageItemView;
import com.welrirex.teltavia.photo.ImageShowActivity;
import com.welrirex.teltavia.product.Models.CommentsRateInfo;
import com.welrirex.teltavia.product.Models.CommentsRateInfoResponse;
import com.welrirex.teltavia.product.Models.CommentsTagResponse;
import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.CommentListResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.CommentService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.willy.ratingbar.BaseRatingBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.product_comments_frag)
public class ProductCommentsFragment extends FragmentBase {

    /**
     * Seckill states kept in secKillState; once NoStock is set, updateSecKillState(int) refuses
     * any further change.
     */
    public static final int WaitStart = 1;
    public static final int WaitEnd = 2;
    public static final int End = 3;
    public static final int NoStock = 4;
    /**
     * Read only in initListandRate: when true and no rating is cached, the rating is requested
     * there.
     */
    boolean isAutoGetData = true;

    @FragmentArg
    int productId;
    @FragmentArg
    ProductDetailResponse mProduct;
    @FragmentArg
    String storeId;
    @FragmentArg
    String volume;
    @FragmentArg
    String orderType;

    /**
     * Shared singleton whose pool holds the cart count that is read for the badge.
     */
    private ServiceNotification noti = ServiceNotification.getInstance();
    /**
     * Registered in onCreate and removed in onDestroy, so the singleton stops calling into this
     * fragment once it is destroyed.
     */
    private ServiceNotification.onNotifyListener mNotiListener;

    /**
     * Created in init on top of ivCart; updateCartIconInside returns early while it is still null.
     */
    private BadgeView mBadge;

    /**
     * Set by showExpire; a later init with no product then shows the expired state again instead
     * of requesting the product.
     */
    private boolean isProductOffTheShelf = false;
    /**
     * Maps each thumbnail view seen at a non-zero screen position to its full image URL; filled by
     * checkAndAddImageView and searched by onImgClick to pair gallery entries with a source view.
     */
    private Map<ImageView, String> imageViewsMap = new HashMap<>();

    /**
     * Injected views are null until injection, which is why the async callbacks below check them
     * before use.
     */
    @ViewById CollapsingToolbarLayout collapsingToolbar;
    @ViewById View llLoading;
    @ViewById MyThickableTextView btnCart;
    @ViewById TextView btnSendGift;
    @ViewById View llBack;
    @ViewById LinearLayout llCartArea;
    @ViewById View tvNormalBarBack;
    @ViewById LinearLayout llMore;

    @ViewById View shadowAboveCartArea;
    @ViewById MyThickableTextView tvEat;
    @ViewById MyThickableTextView tvShow;
    @ViewById TextView tvBottom;
    @ViewById FloatingActionButton fab;
    @ViewById MyBaseRecyclerView lvComments;
    @ViewById BaseRatingBar rbStarEat, rbStarShow;
    @ViewById CircleGradeBar circleProgressBar;
    @ViewById MyThickableTextView tvGoodComment;
    @ViewById AppBarLayout appBarLayout;
    @ViewById TextView tvRateValue;

    @ViewById View llEmpty;
    @ViewById View llShare;
    @ViewById View llTitleBar;
    @ViewById RelativeLayout llWholeLayout;
    @ViewById View llCollect;
    @ViewById View llFailed;
    @ViewById RelativeLayout llCart;
    @ViewById ImageView ivCollect;
    @ViewById ImageView ivCart;
    @ViewById TextView tvCollect;
    @ViewById View tvGoodBarBack;
    @ViewById SpecFragLayout specFragLayout;

    @ViewById FrameLayout rlGoodBar2;
    @ViewById CoordinatorLayout clTop;
    @ViewById CheckBox checkBox;
    @ViewById ShadowLayout slCheckBox;
    @ViewById ImageView ivArrow;

    /**
     * Built in onCreate so it exists before the views do and survives a retry that runs init
     * again.
     */
    private MySimpleRecyclerAdapter<Comment> mAdapter;
    private RecyclerView.OnScrollListener mScrollListener;
    @ViewById ImageView imgEmptyTips;
    @ViewById TextView tvEmptyTips;
    @ViewById TextView tvEmptySubTips;

    /* 所有的大图数据 */
    private List<Comment> mTotalList;

    /**
     * Filled only by requestCommentsRate; the header itself uses the separate mCommentRate.
     */
    private CommentsRateInfo mCommentsRateInfo;

    @Pref
    MyPref_ myPref;

    /**
     * Starts at 0, which matches no state constant, so updateSecKillState changes nothing until
     * loadProductDetailThis sets a state.
     */
    private int secKillState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback gets no count of its own, so it re-reads the current cart count from the
        // shared pool.
        mNotiListener = new ServiceNotification.onNotifyListener() {
            @Override
            public void onUpdated() {
                LogUtil.logd(TAG, "onUpdated :: ");
                if (noti != null) {
                    updateCartIconInside(noti.getmPool().getCartNum());
                }
            }
        };
        ServiceNotification.getInstance().addListener(mNotiListener);

        // Each row is a PicCommentItemCardView holding its own grid adapter for that comment's
        // pictures.
        mAdapter = new MySimpleRecyclerAdapter<Comment>(getActivity()) {
            @Override protected View getView(int i) {
                PicCommentItemCardView v = PicCommentItemCardView_.build(ProductCommentsFragment.this.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // build returns null, so getView is overridden to inflate the rounded square item
                // itself, reusing convertView when one is given.
                v.mAdapter = new MyArrayAdapter<ImageItem, ImageItemView>(ProductCommentsFragment.this.getActivity()) {
                    @Override protected ImageItemView build(Context ctx) {
                        return null;
                    }

                    @Override public View getView(int i, View convertView, ViewGroup parent) {
                        View itemView = convertView;
                        if (convertView == null) {
                            itemView = LayoutInflater.from(getContext()).inflate(R.layout.my_square_rounded_imageview, null);
                        }
                        MyRoundedImageView imageView = (MyRoundedImageView) itemView.findViewById(R.id.imageView);
                        final ImageItem item = getItem(i);
                        // The view is registered with its full image URL before the thumbnail
                        // loads, so a tap can find it in imageViewsMap.
                        checkAndAddImageView(imageView, item.getImgSrc());
                        ProductCommentsFragment.this.displayImg(item.getThumbnailSrc(), imageView, DisplayImageOptionsConfig.pic_item);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                onImgClick(v, item);
                            }
                        });
                        return itemView;
                    }
                };
                return v;
            }

            // Flattens every image of every loaded comment, in list order, into one gallery and
            // finds the index of the tapped image. For example, with comment A holding a1 and a2
            // and comment B holding b1, tapping b1 counts a1 to 1 and a2 to 2; b1 matches and sets
            // checked before the increment, so position stays 2, which is b1's index in [a1, a2,
            // b1].
            public void onImgClick(View view, ImageItem item) {
                ArrayList<ImageShowActivity.OuterImageBean> list = new ArrayList<ImageShowActivity.OuterImageBean>();
                if (ENABLE_LOG) {
                    LogUtil.logi(TAG, "onImgClick  item.getImgSrc():" + item.getImgSrc());
                }

                int position = 0;
                String lastId = "";
                if (mTotalList != null) {
                    boolean checked = false;
                    for (Comment comment : mTotalList) {
                        List<String> imgs = comment.getImages();
                        if (ENABLE_LOG) {
                            LogUtil.logi(TAG, "onImgClick  imgs:" + imgs);
                        }
                        if (Tool.isEffective(imgs)) {
                            ImageView imgView = null;
                            for (String s : imgs) {
                                if (ENABLE_LOG) {
                                    LogUtil.logi(TAG, "onImgClick  url:" + s);
                                }
                                // Linear search of the map by URL; the first entry with an equal
                                // value supplies the source view.
                                Iterator<Map.Entry<ImageView, String>> it = imageViewsMap.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry<ImageView, String> entry = it.next();
                                    if (s.equals(entry.getValue())) {
                                        imgView = entry.getKey();
                                        break;
                                    }
                                }
                                ImageShowActivity.OuterImageBean bean = new ImageShowActivity.OuterImageBean(imgView, s, comment.getUsername(), comment.getContent());
                                list.add(bean);
                                // Matching is by URL, so when the same URL occurs twice, position
                                // stops at its first occurrence.
                                if (s.equals(item.getImgSrc())) {
                                    checked = true;
                                }
                                if (!checked) {
                                    position++;
                                }
                            }
                        }
                        // Ends as the id of the last comment in mTotalList; it goes to the viewer
                        // together with the product and the current tag type and id.
                        lastId = comment.getId();
                    }
                }

                if (ENABLE_LOG) {
                    LogUtil.logi(TAG, "onImgClick  position:" + position + ", list:" + list);
                }
                RouteTo.multImageShow(ProductCommentsFragment.this, list, position, productId, mTagType, mTagId, lastId);
            }

            // Rows of any other view type are left unbound.
            @Override protected void bind(Comment comment, View view, int i) {
                if (view instanceof PicCommentItemCardView) {
                    ((PicCommentItemCardView) view).bind(comment);
                }
            }
        };
        mTotalList = new ArrayList<Comment>();
    }

    /**
     * Keeps the map limited to views that report a non-zero screen position. The view is added if
     * it is placed, then every entry whose view reports (0,0) is pruned, then the view is put
     * again without any check. Because of that final put, the view just bound survives pruning
     * even before layout. Views are the keys, so a recycled view that is bound again replaces its
     * old URL.
     */
    private void checkAndAddImageView(ImageView imageView, String src) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        if (location[0] != 0 || location[1] != 0) {
            imageViewsMap.put(imageView, src);
        }
        Iterator<Map.Entry<ImageView, String>> it = imageViewsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ImageView, String> entry = it.next();
            int[] location2 = new int[2];
            entry.getKey().getLocationOnScreen(location2);
            if (location2[0] == 0 && location2[1] == 0) {
                it.remove();
            }
        }
        imageViewsMap.put(imageView, src);
    }

    @Override public void onDestroy() {
        ServiceNotification.getInstance().removeListener(mNotiListener);
        super.onDestroy();
    }

    /**
     * Also re-run by onRetryClick. The badge must be created first, because the product and cart
     * paths call updateCartIconInside, which returns early without it.
     */
    @AfterViews void init() {
        LogUtil.logi(TAG, "init  mProduct:" + mProduct);
        mBadge = new BadgeView(getActivity(), ivCart);
        mBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        mBadge.setIncludeFontPadding(false);
        mBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        // Badge offset of 16dp horizontally and 10dp vertically from the cart icon's top-right
        // corner.
        mBadge.setBadgeMargin(Tool.dip2px(getContext(), 16), Tool.dip2px(getContext(), 10));
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = Tool.dip2px(getContext(), 1);
        mBadge.setPadding(mBadge.getPaddingLeft(), padding, mBadge.getPaddingRight(), padding);

        Map<String, String> data = new HashMap<String, String>();
        data.put("product_id", String.valueOf(productId));
        catchCollectionAction("showComment", data);

        // A passed-in product is shown directly; otherwise the product is requested, unless
        // showExpire has already marked it off the shelf.
        if (mProduct != null) {
            loadProductDetail(mProduct);
        } else {
            if (isProductOffTheShelf) {
                showExpire(null);
            } else {
                requestProductInfo();
            }
        }

        // List and rating setup run whatever the outcome of the product path.
        initListandRate();
    }


    /**
     * Configures the tag layout and requests the tags, attaches the adapter and the scroll
     * listener, sets the empty-state texts, and then shows the rating from mCommentRate or
     * requests it.
     */
    private void initListandRate() {
        // 左对齐
        specFragLayout.setGravity(SpecFragLayout.Gravity.Left);
        // 上下的padding
        specFragLayout.setPaddingTopBottom(Tool.dip2px(getContext(), 4));
        // 设置水平的margin
        specFragLayout.setMarginHorSize(0);
        // 设置垂直的margin
        specFragLayout.setMarginVerRow(0);
        // 设置文字的大小
        specFragLayout.setTextSize(12);
        // 点击标签时按该标签重新加载评论列表
        specFragLayout.setOnSpecClickListener(new SpecFragLayout.onSpecClickListener() {
            @Override public void onSpecClick(Spec dataBean) {
                // Passing true makes reqList reset the page to 0 and clear both lists before
                // loading this tag.
                reqList(dataBean.getTagId(), dataBean.getTagType(), true);
            }
        });
        specFragLayout.setVisibility(View.VISIBLE);
        //获取评论标签
        reqCommentsTags();

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lvComments.setLayoutManager(lm);
        lvComments.setAdapter(mAdapter);
        // Removing the previous listener keeps repeated init calls from stacking listeners that
        // would each request the next page.
        if (mScrollListener != null) {
            lvComments.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (fab == null) {
                    return;
                }

                if (recyclerView instanceof MyBaseRecyclerView) {
                    MyBaseRecyclerView lv = (MyBaseRecyclerView) recyclerView;

                    // Offsets are in pixels. The button shows past 800 while scrolling down and
                    // hides under 600 while scrolling up; between those values it stays as it is,
                    // so small scrolls do not toggle it.
                    if (dy > 0 && !fab.isVisible() && recyclerView.computeVerticalScrollOffset() > 800) {
                        fab.show();
                    } else if (dy < 0 && fab.isVisible() && recyclerView.computeVerticalScrollOffset() < 600) {
                        fab.hide();
                    }

                    // onScrolled fires many times at the bottom, so isRequesting lets only one
                    // next-page request be in flight.
                    if (lv.isBottom() && !isRequesting){
                        reqListMore();
                    }
                }
            }
        };
        lvComments.addOnScrollListener(mScrollListener);

        tvGoodComment.setThickText("好评");
        tvEat.setThickText("口感");
        tvShow.setThickText("颜值");

        llEmpty.setBackgroundResource(R.color.background_white);
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_packag);
        tvEmptyTips.setText("还没有人评价过这个商品");
        tvEmptySubTips.setText("赶紧下单抢沙发");
        tvEmptySubTips.setVisibility(View.VISIBLE);

        // The button starts hidden, without an animation.
        fab.hide(false);

        // A checked box gets an orange card shadow; an unchecked box gets a transparent one.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                } else {
                    slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
            }
        });

        // mCommentRate outlives the views, so a rebuilt view shows the cached rating instead of
        // requesting it again.
        if (mCommentRate == null) {
            if (isAutoGetData) {
                getRateAsync(true);
            }
        } else {
            loadCommentsRate(mCommentRate);
        }
    }


    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onFragStop() {
        super.onFragStop();
    }

    @Override public void onFragResume() {
        // Refreshes the badge from the shared count each time the fragment resumes.
        updateCartIconInside(noti.getmPool().getCartNum());
        super.onFragResume();
    }

    @Override protected CharSequence getTitle() {
        return "商品评价";
    }

    @Override public View getLoadingView() {
        return llLoading;
    }

    /**
     * Returns false; the layout provides its own title and back bars.
     */
    @Override protected boolean isShowActionBar() {
        return false;
    }

    @UiThread
    void setRating(BaseRatingBar ratingBar, float rate) {
        ratingBar.setRating(rate);
    }

    @Click(R.id.tvGoodBarBack) void onActionBarBackClick() {
        back();
    }

    /**
     * Both views open the same menu below llMore; the popup is created focusable, so it takes
     * input until an item dismisses it.
     */
    @Click({R.id.tvNormalBarBack, R.id.llBack}) void onActionBarRightClick() {
        View popupView = LayoutInflater.from(this.getContext()).inflate(R.layout.product_detail_popwindow, null);
        final PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.bg_popwindow_90black));
        pw.showAsDropDown(llMore);
        popupView.findViewById(R.id.llHome).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pw.dismiss();
                RouteTo.mainHome(ProductCommentsFragment.this);
            }
        });
        popupView.findViewById(R.id.llSearch).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pw.dismiss();
                RouteTo.search(ProductCommentsFragment.this);
            }
        });
        popupView.findViewById(R.id.llCategory).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pw.dismiss();
                RouteToHomeTab.category(getMainActivity());
            }
        });
        popupView.findViewById(R.id.llonlineservice).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Customer service and share both require login; the popup closes on either path.
                if (!checkLogin()) {
                    login();
                    pw.dismiss();
                    return;
                }
                gotoCustomService();
                pw.dismiss();
            }
        });
        popupView.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!checkLogin()) {
                    login();
                    pw.dismiss();
                    return;
                }
                onShareClick();
                pw.dismiss();
            }
        });
    }

    /**
     * Returns without action when there is no activity, no product or no product items. The
     * description is the product name, a space, then the price and volume joined by "元/"; the
     * first photo's large image is used, and the path carries the product and store ids.
     */
    void onShareClick() {
        if (getActivity() == null) {
            return;
        }
        if (mProduct == null) {
            return;
        }

        if (!Tool.isEffective(mProduct.getProductItems())) {
            return;
        }
        StringBuilder name = new StringBuilder(mProduct.getProduct().product_name)
                .append(" ").append(mProduct.getPrice() + "元/" + volume);
        String id = productId + "";
        List<Photo> photos = mProduct.getPhoto();
        String imgUrl = "";
        if (Tool.isEffective(photos)) {
            imgUrl = photos.get(0).getBigImage();
        }

        String pageUrl = mProduct.getShare_url();
        String shareProgramPath = "pages/goods/detail/index?product_id=" + productId + "&" + "store_id=" + mProduct.getProduct().getStoreId();
        share("天天果园推荐", name.toString(), pageUrl, imgUrl, shareProgramPath, id, false);
    }

    /**
     * The productId parameter shadows the field. The flag picks between two openShare arguments;
     * onShareClick, the only caller here, passes false.
     */
    private void share(String title, String desc, String pageUrl, String imgUrl, String shareProgramPath, final String productId, boolean isShare2Timeline) {
        ShareResource shareResource = new ShareResource(title, desc, pageUrl, imgUrl);
        shareResource
                .setWebpageUrl(pageUrl)
                .setPath(shareProgramPath)
                .setUserName("YOUR_MINI_PROGRAM_ID");
        ShareService shareService = new ShareService(getActivity(), shareResource, this);
        shareService.registerListener(new ShareListener(this, ShareListener.SocialShareType.PRODUCT, productId));
        if (isShare2Timeline) {
            shareService.openShare(4);
        } else {
            shareService.openShare(120);
        }
    }

    /**
     * After a successful login the login fragment is closed if it is resumed; the action that
     * asked for the login is not repeated.
     */
    void login() {
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override public void onSuccess(LoginFragment lf) {
                if (lf != null && lf.isResumed()) {
                    lf.back();
                }
            }
        });
    }

    @Click(R.id.tvCustomService) void onCustomServiceClick() {
        addCollectionPoint("detailToCustom", null);
        gotoCustomService();
    }

    /**
     * A shared cart count of zero or less leaves the tap with no effect.
     */
    @Click(R.id.llCart) void onCartClick() {
        int cartCount = noti.getmPool().getCartNum();
        LogUtil.logi(TAG, "onCartClick  cartCount:" + cartCount);
        if (cartCount <= 0) {

            return;
        }
        RouteTo.cart(getRoutoFrom(), fragmentFrom);
    }

    /**
     * Re-runs all of init, so the tags request, adapter attach and analytics event repeat as well.
     */
    @Click(R.id.tvRetry) void onRetryClick() {
        llFailed.setVisibility(View.GONE);
        init();
    }

    /**
     * Reads a bundled JSON file and parses it with Gson on a worker thread; loadProductDetail then
     * moves to the UI thread.
     */
    @Background void getLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "product/getProductInfo/2018_4_10_has_promotion_and_coupon.json");
        ProductDetailResponse productDetail = new Gson().fromJson(jsonStr, ProductDetailResponse.class);
        loadProductDetail(productDetail);
    }

    /* 评论tag */
    private void reqCommentsTags() {
        // Each tag label is the name and count joined by a space, so a tag named Fresh with count
        // 12 reads "Fresh 12"; the Spec also keeps the type and id that reqList needs.
        CommentService.ProductCommentTag request = new CommentService.ProductCommentTag(productId);
        postReq(request, new BaseRequestListener<CommentsTagResponse>() {
            @Override public void onSuccess(CommentsTagResponse tagsRsp) {
                List<CommentsTagResponse.DataEntity> tags = tagsRsp.getData();
                // A null or empty tag list leaves the layout unchanged.
                if (!Tool.isEffective(tags)) {
                    return;
                }

                List<Spec> list = new ArrayList<>();
                StringBuilder sb = null;
                for (CommentsTagResponse.DataEntity tag : tags) {
                    sb = new StringBuilder();
                    sb.append(tag.getName()).append(" ").append(tag.getNum());
                    list.add(new Spec(sb.toString(), tag.getTagType(), tag.getTagId()));
                }
                if (Tool.isEffective(list)) {
                    // The first tag is marked checked so it appears selected.
                    list.get(0).isChecked = true;
                    // The response can come back after the views are gone.
                    if (specFragLayout != null) {
                        specFragLayout.setSpecs(list);
                    }
                }
            }
        });
    }

    /**
     * Loads the next page of whichever tag was requested last.
     */
    private void reqListMore(){
        reqList(mTagId, mTagType, false);
    }

    /**
     * Zero-based page index, reset to 0 by a tag click and incremented before each next-page
     * request.
     */
    private int mPageIndex = 0;

    /**
     * Stores the tag as current, so later pages and the image viewer use it. Choosing a tag clears
     * both lists at once and shows the loading view; a next page loads without it.
     */
    private void reqList(String tagId, String tagType, boolean isTag) {
        mTagId = tagId;
        mTagType = tagType;
        boolean isShowLoadingView = true;
        if (isTag) {
            mPageIndex = 0;
            mAdapter.clear();
            mTotalList.clear();
        } else {
            mPageIndex++;
            isShowLoadingView = false;
        }
        getPicCommentsAsync(mTagType, mTagId, isShowLoadingView);
    }

    private String mTagType;
    private String mTagId;

    private boolean isRequestData = false;

    /**
     * Set before posting and cleared on success or failure; the scroll listener checks it.
     */
    private boolean isRequesting = false;

    void getPicCommentsAsync(String tagType, String tagId, boolean isShowLoadView) {
        // 按页请求该标签下的评论，每页20条，页码从0开始
        CommentService.ProductComments request = new CommentService.ProductComments(productId, 20, mPageIndex, tagType, tagId);
        isRequesting = true;
        // The last argument is the request key, formed by string concatenation: productId 42,
        // tagType "1" and tagId "7" give "4217".
        postReq(request, new BaseRequestListener<CommentListResponse>() {
            @Override public void onSuccess(CommentListResponse rsp) {
                List<Comment> list = rsp.getData();
                if (MySimpleRecyclerAdapter.ENABLE_LOG) {
                    LogUtil.logd(TAG, "getPicCommentsAsync onSuccess :: commentList = " + list);
                }
                // Cleared before loadData so the next bottom scroll can request again.
                isRequesting = false;
                loadData(list);
            }

            @Override public void onFailed(SpiceException e) {
                super.onFailed(e);
                isRequesting = false;
            }
        }, isShowLoadView, (productId + tagType + tagId));
        LogUtil.logi(TAG, "getPicCommentsAsync :: getPicCommentsAsync end");
    }

    /**
     * The loading view is hidden before the view check, so it goes away even if the list no longer
     * exists. The "no more comments" tip shows only when a page comes back empty while the adapter
     * already holds items: an empty page after 40 loaded items shows it, and an empty first page
     * does not.
     */
    @UiThread void loadData(List<Comment> list) {
        hideLoadingView();
        if (lvComments == null) {
            return;
        }
        // Holds only the most recent page.
        mList = list;
        mAdapter.addList(list);
        mTotalList.addAll(list);
        if (mAdapter.getAllList().isEmpty() || !list.isEmpty()) {
        } else {
            showTips("没有更多评论了");
        }
    }

    private CommentsRateInfo mCommentRate;
    private List<Comment> mList;

    /**
     * A failure shows the failure view, whose retry runs init again.
     */
    private void getRateAsync(boolean isShowLoadingView) {
        LogUtil.logi(TAG, "getRateAsync  isShowLoading:" + isShowLoadingView);
        CommentService.ProductCommentRate request = new CommentService.ProductCommentRate(productId);
        postReq(request, new BaseRequestListener<CommentsRateInfoResponse>() {
            @Override public void onSuccess(CommentsRateInfoResponse response) {
                LogUtil.logi(TAG, "getRateAsync onSuccess  response:" + response);
                CommentsRateInfo rate = response.getData();
                loadCommentsRate(rate);
            }

            @Override public void onFailed(SpiceException e) {
                super.onFailed(e);
                LogUtil.logi(TAG, "getRateAsync onFailed  ");
                showError();
            }
        }, isShowLoadingView);
    }

    @UiThread
    public void loadCommentsRate(CommentsRateInfo rateInfo) {
        // Cached before the view check, so a result that arrives after the views are gone is
        // reused by the next initListandRate.
        mCommentRate = rateInfo;
        if (tvRateValue == null) {
            return;
        }
        LogUtil.logi(TAG, "loadCommentsRate  commentRate:" + rateInfo);
        if (rateInfo != null) {
            // A rating that says there are no comments, or a null rating, leads to the empty
            // state.
            if (!rateInfo.isHasCommments()) {
                showEmpty();
            } else {
                LogUtil.logi(TAG, "loadCommentsRate  commentRate.getGood():" + rateInfo.getGood());
                tvRateValue.setText(rateInfo.getGood() + "%");
                // The good value is shown as text and truncated for the ring: "92.7" shows "92.7%"
                // with progress 92.
                circleProgressBar.setProgress((int) Tool.parseDouble(rateInfo.getGood()));
                LogUtil.logi(TAG, "loadCommentsRate commentRate.getStarEat():" + rateInfo.getStarEat() + ", commentRate.getStarShow():" + rateInfo.getStarShow());

                // Star values are parsed to floats and mapped through AppConfig.getStarNum before
                // they are set.
                setRating(rbStarEat, AppConfig.getStarNum(Tool.parseFloat(rateInfo.getStarEat())));
                setRating(rbStarShow, AppConfig.getStarNum(Tool.parseFloat(rateInfo.getStarShow())));
            }
        } else {
            showEmpty();
        }
    }

    /**
     * Sets a zero rate and the no-comment label, shows the empty view and collapses the header so
     * it cannot be expanded.
     */
    @UiThread void showEmpty() {
        LogUtil.logi(TAG, "showEmpty  ");
        if (tvRateValue == null) {
            return;
        }
        tvRateValue.setText("0%");
        tvGoodComment.setThickText("无评论");

        llEmpty.setVisibility(View.VISIBLE);
        setExpandEnabled(false);
    }

    private void setExpandEnabled(boolean enabled) {
        // 设置appBarLayout 可展开OR不可展开
        appBarLayout.setExpanded(enabled, false);
        appBarLayout.setActivated(enabled);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // With SCROLL set, the header scrolls away with the list until collapsed; without it,
        // AppBarLayout ignores the other flags and the header stays fixed. Setting the params
        // again makes the change take effect.
        if (enabled) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the argument value; a call after init does not request anything again.
     */
    protected void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Requests the detail with the key "productInfo" plus the id. Response code 300 is taken as
     * off the shelf and consumed by returning true; any other code goes to the default handling.
     */
    private void requestProductInfo() {
        LogUtil.logi(TAG, "requestProductInfo :: productId:" + productId + ", storeId:" + storeId);
        ProductService.ProductInfo request = new ProductService.ProductInfo(productId, storeId);
        postReq(request, new BaseRequestListener<ProductDetailResponse>() {
            @Override public void onSuccess(ProductDetailResponse response) {
                LogUtil.loge(TAG, "requestProductInfo onSuccess :: ");
                loadProductDetail(response);
            }

            @Override public void onFailed(SpiceException e) {
                LogUtil.loge(TAG, "requestProductInfo onFailed :: fetchRSException(spiceException).getCode():" + fetchRSException(e).getCode());
                showError();
            }

            @Override public boolean parseError(RSServiceException rs) {
                if (rs.getCode() == 300) {
                    showExpire(rs.getMessage());
                    return true;
                }
                return super.parseError(rs);
            }
        }, true, "productInfo" + productId);
    }

    /**
     * Does nothing once detached. Otherwise it sets the off-the-shelf flag, calls showToolBar,
     * which hides llBack and llTitleBar, then refreshes the cart badge and the action bar.
     */
    @UiThread void showExpire(String msg) {
        LogUtil.loge(TAG, "showExpire :: msg:" + msg);
        if (getActivity() == null) {
            return;
        }
        isProductOffTheShelf = true;

        showToolBar();

        showCart();

        refreshActionBar();
    }

    /**
     * Without login, it routes to login and reloads the product after success instead of sending
     * the alert. On code 200 it shows the server message, sets the product alert to "1" or "0",
     * redraws the button and sends a hardware message; failures are ignored.
     */
    private void requestProductAlert(boolean isNeedAlert) {
        if (!checkLogin()) {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override public void onSuccess(LoginFragment lf) {
                    if (lf != null && lf.isResumed()) {
                        lf.back();
                    }
                    requestProductInfo();
                }
            });
            return;
        }
        String warehouseId = storeId;
        MemberService.AlertProduct request = new MemberService.AlertProduct(productId + "", warehouseId, isNeedAlert);
        postReq(request, new BaseRequestListener<GeneralResponse>() {
            @Override public void onSuccess(GeneralResponse response) {
                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                if (response.getCode() == 200) {
                    showTips(response.getMsg());
                    if (isNeedAlert) {
                        // mProduct is non-null here because onAddToCart, the only caller, returns
                        // early without it.
                        mProduct.setAlert("1");
                    } else {
                        mProduct.setAlert("0");
                    }
                    updateBtnCart(mProduct);
                    HardWare.getInstance(ProductCommentsFragment.this.getContext()).sendMessage(16711695);
                }
            }

            @Override public void onFailed(SpiceException e) {

            }
        }, true, "AlertProduct" + productId);
    }


    private void showToolBar() {
        llBack.setVisibility(View.GONE);
        llTitleBar.setVisibility(View.GONE);
    }

    private void showCart() {
        updateCartIconInside(noti.getmPool().getCartNum());
    }

    /**
     * Shows the failure view only while the activity is attached.
     */
    @UiThread void showError() {
        if (getMainActivity() == null) {
            return;
        }
        if (llFailed != null) {
            llFailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to loadProductDetailThis, which is also posted to the UI thread.
     */
    @UiThread void loadProductDetail(ProductDetailResponse productDetail) {
        loadProductDetailThis(productDetail);
    }

    @UiThread void loadProductDetailThis(ProductDetailResponse productDetail) {
        // Stored before the view check so the data is kept even when the views are gone.
        mProduct = productDetail;
        if (llCartArea == null) {
            return;
        }
        if (productDetail == null) {
            showError();
            return;
        }
        LogUtil.logi(TAG, "loadProductDetail  productDetail.getStock():" + productDetail.getStock());
        // Resets the bar to visible and enabled before the seckill branch can hide or disable it.
        llCartArea.setVisibility(View.VISIBLE);
        shadowAboveCartArea.setVisibility(View.VISIBLE);

        tvBottom.setVisibility(View.GONE);
        llCart.setVisibility(View.VISIBLE);

        llCartArea.setEnabled(true);

        LogUtil.logi(TAG, "loadProductDetail  isSecKill():" + productDetail.isSecKill());
        // Each time is read as a number first; when parseLong yields 0, it is parsed as a date and
        // the milliseconds are divided by 1000 to give seconds. If isTimeAlive holds for the start
        // time, the state is WaitStart; otherwise the end time chooses between WaitEnd or NoStock
        // and End.
        if (productDetail.isSecKill()) {
            boolean isTimeAlive = false;
            ProductCountdown countdown = productDetail.getCountdown();
            long startTime = Tool.parseLong(countdown.getStartTime());
            if (startTime == 0) {
                startTime = DateUtil.parseDateLong(countdown.getStartTime()) / 1000L;
            }
            long currentTime = Tool.parseLong(countdown.getCurrentTime());
            if (currentTime == 0) {
                currentTime = DateUtil.parseDateLong(countdown.getCurrentTime()) / 1000L;
            }

            if (DateUtil.isTimeAlive(currentTime, startTime)) {
                secKillState = WaitStart;
            } else {
                long endTime = Tool.parseLong(countdown.getEndTime());
                LogUtil.logi(TAG, "loadProductDetail  endTime:" + endTime);
                if (endTime == 0) {
                    endTime = DateUtil.parseDateLong(countdown.getEndTime()) / 1000L;
                }
                isTimeAlive = DateUtil.isTimeAlive(currentTime, endTime);
                if (isTimeAlive) {
                    LogUtil.logi(TAG, "loadProductDetail  isTimeAlive:" + isTimeAlive);

                    ProductAct secKill = productDetail.getSecKill();
                    // Stock of zero or less means NoStock. With no seckill object, the state keeps
                    // its previous value.
                    if (secKill != null) {
                        int num = Tool.parseInt(secKill.getStock());
                        if (num <= 0) {
                            secKillState = NoStock;
                        } else {
                            secKillState = WaitEnd;
                        }
                    }
                } else {
                    LogUtil.logi(TAG, "loadProductDetail  isTimeAlive:" + isTimeAlive);
                    secKillState = End;
                }
            }
            updateSecKillState();
        } else {
            updateBtnCart(productDetail);
        }

        LogUtil.logi(TAG, "loadProductDetail  orderType:" + orderType);

        showCart();
    }

    /**
     * Uses mCommentsRateInfo when it is cached and requests it otherwise; loadCommentsRateInfo
     * only logs, so the header is not touched on this path.
     */
    public void showCommentsRate() {
        if (mCommentsRateInfo != null) {
            loadCommentsRateInfo(mCommentsRateInfo);
        } else {
            requestCommentsRate();
        }
    }

    public void requestCommentsRate() {
        LogUtil.logi(TAG, "requestCommentsRate :: ");

        CommentService.ProductCommentRate request = new CommentService.ProductCommentRate(productId);
        // Cached request keyed "ProductCommentRate" plus the id, sent without the loading view.
        postReqWithCache(request, new BaseRequestListener<CommentsRateInfoResponse>() {
            @Override public void onSuccess(CommentsRateInfoResponse commentsRateInfoResponse) {
                LogUtil.logi(TAG, "requestCommentsRate onSuccess  info:" + commentsRateInfoResponse);
                mCommentsRateInfo = commentsRateInfoResponse.getData();
                loadCommentsRateInfo(commentsRateInfoResponse.getData());
            }

            @Override public void onFailed(SpiceException e) {
                super.onFailed(e);
                LogUtil.logi(TAG, "requestCommentsRate onFailed");
            }
        }, false, "ProductCommentRate" + productId);
    }

    @UiThread void loadCommentsRateInfo(CommentsRateInfo info) {
        LogUtil.logi(TAG, "loadCommentsRateInfo  info:" + info);
    }

    private final void setCartButton(boolean instantBuy) {
    }

    /**
     * A positive count shows the active icon with the count on the badge; zero shows the inactive
     * icon and hides the badge; a negative count changes neither. Every case reaches
     * super.updateCartIcon.
     */
    @UiThread void updateCartIconInside(int quantity) {
        if (getMainActivity() == null || mBadge == null || llCartArea == null || ivCart == null) {
            return;
        }

        llCart.setVisibility(View.VISIBLE);
        if (quantity > 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText("" + quantity);
            mBadge.show(true);
        } else if (quantity == 0) {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        }
        super.updateCartIcon(quantity);
    }


    /**
     * The success tip shows even when the response has no cart; a count that is present updates
     * both the badge and the shared notification.
     */
    @UiThread void showCartNotification(final CartV2 cartV2) {
        if (getMainActivity() == null) {
            return;
        }
        hideLoadingView();
        showTips("成功加入购物车");
        if (cartV2 != null && cartV2.getCart() != null) {
            updateCartIconInside(cartV2.getCart().getCount());
            noti.updateCartNum(cartV2.getCart().getCount(), false);
        }
    }

    public CommentsRateInfo getCommentsRateInfo() {
        return mCommentsRateInfo;
    }

    /**
     * Lets outside callers push a new state. NoStock cannot be left, and the same state is
     * ignored; for example, going from WaitEnd to End hides the cart and disables the bar.
     */
    public void updateSecKillState(int state) {
        if (secKillState == NoStock) {
            return;
        }
        if (state == secKillState) {
            return;
        }
        secKillState = state;
        updateSecKillState();
    }

    public int getSecKillState() {
        return secKillState;
    }

    /**
     * WaitStart and WaitEnd redraw the cart button; End and NoStock hide the cart and show a
     * message. Any other value, such as the initial 0, changes nothing.
     */
    private void updateSecKillState() {
        LogUtil.logi(TAG, "updateSecKillState  secKillState:" + secKillState);
        if (secKillState == WaitStart) {
            llCart.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.GONE);
            llCartArea.setEnabled(true);
            updateBtnCart(mProduct);
        } else if (secKillState == WaitEnd) {
            llCart.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.GONE);
            llCartArea.setEnabled(true);
            updateBtnCart(mProduct);
        } else if (secKillState == End) {
            llCart.setVisibility(View.GONE);
            tvBottom.setVisibility(View.VISIBLE);
            llCartArea.setEnabled(false);
            tvBottom.setText("本次活动已结束");
        } else if (secKillState == NoStock) {
            llCart.setVisibility(View.GONE);
            tvBottom.setVisibility(View.VISIBLE);
            llCartArea.setEnabled(false);
            tvBottom.setText("来晚一步哟,该商品已经被秒完啦!");
        }
    }

    /**
     * 更新购物车按钮
     */
    private void updateBtnCart(ProductDetailResponse product) {
        // With real stock at zero or less, the button becomes a reminder button whose label
        // depends on isSetAlert; otherwise it adds to the cart, with the gift button and a shorter
        // background only for present products. onAddToCart branches on these exact labels, so
        // both must change together. The button is enabled on every path.
        LogUtil.logi(TAG, "updateBtnCart  productDetail:" + product);
        if (product == null || btnCart == null) {
            return;
        }
        if (product.getRealStock() <= 0) {
            LogUtil.logi(TAG, "updateBtnCart  productDetail.isSetAlert():" + product.isSetAlert());
            setCartButton(false);
            if (product.isSetAlert()) {
                btnCart.setThickText("已设置提醒");
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart_notice_done);
                btnCart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
            } else {
                btnCart.setThickText("到货提醒");
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart_notice);
                btnCart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else {
            LogUtil.logi(TAG, "updateBtnCart  productDetail.isPresent():" + product.isPresent());
            btnCart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            if (product.isPresent()) {
                btnSendGift.setVisibility(View.VISIBLE);
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart);
                setCartButton(true);
            } else {
                btnSendGift.setVisibility(View.GONE);
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart_long);
                setCartButton(false);
            }
            btnCart.setThickText("加入购物车");
        }
        btnCart.setEnabled(true);
    }

    private void gotoCustomService() {

        // Shows a tip until mProduct is loaded; its photo and store id are read before the login check.
        if (mProduct == null) {
            showTips("商品详情还未加载成功，请稍等");
            return;
        }
        List<Photo> photos = mProduct.getPhoto();
        String iamgeUrl = "";
        if (Tool.isEffective(photos)) {
            iamgeUrl = photos.get(0).getThumb();
        }
        LogUtil.loge("zhangsan", "productcontenttabfragment" + productId);
        if (!checkLogin()) {
            login();
            return;
        }
        // Falls back to store "1" when the product's store id is empty; the chat then gets "42,1"
        // for product 42.
        String storeId = "1";
        if (!TextUtils.isEmpty(mProduct.getProduct().getStoreId())) {
            storeId = mProduct.getProduct().getStoreId();
        }
        RouteTo.toChat(this,
                mProduct.getProduct().product_name,
                iamgeUrl,
                mProduct.getPrice(),
                volume,
                productId + "," + storeId);
    }

    @Click(R.id.fab) void fab() {
        // Jumps to the top and expands the header; the synthetic cancel event stops any touch the
        // list is still tracking, then the button hides without an animation.
        scrollToTop(lvComments);
        // 取消列表当前的触摸事件
        lvComments.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

        fab.hide(false);
    }

    /**
     * scrollToPosition jumps without a smooth scroll, while the header expands with an animation.
     */
    @UiThread void scrollToTop(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        rv.scrollToPosition(0);
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Holds the measure of the latest flight path; the animator's update listener reads it every
     * frame.
     */
    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];//将本来创建到这里的currentPosition传到mPathMeasure.getPosTan中
    /**
     * The flying dot from the last add; the next add removes it if it is still attached.
     */
    private ImageView vMove;

    /**
     * Branches on the button label: the arrival-reminder label sets an alert, the already-set
     * label cancels it, and anything else adds one unit. The item uses productId as both price id
     * and id, the parsed price, a count of 1 and type "normal"; the flight animation starts before
     * the request and runs whatever the result.
     */
    @Click(R.id.btnCart) public void onAddToCart() {
        LogUtil.logi(TAG, "onAddToCart mProduct:" + mProduct);
        if (mProduct == null) {
            showTips("商品详情还未加载成功，请稍等");
            return;
        }
        if (btnCart.getText().toString().contains("到货提醒")) {
            requestProductAlert(true);
            addCollectionPoint("arrivalNotice");
            return;
        } else if (btnCart.getText().toString().contains("已设置提醒")) {
            requestProductAlert(false);
            return;
        }

        final Product cart = new Product();
        cart.setPrice_id(productId);
        cart.setPrice(Tool.parseDouble(mProduct.getPrice()));
        cart.setId(productId);
        cart.setCount(1);
        cart.setTypes("normal");

        addtocar(btnCart);
        CartService.addV2 request = new CartService.addV2(cart);
        postReq(request, new BaseRequestListener<CartV2>() {
            @Override public void onSuccess(CartV2 cartV2) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("product_id", String.valueOf(productId));
                catchCollectionAction("addToCart", data);
                showCartNotification(cartV2);
            }

            @Override public void onFailed(SpiceException e) {
                super.onFailed(e);
            }

            // Adds the product name to the add_to_cart event when the product and its inner
            // product are present.
            @Override public void sendEvent() {
                HashMap<String, String> data = new HashMap<String, String>();
                if (mProduct != null && mProduct.getProduct() != null) {
                    data.put("name", mProduct.getProduct().product_name);
                }
                super.sendEvent("add_to_cart", data);
            }
        }, false);
    }


    @Click(R.id.btnSendGift) void onSendGiftClick() {
        LogUtil.logi(TAG, "onSendGiftClick  productId:" + productId);
        // Opens the gift mini program on the product detail page, passing the id as pid.
        String path = "pages/goods/detail/index?pid=" + productId;
        String appId = "YOUR_GIFT_MINI_PROGRAM_ID";
        Tool.launchMiniProgram(getContext(), appId, path, myPref);
    }

    /**
     * The empty handler still makes the loading overlay clickable, so taps on it do not reach the
     * views underneath.
     */
    @Click(R.id.llLoading) void onLoadingClick() {
    }

    /**
     * 添加购物车 设置动画
     *
     * @param view 动画起点所在的按钮
     */
    private void addtocar(View view) {
        if (view == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        // Clears and removes a dot left from an earlier add before a new one is made.
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }
        vMove = new ImageView(getActivity());
        vMove.setImageDrawable(getResources().getDrawable(R.drawable.sign));
        int side = 12;
        int px = Tool.dip2px(getContext(), side);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px, px);
        vMove.setLayoutParams(layoutParams);
        // Returns before the dot is added, so nothing shows when the cart icon is missing.
        if (ivCart == null) {
            return;
        }
        llWholeLayout.addView(vMove);
        final ImageView moving = vMove;
        int[] startLocation = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        btnCart.getLocationOnScreen(startLocation);//这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        int startX = startLocation[0];
        int startY = startLocation[1];
        // The start is the button's horizontal center, raised by half its height; only btnCart is
        // passed in, so view and btnCart are the same.
        startX += view.getWidth() / 2;
        startY -= view.getHeight() / 2;
        int[] endLocation = new int[2];// 存储购物车的坐标
        mBadge.getLocationOnScreen(endLocation);// 购物车的坐标
        int endX = endLocation[0];
        int endY = endLocation[1];
        // The end is the badge's horizontal center, raised by half its height.
        endX += mBadge.getWidth() / 2;
        endY -= mBadge.getHeight() / 2;
        // 直接传入对应的坐标创建出贝塞尔曲线的起点和终点
        Path path = new Path();
        path.moveTo(startX, startY);
        int px2 = Tool.dip2px(getContext(), 50);
        // The control point lies midway across and 50dp above the start, which makes the path arc
        // upward. With a start at (100, 1800), an end at (900, 100) and 50dp at 150px, the control
        // point is (500, 1650).
        path.quadTo((endX + startX) / 2, startY - px2, endX, endY);

        // 使用PathMeasure类来测量曲线,将上面的path传入
        mPathMeasure = new PathMeasure(path, false);

        // 属性动画
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        mValueAnimator.setDuration(400);
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
        // 获取当前点坐标并设置给view
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float currentPosition = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(currentPosition, mCurrentPosition, null);// mCurrentPosition此时就是中间距离点的坐标值
                // The point is applied as a translation from the dot's layout position at the
                // top-left of llWholeLayout.
                moving.setTranslationX(mCurrentPosition[0]);
                moving.setTranslationY(mCurrentPosition[1]);
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animation) {
                // The views may be gone when the animation ends.
                if (llWholeLayout == null) {
                    return;
                }
                llWholeLayout.removeView(moving);
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
        mValueAnimator.start();
    }

    /**
     * Source-only marker with no members; the int constants above hold the actual states.
     */
    @Retention(RetentionPolicy.SOURCE) public @interface SecKillState {
    }
}
