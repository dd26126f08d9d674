/*
 * Renders one list row for a product, an order line, an after-sales line or a cart-promotion line,
 * choosing which child views show and where they sit from the ProductAdapter's viewType. The
 * ProductAdapter constructors copy fields from several source models into one Product subclass and
 * fix its viewType. bind(ProductAdapter, int) stores that adapter, fills the shared views, then
 * runs the matching viewType branch, and some branches call setPrice, which through
 * showPlusPriceStyle swaps which price widget carries the member price. The click handlers and
 * refreshPrice read the stored adapter, so bind(ProductAdapter) must run first, while
 * bind(Product) is a separate lighter path that never stores an adapter. Listeners are set
 * separately, and taps on the cart icon, the notice text, the comment button or the row are
 * forwarded to them.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV2;
import com.welrirex.teltavia.service.models.CartPmtExchangeDetailV2;
import com.welrirex.teltavia.service.models.OrderDetailItem;
import com.welrirex.teltavia.service.models.OrderProduct;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.product_item)
public class ProductItemView extends RelativeLayout implements ItemView<ProductItemView.ProductAdapter> {

    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView ivType;
    @ViewById
    TextView car_tag ;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvProductDesc;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvDeTag;
    @ViewById
    LinearLayout llForOrder;
    @ViewById
    RelativeLayout llContent;
    @ViewById
    TextView tvProductWeight;
    @ViewById
    LinearLayout ll_poLiner;

    @ViewById
    TextView product_spec_new;

    @ViewById
    View ll_arrive_notice;

    @ViewById
    TextView tv_arrive_notice;

    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvComment;
    @ViewById
    LinearLayout llDeliveryType;
    @ViewById
    TextView tvDeliveryType;
    @ViewById
    ImageView ivCart;
    @ViewById
    PriceTextView ptvSubPrice;
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    TextView tvPlusTag;
    /**
     * The pixel value Tool.dip2px gives for 6 dp, computed once in init. In plus style it is
     * tvPlusTag's bottom margin, and otherwise half of it (integer division, so 13 becomes 6) is
     * the bottom padding of product_spec_new.
     */
    private int plusTagBottomMargin;

    @ViewById
    TextView tvHasLuxiaotian;

    @ViewById
    HorizontalScrollView scrollView;

    /**
     * The adapter from the last bind(ProductAdapter) call, read by addToCart, arrive_notice and
     * refreshPrice, so those need a bind first; bind(Product) leaves it unchanged.
     */
    private ProductAdapter mProductAdapter;
    private OnCartListener mOnCartListener;
    private ReportIssueListener mReportIssueListener;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Flattens different source models into Product fields plus the extra public fields below, and
     * records a viewType that picks which branch of bind renders it.
     */
    public static class ProductAdapter extends Product {
        /**
         * Selects the branch in bind(ProductAdapter, int); a value with no branch there gets only
         * the common setup at the top of bind.
         */
        public ProductItemViewType viewType;

        public String groupTitle;

        public String timeStr;

        public String tag;

        /**
         * Shown in tvAmount as "x" followed by the number; it stays 0 for constructors that never
         * set it, which then display "x0".
         */
        public int Qty;

        public int product_type;

        public int productId;

        public Object product;

        public Banner banner;

        public String outofmoney;

        public String weight;

        public String delivery_desc;

        public String quality_complaints_id;
        /**
         * Public flags and limits copied by callers; bind does not read them.
         */
        public boolean isShowCar;

        public boolean isChecked;

        public String unit ;

        public int buy_limit;

        private CountDownTimer timer;
        private String timerTitle;
        private int timerTextColorId;
        private long time;
        private boolean isFlashStart = true;
        //是否可调换
        private boolean isExchange = true;

        /**
         * Catalog row. Besides the shared catalog fields it copies vip_price, which bind passes to
         * setPrice. It does not copy is_hidecart, sale or setAlert, so the PRODUCT branch sees
         * whatever Product starts with for those.
         */
        public ProductAdapter(Product product) {
            viewType = ProductItemViewType.PRODUCT;
            setId(product.getId());
            setPrice(product.getPrice());
            setProduct_name(product.getProduct_name());
            setPhoto(product.getPhoto());
            setPrice_id(product.getPrice_id());
            setVolume(product.getVolume());
            setTypes(product.getTypes());
            setProduct_no(product.getProduct_no());
            setStock(product.getStock());
            setStore_id(product.getStore_id());
            setOld_price(product.getOld_price());
            setMaxgifts(product.getMaxgifts());
            setProduct_desc(product.getProduct_desc());
            setCart_tag(product.getCart_tag());
            setDeliverType(product.getDeliverType());
            setPromotion_tag(product.getPromotion_tag());
            setCart_tag_list(product.getCart_tag_list());
            setVip_price(product.getVip_price());
        }

        /**
         * Search row. It copies the same fields as the catalog constructor plus is_hidecart,
         * use_store, sale and setAlert, which drive the cart icon, the flash-sale price and the
         * arrival-reminder notice in bind.
         */
        public ProductAdapter(Product product, String searchKeyword) {
            viewType = ProductItemViewType.SEARCH_PRODUCT;
            setId(product.getId());
            setPrice(product.getPrice());
            setProduct_name(product.getProduct_name());
            setPhoto(product.getPhoto());
            setPrice_id(product.getPrice_id());
            setVolume(product.getVolume());
            setTypes(product.getTypes());
            setProduct_no(product.getProduct_no());
            setStock(product.getStock());
            setStore_id(product.getStore_id());
            setOld_price(product.getOld_price());
            setMaxgifts(product.getMaxgifts());
            setProduct_desc(product.getProduct_desc());
            setCart_tag(product.getCart_tag());
            setDeliverType(product.getDeliverType());
            setPromotion_tag(product.getPromotion_tag());
            setIs_hidecart(product.getIs_hidecart());
            setUse_store(product.getUse_store());
            setSale(product.getSale());
            setSetAlert(product.getSetAlert());
            setCart_tag_list(product.getCart_tag_list());
            setVip_price(product.getVip_price());
        }

        /**
         * Generic row for a caller-chosen type. It copies no vip_price, sale or setAlert.
         */
        public ProductAdapter(Product product, ProductItemViewType productItemViewType) {
            viewType = productItemViewType;
            setId(product.getId());
            setPrice(product.getPrice());
            setProduct_name(product.getProduct_name());
            setPhoto(product.getPhoto());
            setPrice_id(product.getPrice_id());
            setVolume(product.getVolume());
            setOld_price(product.getOld_price());
            setMaxgifts(product.getMaxgifts());
            setStore_id(product.getStore_id());
            setPromotion_tag(product.getPromotion_tag());
            // This override must come after the setVolume above, because for PRODUCT_FIND the SKU
            // title replaces the volume and is_hidecart "1" later hides the cart icon in that
            // branch.
            if (productItemViewType == ProductItemViewType.PRODUCT_FIND) {
                setIs_hidecart("1");
                setVolume(product.getSku_title());
            }
            setTypes(product.getTypes());
            setProduct_no(product.getProduct_no());
            setStock(product.getStock());
            setProduct_desc(product.getProduct_desc());
            setCart_tag(product.getCart_tag());
            setDeliverType(product.getDeliverType());
            setCart_tag_list(product.getCart_tag_list());
        }

        /**
         * After-sales line from an order detail. product_id becomes the id and gg_name the volume,
         * and Qty, product_type and the two report flags feed bindIssueProduct's choice of button.
         */
        public ProductAdapter(OrderDetailItem product, ProductItemViewType productItemViewType) {
            viewType = productItemViewType;
            setId(product.getProduct_id());
            setPrice(product.getPrice());
            setProduct_name(product.getName());
            setProduct_no(product.getProduct_no());
            setPhoto(product.getPhoto());
            setStore_id(product.getStore_id());
            setVolume(product.getGg_name());
            Qty = product.getQty();
            setCan_report(product.getCan_report_issue());
            product_type = product.getProduct_type();
            setHas_report_issue(product.isHas_report_issue());
            quality_complaints_id = product.getQuality_complaints_id();
        }

        /**
         * Order-edit line whose source fields are strings, parsed with Tool.parseInt and
         * Tool.parseDouble. The count is set equal to Qty.
         */
        public ProductAdapter(OrderProduct product) {
            viewType = ProductItemViewType.ORDEREDIT_PRODUCT;
            setId(Tool.parseInt(product.getProduct_id()));
            setPrice(Tool.parseDouble(product.getPrice()));
            setProduct_name(product.getName());
            setPhoto(product.getPhoto());
            setPrice_id(Tool.parseInt(product.getSku_id()));
            setVolume(product.getVolume());
            setProduct_no(product.getProduct_no());
            Qty = Tool.parseInt(product.getQty());
            setCount(Qty);
            setStore_id(product.getStore_id());
            weight = product.getWeight();
            // The unit price string is stored as amount. The ORDEREDIT branch and refreshPrice
            // display getAmount, while the VIP check below compares against the source's own
            // amount field.
            setAmount(product.getPrice());
            if(product.isGift()){
                setHasVipPrice(false);
            }else{
                // hasVipPrice is true only when the VIP price is positive and strictly below the
                // amount. For example, VIP 9.9 against amount 12 gives true. Gifts never get a VIP price.
                setHasVipPrice(Tool.parseDouble(product.getVipPrice()) > 0 && Tool.parseDouble(product.getVipPrice()) < Tool.parseDouble(product.getAmount()));
            }
            // Stored even when hasVipPrice is false; refreshPrice shows it only when hasVipPrice
            // is true.
            setVip_price(product.getVipPrice());
            delivery_desc = product.getDelivery_desc();
        }

        /**
         * Header row holding only a title and a time string; no other product field is set.
         */
        public ProductAdapter(String groupTitle, String timeStr) {
            viewType = ProductItemViewType.ISSUE_PRODUCT_GROUP_TITLE;
            this.groupTitle = groupTitle;
            this.timeStr = timeStr;
        }

        /**
         * Cart-promotion row from either of two bean types. Any other type leaves everything but
         * viewType at its defaults.
         */
        public <T> ProductAdapter(T product, String timerTitle, String time) {
            viewType = ProductItemViewType.CART_PMT;
            // 换购明细
            if (product instanceof CartPmtExchangeDetailV2.ProductsBean) {
                CartPmtExchangeDetailV2.ProductsBean p = (CartPmtExchangeDetailV2.ProductsBean) product;
                setId(Tool.parseInt(p.getProduct_id()));
                setProduct_no(p.getProduct_no());
                setPhoto(p.getPhoto());
                this.unit = p.getUnit();
                setPrice(Tool.parseDouble(p.getPrice()));
                setProduct_name(p.getName());
                setProduct_desc(p.getProduct_desc());
                setVolume(p.getVolume());
                setTypes(p.getType());
                setCount(1);
                this.isChecked = false;
                this.store_id = p.getStore_id();
                setDeliverType(p.getDeliverType());
                // When the bean has no promotion tag but has a minimum condition, a tag is built
                // around it, so condition_min "99" yields a text with 99 between its two fixed
                // parts.
                if (TextUtils.isEmpty(p.getPromotion_tag()) && !TextUtils.isEmpty(p.getCondition_min())) {
                    setPromotion_tag("满" + p.getCondition_min() + "元换购");
                } else {
                    setPromotion_tag(p.getPromotion_tag());
                }
                // Only this branch overwrites isExchange, which in bind enables or disables
                // ivCart. The add-more branch keeps the default true.
                isExchange = p.isExchange();
                setPmt_id(p.getPmt_id());
                // Stock becomes 0 only when valid is the string "false" and error_type is
                // "out_of_stock". Any other pair gives 999, so the CART_PMT branch shows the
                // restocking notice only for that exact pair.
                if (TextUtils.equals(p.getValid(), "false") && TextUtils.equals(p.getError_type(), "out_of_stock")) {
                    setStock(0);
                } else {
                    setStock(999);
                }
                setCart_tag_list(p.getCart_tag_list());
            }else if(product instanceof CartPmtAddMoreDetailV2.ProductsBean){
                CartPmtAddMoreDetailV2.ProductsBean p = (CartPmtAddMoreDetailV2.ProductsBean) product;
                setId(Tool.parseInt(p.getProduct_id()));
                setProduct_no(p.getProduct_no());
                setPhoto(p.getPhoto());
                this.unit = p.getUnit();
                setPrice(Tool.parseDouble(p.getPrice()));
                setProduct_name(p.getName());
                setVolume(p.getVolume());
                setTypes(p.getType());
                setCount(1);
                this.isChecked = false;
                this.store_id = p.getStore_id();
                setDeliverType(p.getDeliverType());
                setPromotion_tag(p.getPromotion_tag());
                setPmt_id(p.getPmt_id());
                setCart_tag_list(p.getCart_tag_list());
            }
        }

        /**
         * Banner row; only the banner and viewType are set.
         */
        public ProductAdapter(Banner banner) {
            viewType = ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP;
            this.banner = banner;
        }
    }

    /**
     * Each constructor ends in init, so plusTagBottomMargin is ready before any bind.
     */
    public ProductItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        plusTagBottomMargin = Tool.dip2px(context,6);
    }

    /**
     * Runs after view injection. Taps inside the horizontal scroll view would otherwise stay with
     * the scroll view, so a gesture detector turns a single tap into the row's own click.
     */
    @AfterViews
    void initViews() {
        final GestureDetector mDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // callOnClick runs whatever OnClickListener is attached to the row. bind attaches
                // one only when an item listener was set, so without it the tap does nothing.
                ProductItemView.this.callOnClick();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Returning false lets the scroll view keep handling the same events, so horizontal
        // scrolling still works while the detector only watches.
        scrollView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Binds with position -1, for callers that have no list position.
     */
    public void bind(final ProductAdapter adapter) {
        bind(adapter, -1);
    }

    /**
     * Common fields are filled first, then one viewType branch shows, hides and restyles views.
     * Because the row may be reused for another type, most branches set visibility explicitly
     * rather than relying on the layout defaults.
     */
    @Override
    public void bind(final ProductAdapter adapter, int position) {
        this.mProductAdapter = adapter;
        tvName.setText(adapter.getProduct_name());
        tvSpec.setText(adapter.getVolume());
        product_spec_new.setText(adapter.getVolume());
        tvProductDesc.setText(adapter.getProduct_desc());
        tvAmount.setText("x" + adapter.Qty);
        // The tag strip is cleared on every bind, and only the branches that call bindCartTagList
        // refill it.
        ll_poLiner.removeAllViews();
        // Loads the photo with all corners rounded by 8 dp. On failure it falls back to
        // loadImgAgain with the thumbnail, and returning false leaves Glide's own failure handling
        // in place.
        ImageLoaderAdapter.displayRoundImage(getContext(), adapter.getPhoto(), ivCover, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 8), new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                loadImgAgain(adapter);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        // A default price that setPrice may overwrite in the catalog and search branch.
        ptvSalesPrice.setText(adapter.getPrice());
        // Hidden by default; some branches show them again, and the description is hidden at the
        // end of bind whenever it is empty.
        tvComment.setVisibility(GONE);
        tvProductDesc.setVisibility(GONE);
        LogUtil.logi("ProductItemView","bind  item.viewType:"+adapter.viewType);
        if (adapter.viewType == ProductItemViewType.SEARCH_PRODUCT || adapter.viewType == ProductItemViewType.PRODUCT) {
            tvSpec.setVisibility(GONE);
            // The "|" separators become spaces, so "500g|box" shows as "500g box". This needs a
            // non-null volume for these two types.
            product_spec_new.setText(adapter.getVolume().replace("|", " "));
            product_spec_new.setVisibility(VISIBLE);
            if (adapter.getPromotion_tag() != null && adapter.getPromotion_tag().length() > 0) {
                setColor(car_tag, adapter.getPromotion_tag());
                car_tag.setText(adapter.getPromotion_tag());
                car_tag.setVisibility(GONE);
            } else {
                car_tag.setVisibility(GONE);
            }
            //类型
            llDeliveryType.setVisibility(VISIBLE);
            Tool.setHomeDeliverTypeTagStyle(getContext(), Tool.parseInt(adapter.getDeliverType()), tvDeliveryType, llDeliveryType);
            llForOrder.setVisibility(GONE);

            tvProductDesc.setVisibility(VISIBLE);
            tvProductDesc.setTextColor(getResources().getColor(R.color.gray_text5));
            //是否展示购物车
            if ("1".equals(adapter.getIs_hidecart())) {
                ivCart.setVisibility(GONE);
            } else {
                ivCart.setVisibility(VISIBLE);
            }

            // Out of stock: setAlert -1 hides the notice, 1 shows the already-set text, and any
            // other value shows the reminder text. The cart icon is hidden in all three cases.
            if (adapter.getStock() == 0) {
                if (adapter.getSetAlert() == -1) {
                    ll_arrive_notice.setVisibility(View.GONE);
                } else if (adapter.getSetAlert() == 1) {
                    ll_arrive_notice.setVisibility(View.VISIBLE);
                    tv_arrive_notice.setText("已设置提醒");
                } else {
                    ll_arrive_notice.setVisibility(View.VISIBLE);
                    tv_arrive_notice.setText("到货提醒");
                }
                ivCart.setVisibility(GONE);
            } else {
                ll_arrive_notice.setVisibility(GONE);
                ivCart.setVisibility(VISIBLE);
            }

            bindCartTagList(adapter);

            // During a started flash sale the seckill price replaces the list price and an
            // optional title tail is appended to the name. For example, VIP 8 against seckill 9
            // still shows the plus style, because setPrice accepts a VIP price up to and including
            // the sale price.
            boolean flashSale = adapter.getSale() != null && adapter.getSale().isStart();
            double vipPrice = Tool.parseDouble(adapter.getVip_price());
            if (flashSale) {
                double secPrice = Tool.parseDouble(adapter.getSale().getSecKillPrice());
                if (!TextUtils.isEmpty(adapter.getSale().getTitleTail())) {
                    tvName.setText(adapter.getProduct_name() + " " + adapter.getSale().getTitleTail());
                }
                if (!TextUtils.isEmpty(adapter.getSale().getPromotionTag())) {
                    setColor(car_tag, adapter.getSale().getPromotionTag());
                    car_tag.setText(adapter.getSale().getPromotionTag());
                    car_tag.setVisibility(GONE);
                } else {
                    car_tag.setVisibility(GONE);
                }
                setPrice(vipPrice, secPrice);
            } else {
                setPrice(vipPrice, adapter.getPrice());
            }


        } else if (adapter.viewType == ProductItemViewType.ORDEREDIT_PRODUCT) {
            // The casts assume llContent sits in a LinearLayout and ivCover and llForOrder sit in
            // a RelativeLayout, as in product_item. Other parents would throw ClassCastException.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            p.setMargins(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 5), Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 5));
            p.height = Tool.dip2px(getContext(), 70);
            llContent.setLayoutParams(p);

            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            p1.width = Tool.dip2px(getContext(), 50);
            p1.height = Tool.dip2px(getContext(), 50);
            ivCover.setLayoutParams(p1);

            llForOrder.setVisibility(VISIBLE);
            llForOrder.setGravity(Gravity.TOP);

            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) llForOrder.getLayoutParams();
            p2.addRule(ALIGN_PARENT_TOP);
            llForOrder.setLayoutParams(p2);

            tvPrice.setWidth(Tool.dip2px(getContext(), 70));
            // The right padding keeps the two-line name clear of the fixed-width price column on
            // the right.
            tvName.setPadding(0, 0, Tool.dip2px(getContext(), 93), 0);
            tvName.setSingleLine(false);
            tvName.setLines(2);
            if (!TextUtils.isEmpty(adapter.delivery_desc)) {
                tvDeTag.setText(adapter.delivery_desc);
                tvDeTag.setVisibility(VISIBLE);
            } else {
                tvDeTag.setVisibility(GONE);
            }

            tvAmount.setTextSize(12);
            tvAmount.setVisibility(VISIBLE);

            ptvSalesPrice.setVisibility(GONE);

            // The price shown is the stored amount. refreshPrice may later replace it with the VIP
            // price and show tvHasLuxiaotian.
            MyViewTool.setPrice2(tvPrice, Tool.parseDouble(adapter.getAmount()));
            tvPrice.setVisibility(VISIBLE);
            tvPrice.setTextColor(getResources().getColor(R.color.black13));

            ivCart.setVisibility(GONE);

            if (TextUtils.isEmpty(adapter.getVolume())) {
                product_spec_new.setVisibility(GONE);
            } else {
                product_spec_new.setVisibility(VISIBLE);
            }
            tvSpec.setVisibility(GONE);
            // Weight is the raw string with "kg" appended, so "1.5" shows as "1.5kg".
            if (TextUtils.isEmpty(adapter.weight)) {
                tvProductWeight.setVisibility(GONE);
            } else {
                tvProductWeight.setText(adapter.weight + "kg");
                tvProductWeight.setVisibility(VISIBLE);
            }
            tvComment.setVisibility(GONE);
        } else if (adapter.viewType == ProductItemViewType.ISSUE_PRODUCT) {
            bindIssueProduct(adapter);
        } else if (adapter.viewType == ProductItemViewType.CART_PMT) {
            tvSpec.setVisibility(GONE);
            tvProductDesc.setVisibility(VISIBLE);
            product_spec_new.setVisibility(VISIBLE);
            if (adapter.getPromotion_tag() != null && adapter.getPromotion_tag().length() > 0) {
                setColor(car_tag, adapter.getPromotion_tag());
                car_tag.setText(adapter.getPromotion_tag());
                car_tag.setVisibility(GONE);
            } else {
                car_tag.setVisibility(GONE);
            }

            bindCartTagList(adapter);

            ivType.setVisibility(GONE);
            if (!TextUtils.isEmpty(adapter.getDeliverType())) {
                llDeliveryType.setVisibility(VISIBLE);
                Tool.setHomeDeliverTypeTagStyle(getContext(), Tool.parseInt(adapter.getDeliverType()), tvDeliveryType, llDeliveryType);
            } else {
                llDeliveryType.setVisibility(GONE);
            }
            bindPmtProduct(adapter);
            ivCart.setVisibility(VISIBLE);
            if (adapter.isExchange){
                ivCart.setEnabled(true);
            }else{
                ivCart.setEnabled(false);
            }
            tvAmount.setVisibility(VISIBLE);
            tv_arrive_notice.setEnabled(false);

            // Stock is 0 only as derived in the exchange constructor, and then the restocking
            // notice replaces the cart icon.
            if (adapter.getStock() == 0) {
                ll_arrive_notice.setVisibility(View.VISIBLE);
                tv_arrive_notice.setText("补货中");
                ivCart.setVisibility(GONE);
            } else {
                ll_arrive_notice.setVisibility(GONE);
                ivCart.setVisibility(VISIBLE);
            }

        } else if (adapter.viewType == ProductItemViewType.PRODUCT_FIND) {
            // Unlike the other branches, this one shows car_tag when a promotion tag exists, and
            // it shows tvSpec with the volume, which here is the SKU title.
            product_spec_new.setVisibility(GONE);
            if (adapter.getPromotion_tag() != null && adapter.getPromotion_tag().length() > 0) {
                setColor(car_tag, adapter.getPromotion_tag());
                car_tag.setText(adapter.getPromotion_tag());
                car_tag.setVisibility(VISIBLE);
            } else {
                car_tag.setVisibility(GONE);
            }
            if ("1".equals(adapter.getIs_hidecart())) {
                ivCart.setVisibility(GONE);
            } else {
                ivCart.setVisibility(VISIBLE);
            }
            tvAmount.setVisibility(GONE);
            llForOrder.setVisibility(GONE);
            tvProductDesc.setVisibility(VISIBLE);
            tvProductDesc.setTextColor(getResources().getColor(R.color.gray_text5));
            tvSpec.setVisibility(VISIBLE);
        } else if (adapter.viewType == ProductItemViewType.PRODUCT_KITCHENDETAIL) {
            //类型
            if (!TextUtils.isEmpty(adapter.getDeliverType())) {
                llDeliveryType.setVisibility(VISIBLE);
                Tool.setHomeDeliverTypeTagStyle(getContext(), Tool.parseInt(adapter.getDeliverType()), tvDeliveryType, llDeliveryType);
            } else {
                llDeliveryType.setVisibility(GONE);
            }
            product_spec_new.setVisibility(VISIBLE);
            if (adapter.getPromotion_tag() != null && adapter.getPromotion_tag().length() > 0) {
                setColor(car_tag, adapter.getPromotion_tag());
                car_tag.setText(adapter.getPromotion_tag());
                car_tag.setVisibility(GONE);
            } else {
                car_tag.setVisibility(GONE);
            }
            // Both arms refill the tag strip; only the cart icon visibility differs.
            if ("1".equals(adapter.getIs_hidecart())) {
                bindCartTagList(adapter);
                ivCart.setVisibility(GONE);
            } else {
                bindCartTagList(adapter);
                ivCart.setVisibility(VISIBLE);
            }
            llForOrder.setVisibility(GONE);
            tvProductDesc.setVisibility(GONE);
            tvProductDesc.setTextColor(getResources().getColor(R.color.gray_text5));
            tvSpec.setVisibility(GONE);
            tvAmount.setVisibility(VISIBLE);
            //没有库存的处理
            if (adapter.getStock() == 0) {
                tvComment.setVisibility(GONE);
                tv_arrive_notice.setText("找相似");
                tv_arrive_notice.setTextSize(12);
                tv_arrive_notice.setTextColor(getResources().getColor(R.color.main_orange3));
                tv_arrive_notice.setBackgroundResource(R.drawable.btn_orange_cart);
                ll_arrive_notice.setVisibility(VISIBLE);
                tv_arrive_notice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReportIssueListener != null) {
                            mReportIssueListener.report(adapter);
                        }
                    }
                });
                ivCart.setVisibility(GONE);
            } else {
                ll_arrive_notice.setVisibility(GONE);
                tvComment.setVisibility(GONE);
                ivCart.setVisibility(VISIBLE);
            }
        }
        // The row click listener is attached only if an item listener exists at bind time, so a
        // listener set later takes effect on the next bind. The inner check re-reads the field
        // when the click happens.
        if (mOnItemClickListener != null)
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(adapter);
                    }
                }
            });
        // Runs after every branch, so an empty description hides tvProductDesc even where a branch
        // made it visible.
        if (TextUtils.isEmpty(adapter.getProduct_desc())) {
            tvProductDesc.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the tag strip inside ll_poLiner from the adapter's cart tag list.
     */
    private void bindCartTagList(ProductAdapter adapter) {
        ViewUtil.showProductItemTagList(ll_poLiner, adapter.getCart_tag_list(),9);
    }

    @UiThread
    void loadImgAgain(final ProductAdapter adapter) {
        ImageLoaderAdapter.displayImage(getContext(), adapter.getThum_photo(), ivCover, DisplayImageOptionsConfig.product_list_item, new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                ivCover.setAnimation(localAnimation);
                localAnimation.start();
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * Needs a prior bind. For a VIP user with hasVipPrice, which only the order-edit constructor
     * computes, it shows the VIP price and its badge. Otherwise it shows the amount and hides the
     * badge.
     */
    public void refreshPrice(boolean isVip) {
        if (isVip && mProductAdapter.isHasVipPrice()) {
            tvHasLuxiaotian.setVisibility(VISIBLE);
            MyViewTool.setPrice2(tvPrice, Tool.parseDouble(mProductAdapter.getVip_price()));
        } else {
            MyViewTool.setPrice2(tvPrice, Tool.parseDouble(mProductAdapter.getAmount()));
            tvHasLuxiaotian.setVisibility(GONE);
        }
    }

    /**
     * Only the background changes; AppConfig maps the tag text to a drawable.
     */
    public void setColor(TextView view, String promotion_tag) {
        int backgroundRes = AppConfig.getBgResourceByProductTag(promotion_tag);
        view.setBackgroundResource(backgroundRes);
    }

    public ProductAdapter getProductAdapter() {
        return mProductAdapter;
    }

    /**
     * The button is chosen in priority order: gift (product_type 3), an issue already reported
     * (flag 1), reporting still allowed, and otherwise an expired label. The adapter is stored as
     * the button's tag for reportIssue.
     */
    private void bindIssueProduct(final ProductAdapter adapter) {
        llForOrder.setVisibility(VISIBLE);
        tvAmount.setVisibility(GONE);
        tvAmount.setText("x" + adapter.Qty);
        ivCart.setVisibility(GONE);
        tvComment.setVisibility(VISIBLE);
        tvComment.setTag(adapter);
        // product_type 3: gift
        if (3 == adapter.product_type) {
            tvComment.setText("    礼品    ");
            tvComment.setTextColor(getResources().getColor(R.color.white));
            tvComment.setBackgroundColor(getResources().getColor(R.color.deep_gray));
        } else if (1 == adapter.isHas_report_issue()) {
            tvComment.setText("申诉进度");
            tvComment.setTextColor(getResources().getColor(R.color.main_green));
            tvComment.setBackgroundResource(R.drawable.selector_stroke_buttron_green);
        } else if (adapter.isCan_report()) {
            tvComment.setText("申请售后");
            tvComment.setTextColor(getResources().getColor(R.color.white));
            tvComment.setBackgroundResource(R.drawable.shape_round_rect_button_solid_orange);
        } else {
            tvComment.setText("  已过期  ");
            tvComment.setTextColor(getResources().getColor(R.color.white));
            tvComment.setBackgroundColor(getResources().getColor(R.color.deep_gray));
        }
    }

    /**
     * Promotion rows hide the order block and have no other extra content.
     */
    private void bindPmtProduct(final ProductAdapter adapter) {
        llForOrder.setVisibility(GONE);
    }

    /**
     * Lighter binding for a plain Product. It does not set mProductAdapter, so cart and notice
     * clicks still send the previously bound adapter, or null if none was bound.
     */
    public void bind(Product product) {
        LogUtil.logi("Carl", "[ProductItemView]  bind product:" + product);
        tvName.setText(product.getProduct_name());
        tvName.setTextColor(ContextCompat.getColor(getContext(),R.color.black13));
        tvSpec.setVisibility(View.GONE);
        product_spec_new.setText(product.getGg_name());
        product_spec_new.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text5));
        product_spec_new.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        product_spec_new.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams  // 获取布局参数，判断是否为RelativeLayout类型
                layoutParam = product_spec_new.getLayoutParams();
        // The sales price takes the id shape_id so the ABOVE rule below can anchor to it. Passing
        // 0 to addRule clears the other horizontal and bottom anchors so the spec text sits above
        // the price.
        ptvSalesPrice.setId(R.id.shape_id);
        if (layoutParam instanceof RelativeLayout.LayoutParams) {
            // 规格文字改为放在售价上方
            ((RelativeLayout.LayoutParams) layoutParam).addRule(RelativeLayout.LEFT_OF, 0);
            ((RelativeLayout.LayoutParams) layoutParam).addRule(RelativeLayout.RIGHT_OF, 0);
            ((RelativeLayout.LayoutParams) layoutParam).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            ((RelativeLayout.LayoutParams) layoutParam).addRule(RelativeLayout.ABOVE, R.id.shape_id);
        }
        tvProductDesc.setText(product.getProduct_desc());
        ptvSalesPrice.setText(product.getPrice());
        // Uses the middle image with no rounded corners and no thumbnail fallback, unlike
        // bind(ProductAdapter).
        ImageLoaderAdapter.displayImage(getContext(), product.getMiddle(), ivCover, DisplayImageOptionsConfig.product_list_item);
        ivCart.setVisibility(GONE);
    }

    public void setOnAddToCartListener(OnCartListener onAddToCartListener) {
        this.mOnCartListener = onAddToCartListener;
    }

    /**
     * Callbacks for the row's cart and notice actions; the shown code calls only
     * onAddToCartLocation and onArriveNotice.
     */
    public interface OnCartListener {
        void onAddToCartLocation(View view, Product product);

        void onAddToCart(Product product);

        void onArriveNotice(Product product);

        void onNumberChanged(Product product, int number);
    }

    /**
     * Sends the cover image as the location view, for example as the start point of an add-to-cart
     * animation, together with the bound adapter.
     */
    @Click(R.id.ivCart)
    void addToCart() {
        if (mOnCartListener != null) {
            mOnCartListener.onAddToCartLocation(ivCover, mProductAdapter);
        }
    }

    @Click(R.id.tv_arrive_notice)
    void arrive_notice() {
        if (mOnCartListener != null) {
            mOnCartListener.onArriveNotice(mProductAdapter);
        }
    }

    public interface ReportIssueListener {
        void report(Product product);
    }

    public interface OnItemClickListener {
        void onItemClick(ProductAdapter productAdapter);
    }

    /**
     * Reads the adapter that bindIssueProduct stored as tvComment's tag. The instanceof check also
     * fails for null, so an untagged button does nothing.
     */
    @Click(R.id.tvComment)
    void reportIssue() {
        Object tag = tvComment.getTag();
        if (tag != null && tag instanceof Product) {
            if (mReportIssueListener != null) {
                mReportIssueListener.report((Product) tag);
            }
        }
    }

    /**
     * luxiao is the VIP price. With 9.9 against 12, ptvSubPrice shows 12, ptvSalesPrice shows 9.9
     * and the plus tag appears. With 0 or any value above sales, only the sales price shows, and
     * equal prices still count as the plus case.
     */
    private void setPrice(double luxiao, double sales) {
        if (luxiao > 0 && luxiao <= sales) {
            ptvSubPrice.setText(sales);
            ptvSalesPrice.setText(luxiao);
            showPlusPriceStyle(true);
            ptvSubPrice.setVisibility(VISIBLE);
            tvPlusTag.setVisibility(VISIBLE);
        } else {
            tvPlusTag.setVisibility(GONE);
            ptvSubPrice.setVisibility(GONE);
            showPlusPriceStyle(false);
            ptvSalesPrice.setText(sales);
        }
    }


    /**
     * Swaps colors and anchors between the two price views. addRule replaces an earlier rule of
     * the same verb, so a reused row can flip between the two styles, and the spec text follows
     * whichever price shows last.
     */
    private void showPlusPriceStyle(boolean showPlus) {
        RelativeLayout.LayoutParams tvPlusLp = (RelativeLayout.LayoutParams) tvPlusTag.getLayoutParams();
        RelativeLayout.LayoutParams productSpec = (RelativeLayout.LayoutParams) product_spec_new.getLayoutParams();
        if (showPlus) {
            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));

            tvPlusLp.addRule(RelativeLayout.RIGHT_OF, R.id.ptvSalesPrice);
            tvPlusLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ptvSalesPrice);
            productSpec.addRule(RelativeLayout.RIGHT_OF, R.id.ptvSubPrice);
            productSpec.addRule(RelativeLayout.ALIGN_BASELINE, R.id.ptvSubPrice);
            product_spec_new.setPadding(0, 0, 0, 0);
            product_spec_new.setTextSize(10);
            // The plus tag is lifted by the margin in plus style, and the spec text gets half of
            // it as padding otherwise, which keeps the two aligned in both layouts.
            tvPlusLp.bottomMargin = plusTagBottomMargin;
        } else {
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));

            tvPlusLp.addRule(RelativeLayout.RIGHT_OF, R.id.ptvSubPrice);
            tvPlusLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ptvSubPrice);
            productSpec.addRule(RelativeLayout.RIGHT_OF, R.id.ptvSalesPrice);
            productSpec.addRule(RelativeLayout.ALIGN_BASELINE, R.id.ptvSalesPrice);
            product_spec_new.setPadding(0, 0, 0, plusTagBottomMargin / 2);
            product_spec_new.setTextSize(12);
            tvPlusLp.bottomMargin = 0;
        }
    }

    /**
     * Used both by the after-sales button and by the find-similar button of kitchen-detail rows.
     */
    public void setReportIssueListener(ReportIssueListener reportIssueListener) {
        this.mReportIssueListener = reportIssueListener;
    }

    /**
     * Takes effect on the next bind, which is when the row's click listener is attached.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
