/*
 * Shows one cookbook, fetched by the id fragment argument, as a single vertical list of typed
 * rows, and lets the user buy its products. requestDetail posts the request. On success updateView
 * appends rows to the shared dataAdapter list in a fixed order and hands that list to a custom
 * adapter, which picks a row view from each ItemDataAdapter's view type. Checking or unchecking
 * product rows makes onItemCheckedChange rebuild sbIds, selectCount and the total shown in the
 * bottom bar, and the order button sends sbIds in one request. Single products can also be added
 * with a fly-to-cart animation, and the cart badge follows the ServiceNotification count through a
 * listener registered in initAdd2CartIcon and removed in onDestroyView.
 */
package com.welrirex.teltavia.gokitchen;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.faxian.ActionBarView_;
import com.welrirex.teltavia.gokitchen.model.CookAdd2CartOneKeyResponse;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailBottomView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailProductItemView;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailProductItemView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailProductView;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailProductView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailStepItemView;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailStepItemView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailStepView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailTimeView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailTitleView_;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailUserView_;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemViewType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.ChefService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.kitchen_detail)
public class KitchenDetailFragment extends FragmentBase {
    /**
     * Shared cart-count source, assigned in initAdd2CartIcon. The badge update in init and every
     * onFragResume read it, so both depend on initAdd2CartIcon having run.
     */
    private ServiceNotification mNotify;
    /**
     * The listener is kept in a field so onDestroyView can unregister this same instance from the
     * singleton.
     */
    private ServiceNotification.onNotifyListener mNotiListener;
    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById
    RelativeLayout cartRelativeLayout;
    @ViewById
    ImageView ivCartCor;
    /**
     * Count badge drawn on ivCartCor. It is created in initAdd2CartIcon, and updateCartIconInside
     * returns early while it is still null.
     */
    private BadgeView mBadge;
    @ViewById
    MyRecyclerView myRecyclerView;
    @ViewById
    KitchenDetailBottomView_ kitchenDetailBottomView;
    /**
     * Comma-joined ids of the checked product rows, e.g. "11,12". onItemCheckedChange rebuilds it
     * from scratch, and the order button sends it only when it is non-empty.
     */
    private StringBuffer sbIds = new StringBuffer();
    /**
     * Built by showMissProductDialog on its first call and reused for every later partial failure.
     */
    AlertDialog alertDialog;
    @ViewById
    LinearLayout llEmpty;
    @ViewById
    TextView tvEmptyTips;
    /**
     * Inflated once by initMissProductLayout and reused as the content view of the missing-product
     * dialog.
     */
    View missProductLayout;

    @ViewById
    ActionBarView_ actionBarView;
    /**
     * Created in initRecyclerView; updateView pushes dataAdapter into it.
     */
    private MyRecyclerAdapter myRecyclerViewAdapter;
    /**
     * Cookbook id passed in as a fragment argument; init sends it through requestDetail.
     */
    @FragmentArg
    String id;

    /**
     * Response data stored by the last updateView. It stays null until the detail loads, and until
     * then shareAction does nothing.
     */
    CookBookResp.DataBean detailData;

    /**
     * View-type ids for list rows; the adapter only needs them to be distinct. The on-screen order
     * comes from the call order in updateView, not from these values: TIME_VIEW (50) is shown
     * above USER_VIEW (4) and PRODUCT_VIEW (22).
     */
    interface ItemViewType {

        int TITLE_VIEW = 0;
        int USER_VIEW = 4;
        int PRODUCTTITLE_VIEW = 8;
        int PRODUCTTITLE_VIEW_SECOND = 9;
        int PRODUCT_VIEW = 22;
        int TIME_VIEW = 50;
        int TIMEINTRO_VIEW = 51;
        int STEPTITLE_VIEW = 100;
        int STEP_VIEW = 296;

        /**
         * Footer row after a product group. It is appended only when getOther_food_material is
         * non-empty and is bound through bindItemBottom.
         */
        int PRODUCTBOTTOM_VIEW = 36;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setActionBarBackgroundTransparent(true);
    }

    @Override
    protected  CharSequence getTitle() {
        return  "菜谱";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        };
    }

    void shareAction(){
        // Sharing needs loaded details with cookbook info and a live activity. Without them the
        // tap does nothing.
        if(detailData == null || detailData.getCookbooksInfo() == null || getMainActivity() == null){
            return;
        }
        // Share content comes from cookbooksInfo: its title, description and main picture. The
        // listener is keyed by the cookbook id and is registered before openShare is called.
        ShareResource shareResource = new ShareResource(detailData.getCookbooksInfo().getTitle()
                ,detailData.getCookbooksInfo().getDesc(),"",detailData.getCookbooksInfo().getMain_pic());
        ShareService shareService = new ShareService(getMainActivity(),shareResource,KitchenDetailFragment.this);
        ShareListener shareListener = new ShareListener(KitchenDetailFragment.this, ShareListener.SocialShareType.DEFAULT,detailData.getCookbooksInfo().getId());
        shareService.registerListener(shareListener);
        shareService.openShare(63);
    }


    @Override
    public void onFragResume() {
        super.onFragResume();
        LogUtil.logi("^^ onFragResume");
        updateCartIconInside(mNotify.getmPool().getCartNum());
    }

    @AfterViews
    void init() {
        requestDetail(id, true);
        initAdd2CartIcon();
        updateCartIconInside(mNotify.getmPool().getCartNum());
        initActionBar();

        // The order button submits all checked products in one request; with nothing checked the
        // tap is ignored.
        kitchenDetailBottomView.getBtnOrder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sbIds.length() > 0) {
                    addAlltoCart(sbIds.toString(), true);

                }
            }
        });
        initRecyclerView();
    }

    /**
     * 初始化recyclerView视图
     *
     */
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mLayoutManager);
        // Keeps a running sum of vertical scroll for actionBarView.onActionBarOffsetChanged. The
        // sum is reset whenever the list cannot scroll up, so the offset is exactly 0 at the top
        // whatever the summed dy was. For example, scrolling down by 30 and then by 40 gives 70,
        // and returning to the top gives 0.
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int countDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                super.onScrolled(recyclerView, dx, dy);
                if(!recyclerView.canScrollVertically(-1)){
                    countDy = 0;
                }else{
                    countDy += dy;
                }
                actionBarView.onActionBarOffsetChanged(countDy);
                LogUtil.test("onScrolled~~~~ " + countDy +" dy" + dy+ " recyclerView.getTop() =" + recyclerView.canScrollVertically(-1));
            }
        });

        // Adapter over ItemDataAdapter rows. The intro-image row bypasses the base adapter's
        // ItemView path entirely. Every other type is created by getView and bound by bindMySelf.
        myRecyclerViewAdapter = new MyRecyclerAdapter<ItemDataAdapter, ItemView>(getContext()) {


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == ItemViewType.TIMEINTRO_VIEW) {
                    // 介绍图
                    ImageView imageView = new ImageView(KitchenDetailFragment.this.getContext());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    // The height is 66 percent of the screen width, multiplied before dividing so
                    // integer math keeps precision: a 1080 px screen gives 71280 / 100 = 712 px.
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, HardWare.getScreenWidth(KitchenDetailFragment.this.getContext()) * 66 / 100);
                    layoutParams.topMargin = Tool.dip2px(KitchenDetailFragment.this.getContext(), 10);
                    imageView.setLayoutParams(layoutParams);
                    // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed to
                    // wrap the plain ImageView.
                    return new RecyclerView.ViewHolder(imageView) {

                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };

                } else {

                    return super.onCreateViewHolder(parent, viewType);
                }

            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                // Intro rows are bound here because their holder is not an ItemView. The image URL
                // comes from the row's response, and updateKitchenTimeIntroView adds such a row
                // only when that URL is non-empty.
                if (ItemViewType.TIMEINTRO_VIEW == getItemViewType(position)) {
                    ItemDataAdapter dataAdapter = getItem(position);
                    ImageView imageView = (ImageView) holder.itemView;
                    ImageLoaderAdapter.displayImage(KitchenDetailFragment.this.getContext(), dataAdapter.cookBookResp.getData().getCookbooksInfo().getIntroduction_pic(), imageView, DisplayImageOptionsConfig.homeTopBanner);

                } else {

                    super.onBindViewHolder(holder, position);
                }

            }

            @Override
            public int getItemViewType(int position) {
                ItemDataAdapter dataAdapter = getItem(position);
                LogUtil.test("updateProductView~~~~ viewType" + dataAdapter.viewType);
                if (dataAdapter != null) {
                    return dataAdapter.getViewType();
                }
                return super.getItemViewType(position);
            }

            @Override
            protected ItemView getView(int position) {
                ItemView view = null;
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                switch (position) {
                    case ItemViewType.TITLE_VIEW:
                    //标题
                    view =  KitchenDetailTitleView_.build(KitchenDetailFragment.this.getContext());
                    break;
                case ItemViewType.USER_VIEW:
                    view = KitchenDetailUserView_.build(KitchenDetailFragment.this.getContext());
                    break;
                case ItemViewType.PRODUCTTITLE_VIEW:
                    //产品主title
                    view = KitchenDetailProductView_.build(KitchenDetailFragment.this.getContext());
                    layoutParams.topMargin = Tool.dip2px(KitchenDetailFragment.this.getContext(), 10);
                    break;
                case ItemViewType.PRODUCTTITLE_VIEW_SECOND:
                    //辅料title
                    view =  KitchenDetailProductView_.build(KitchenDetailFragment.this.getContext());
                    break;
                case ItemViewType.PRODUCTBOTTOM_VIEW:
                    view = KitchenDetailProductView_.build(KitchenDetailFragment.this.getContext());
                    break;
                case ItemViewType.PRODUCT_VIEW:
                    view =  KitchenDetailProductItemView_.build(KitchenDetailFragment.this.getContext());
                    KitchenDetailProductItemView kitchenDetailProductItemView = (KitchenDetailProductItemView) view;
                    // Only the location callback does anything. It receives the tapped view, which
                    // onAdd2Cart uses as the start point of the fly-to-cart animation before it
                    // sends the add request.
                    kitchenDetailProductItemView.getProductItemView().setOnAddToCartListener(new ProductItemView.OnCartListener() {

                        @Override
                        public void onAddToCart(Product product) {

                        }

                        @Override
                        public void onArriveNotice(Product product) {
                        }

                        @Override
                        public void onNumberChanged(Product product, int index) {

                        }

                        @Override
                        public void onAddToCartLocation(View trackFromView, Product product) {
                            KitchenDetailFragment.this.onAdd2Cart(trackFromView, product);
                        }
                    });
                    // Reporting an issue opens the focused product list for this product's id.
                    kitchenDetailProductItemView.getProductItemView().setReportIssueListener(new ProductItemView.ReportIssueListener() {

                        @Override
                        public void report(Product product) {
                            RouteTo.productFocusedList(KitchenDetailFragment.this,product.getId(),product.getId());
                        }
                    });
                    break;
                case ItemViewType.TIME_VIEW:
                    view = KitchenDetailTimeView_.build(KitchenDetailFragment.this.getContext());
                    break;
                case ItemViewType.STEPTITLE_VIEW:
                        //步骤title
                    view = KitchenDetailStepView_.build(KitchenDetailFragment.this.getContext());
                    layoutParams.topMargin = Tool.dip2px(KitchenDetailFragment.this.getContext(), 10);
                        break;
                case ItemViewType.STEP_VIEW:
                    view = KitchenDetailStepItemView_.build(KitchenDetailFragment.this.getContext());
                       break;
                }
                ((View) view).setLayoutParams(layoutParams);
                return view;
            }

            @Override
            protected boolean bindMySelf(final ItemDataAdapter dataAdapter, final ItemView view) {
                switch (dataAdapter.viewType) {
                    case ItemViewType.PRODUCTTITLE_VIEW_SECOND:
                        KitchenDetailProductView kitchenProductTitle1= (KitchenDetailProductView) view;
                        kitchenProductTitle1.bindProductTitleSecond(dataAdapter.cookBookResp);
                        break;
                    case ItemViewType.PRODUCTBOTTOM_VIEW:
                        KitchenDetailProductView productView = (KitchenDetailProductView) view;
                        productView.bindItemBottom(dataAdapter.cookBookResp);
                        break;
                       case ItemViewType.PRODUCT_VIEW:
                        KitchenDetailProductItemView proView = ((KitchenDetailProductItemView) view);
                           proView.bind(dataAdapter.productAdapter, 0);
                           // The last product of a group hides its divider. updateProductView and
                           // updateProductViewSecond set this flag only when neither a footer nor
                           // a second group follows.
                           if(dataAdapter.isLastProduct){
                               proView.getBottomLine().setVisibility(View.GONE);
                           }else{
                               proView.getBottomLine().setVisibility(View.VISIBLE);
                           }

                           proView.getProductItemView().setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   KitchenDetailFragment.this.onItemClick(dataAdapter.productAdapter);
                               }
                           });

                           // Only in-stock products get a check listener. The guard compares the
                           // new state with the model, so a callback that matches the stored state
                           // does not recompute totals. Otherwise the model is updated before
                           // onItemCheck reads it.
                           if(dataAdapter.productAdapter.getStock() > 0 ){
                               proView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                   @Override
                                   public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                       if(dataAdapter.productAdapter.isChecked != isChecked){
                                           dataAdapter.productAdapter.isChecked = isChecked;
                                           KitchenDetailFragment.this.onItemCheck(dataAdapter.productAdapter);
                                       }
                                   }
                               });
                           }
                        break;

                       case ItemViewType.STEP_VIEW:
                           ((KitchenDetailStepItemView) view).bind(dataAdapter.stepBean,0);
                           break;
                    default:
                        view.bind(dataAdapter.cookBookResp, 0);
                        break;
                }
                return true;
            }
        };


        myRecyclerView.setAdapter(myRecyclerViewAdapter);
        myRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 加入到购物车
     *
     * @param product
     */
    public void onAdd2Cart(View trackFromView, final Product product) {
        // The animation starts before the request, so it plays whether or not the add later
        // succeeds.
        addtocar(trackFromView);
        // Marks the product type as normal before the product is handed to CartService.addV2.
        product.setTypes("normal");
        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
            @Override
            public void sendEvent() {
                // The analytics event carries the product name.
                HashMap<String, String> params = new HashMap<>();
                params.put("name", product.getProduct_name());
                super.sendEvent("add_to_cart", params);
            }

            @Override
            public void onSuccess(final CartV2 resp) {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", String.valueOf(product.getId()));
                KitchenDetailFragment.this.catchCollectionAction("addToCart", params);
                // Cart state is applied only when the response carries a cart; its count becomes
                // the new badge number in afterAddCart.
                if (resp != null && resp.getCart() != null) {
                    KitchenDetailFragment.this.afterAddCart(product, resp.getCart().getCount());
                }
            }

        });
    }

    /**
     * 商品点击
     * @param product
     */
    public void onItemClick(Product product) {
        // Opens the product page with the product and store ids, using getRoutoFrom as the routing
        // source.
        RouteTo.product(getRoutoFrom(), product.getId(), product.getStore_id());
    }

    /**
     * item变化
     *
     * @param product
     */
    public void onItemCheck(ProductItemView.ProductAdapter product) {
        // The argument is unused; onItemCheckedChange recomputes the totals from every row.
        onItemCheckedChange();
    }


    private void initActionBar(){

        //设置actionBar的相应属性策略
        initActionBarCustomView(actionBarView);
        // The action bar changes over a scroll distance of screenWidth / 1.71, truncated: 1080 px
        // gives 631 px. Offset 0 is applied once so the bar matches an unscrolled list before any
        // scroll event arrives.
        int screenWidth = HardWare.getScreenWidth(getContext());
        int beigerHeight = (int) (screenWidth / 1.71);
        actionBarView.setmChangeHeight(beigerHeight);
        actionBarView.onActionBarOffsetChanged(0);
        actionBarView.setTitle("菜谱");

    }

    /**
     * Runs on the UI thread 200 ms after each call. It is called after each product group is built
     * and after every check change. Each run rebuilds sbIds, selectCount and the price total from
     * the full row list, so repeated calls give the same result.
     */
    @UiThread(delay = 200)
    void onItemCheckedChange() {
        if (myRecyclerView == null) {
            return;
        }
        sbIds.delete(0, sbIds.length());
        selectCount = 0;
        double price = 0;
        // Worked example: checked rows 11 (price 10.0) and 12 (price 25.8) first build "11,12,".
        // After the trailing comma is removed below, this becomes "11,12", with selectCount 2 and
        // price 35.8.
        for (ItemDataAdapter dataAdapter1 : dataAdapter) {
                if(dataAdapter1.productAdapter != null
                        && dataAdapter1.productAdapter.isChecked){
                    sbIds.append(dataAdapter1.productAdapter.getId()).append(",");
                    ++selectCount;
                    price += dataAdapter1.productAdapter.getPrice();
                }
        }
        LogUtil.test("onItemCheckedChange" + sbIds.toString() + "    " + selectCount);
        // The button background shows whether anything is selected: main_orange3 with a selection
        // and gray_text4 without one.
        if(sbIds.length() > 0){
            sbIds.deleteCharAt(sbIds.length()-1);
            kitchenDetailBottomView.getBtnOrder().setEnabled(true);
            kitchenDetailBottomView.getBtnOrder().setBackgroundResource(R.color.main_orange3);
        }else{
            kitchenDetailBottomView.getBtnOrder().setEnabled(true);
            kitchenDetailBottomView.getBtnOrder().setBackgroundResource(R.color.gray_text4);
        }
        // The button text includes the count and the price view shows the summed price, both taken
        // from this run.
        kitchenDetailBottomView.getBtnOrder().setText("一键购买"+selectCount+"件");
        kitchenDetailBottomView.getPtvSalesPrice().setText(price);
    }

    /**
     * Number of checked rows from the last onItemCheckedChange; addAlltoCart compares it with the
     * number of failed ids.
     */
    private int selectCount;

    /**
     * Adds the given comma-joined ids to the cart in one request and branches on the failed list.
     * If nothing failed, it shows a success tip and refreshes the cart count. If every selected
     * product failed (for example 3 of 3), it shows the sold-out alert. If only some failed (for
     * example 1 of 3), it shows the missing-products dialog.
     */
    void addAlltoCart(String ids, boolean loading) {
        postReq(new OrderService.AddProductListToCart(ids), new BaseRequestListener<CookAdd2CartOneKeyResponse>() {

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);

            }

            @Override
            public void onSuccess(CookAdd2CartOneKeyResponse resp) {
                // The response can arrive after the view or activity is gone; in that case nothing
                // is touched.
                if (myRecyclerView == null || getActivity() == null) {
                    return;
                }
                ArrayList<String> failedIds = resp.getFailedList();
                if (Tool.isEffective(failedIds)) {
                    if (failedIds.size() == selectCount && selectCount != 0) {
                        showAlertDialog("抱歉，菜谱中相关商品都已卖光，去看看其他的吧");
                    } else {
                        showMissProductDialog(failedIds);
                    }
                } else {
                    showTips("加入购物车成功");
                    mNotify.asyncCartNum();
                }
            }
        }, loading);
    }

    /**
     * Shows the failed entries as a horizontal strip, and the strip's adapter loads each entry as
     * an image URL. Nothing is shown without an activity, while the fragment is not really
     * visible, or for an empty list.
     */
    private void showMissProductDialog(List<String> missProductImg) {
        if (getMainActivity() == null || !isRealVisible() || !Tool.isEffective(missProductImg)) {
            return;
        }
        // initMissProductLayout must run first, because it creates the recyclerAdapter used on the
        // next line.
        View layout = initMissProductLayout();
        recyclerAdapter.updateList(missProductImg);
        // The dialog is created only once; later calls just refresh the strip. show is skipped
        // while the dialog is already open.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setView(layout)
                    .setPositiveButton("我知道了", null)
                    .setNeutralButton("去购物车", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RouteTo.cart(KitchenDetailFragment.this,fragmentFrom);
                        }
                    })
                    .create();
        }

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }


    /**
     * Adapter of the missing-product strip; it stays null until initMissProductLayout first runs.
     */
    MySimpleRecyclerAdapter recyclerAdapter;

    View initMissProductLayout() {
        // Inflated only once. Each image cell is a 65 dp square with 5 dp margins on both sides,
        // so cell starts are 75 dp apart.
        if (missProductLayout == null) {
            missProductLayout = LayoutInflater.from(getMainActivity()).inflate(R.layout.cart_missproduct_dialog, null);

            RecyclerView recyclerView = (RecyclerView) missProductLayout.findViewById(R.id.rvMissProduct);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerAdapter = new MySimpleRecyclerAdapter<String>(getActivity()) {

                @Override
                protected View getView(int position) {
                    ImageView imageView = new ImageView(KitchenDetailFragment.this.getContext());
                    int width = Tool.dip2px(KitchenDetailFragment.this.getContext(), 65);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
                    layoutParams.leftMargin = Tool.dip2px(KitchenDetailFragment.this.getContext(), 5);
                    layoutParams.rightMargin = Tool.dip2px(KitchenDetailFragment.this.getContext(), 5);
                    imageView.setLayoutParams(layoutParams);
                    return imageView;
                }

                @Override
                protected void bind(String imgUrl, View view, int position) {
                    if (view instanceof ImageView) {
                        ImageLoaderAdapter.displayImage(KitchenDetailFragment.this.getContext(), imgUrl, (ImageView) view, DisplayImageOptionsConfig.home_list_three_products);
                    }
                }
            };
            recyclerView.setAdapter(recyclerAdapter);
        }
        return missProductLayout;
    }


    /**
     * 获取菜谱详情
     */
    void requestDetail(String id, boolean loading) {
        // A failure shows a retry tip only while an activity is attached. A success with any code
        // other than 200 is ignored and leaves the list unchanged.
        postReq(new ChefService.CookBookDetail(id), new BaseRequestListener<CookBookResp>() {
            @Override
            public void onFailed(SpiceException spiceException) {
                if (getActivity() != null) {
                    showTips("加载失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess(CookBookResp resp) {
                if(resp.code == 200){
                 updateView(resp);
                }
            }
        }, loading);
    }

    @UiThread
    void updateView(CookBookResp resp) {
        if (getMainActivity() == null || resp.getData() == null || myRecyclerView == null) {
            return;
        }

        detailData = resp.getData();
        if(resp.getData().getCookbooksInfo() != null){
            actionBarView.setTitle(resp.getData().getCookbooksInfo().getTitle());
        }

        kitchenDetailBottomView.bind(resp, 0);
        updateTitleView(resp);
        updateKitchenTimeView(resp);
        updateUserView(resp);
        updateProductView(resp);
        updateProductViewSecond(resp);
        updateKitchenTimeIntroView(resp);
        updateStepView(resp);

        LogUtil.test("updateView~~~~" + dataAdapter.size());
        /**列表刷新**/
        myRecyclerViewAdapter.updateList(dataAdapter);
    }

    /**用户**/
    private void updateUserView(CookBookResp resp){
        // The user row needs chef info with a non-null id; otherwise it is left out.
        if(resp.getData() != null  && resp.getData().getChefInfo() != null && resp.getData().getChefInfo().getId() !=null){
            dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.USER_VIEW));
        }
    }

    private CookBookResp getCookBookResp(){
        String data = "{\n  \"code\": 200,\n  \"data\": {\n    \"chefInfo\": {},\n    \"cookbooksInfo\": {\n      \"category_id\": \"0\",\n      \"chef_id\": \"0\",\n      \"cook_duration\": \"1h\",\n      \"desc\": \"番茄炒蛋炒番茄炒蛋炒番茄炒蛋炒番茄炒蛋炒番茄炒蛋炒番茄炒蛋\",\n      \"difficulty_degree\": \"简单\",\n      \"hot_degree\": \"不辣\",\n      \"id\": \"1\",\n      \"introduction_pic\": \"http://cdn.example/sns_5a375b6027467.jpg\",\n      \"is_valid\": \"1\",\n      \"main_pic\": \"http://cdn.example/sns_5a32320a3ba04.jpg\",\n      \"other_food_material\": \"\",\n      \"prepare_duration\": \"100min\",\n      \"productGroup\": [\n        {\n          \"card_limit\": \"0\",\n          \"cart_tag\": \"\",\n          \"deliverType\": \"2\",\n          \"delivery_template_id\": \"12\",\n          \"has_webp\": \"1\",\n          \"id\": \"4612\",\n          \"isTodayDeliver\": 0,\n          \"is_oversale\": 0,\n          \"is_real_stock\": \"1\",\n          \"jf_limit\": \"0\",\n          \"nocare_stock\": \"0\",\n          \"old_price\": \"58.00\",\n          \"op_weight\": \"\",\n          \"over_time\": \"2015-11-30 10:00:00\",\n          \"oversale\": \"0\",\n          \"photo\": \"https://img1.example/images/product_pic/218/1/1-370x370-218-ADXRKP86.webp\",\n          \"price\": \"58.00\",\n          \"product_desc\": \"限量捕捞  肉厚少刺\",\n          \"product_name\": \"格陵兰比目鱼鱼身\",\n          \"product_no\": \"201412031\",\n          \"promotion_tag\": \"\",\n          \"promotion_tag_end\": null,\n          \"promotion_tag_start\": null,\n          \"seller_id\": \"2\",\n          \"setAlert\": 0,\n          \"start_time\": \"2015-04-24 10:00:00\",\n          \"stock\": \"1273\",\n          \"store_id\": \"1\",\n          \"store_type\": \"1\",\n          \"template_id\": \"218\",\n          \"volume\": \"400g\",\n          \"warehouse\": \"4\"\n        },\n        {\n          \"card_limit\": \"0\",\n          \"cart_tag\": \"\",\n          \"deliverType\": \"2\",\n          \"delivery_template_id\": \"12\",\n          \"has_webp\": \"1\",\n          \"id\": \"5414\",\n          \"isTodayDeliver\": 0,\n          \"is_oversale\": 0,\n          \"is_real_stock\": \"0\",\n          \"jf_limit\": \"0\",\n          \"nocare_stock\": \"0\",\n          \"old_price\": \"19.00\",\n          \"op_weight\": \"3个900g\",\n          \"over_time\": \"0000-00-00 00:00:00\",\n          \"oversale\": \"0\",\n          \"photo\": \"https://img2.example/images/product_pic/230/1/1-370x370-230-C93FT76S.webp\",\n          \"price\": \"10.00\",\n          \"product_desc\": \"清香可口   糯软润滑\",\n          \"product_name\": \"贝贝南瓜（3只装）\",\n          \"product_no\": \"2150821120\",\n          \"promotion_tag\": \"\",\n          \"promotion_tag_end\": null,\n          \"promotion_tag_start\": null,\n          \"seller_id\": \"2\",\n          \"setAlert\": 0,\n          \"start_time\": \"0000-00-00 00:00:00\",\n          \"stock\": 0,\n          \"store_id\": \"1\",\n          \"store_type\": \"1\",\n          \"template_id\": \"230\",\n          \"volume\": \"3个\",\n          \"warehouse\": \"4\"\n        },\n        {\n          \"card_limit\": \"0\",\n          \"cart_tag\": \"\",\n          \"deliverType\": \"2\",\n          \"delivery_template_id\": \"12\",\n          \"has_webp\": \"1\",\n          \"id\": \"4624\",\n          \"isTodayDeliver\": 0,\n          \"is_oversale\": 0,\n          \"is_real_stock\": \"0\",\n          \"jf_limit\": \"0\",\n          \"nocare_stock\": \"0\",\n          \"old_price\": \"25.80\",\n          \"op_weight\": \"\",\n          \"over_time\": \"0000-00-00 00:00:00\",\n          \"oversale\": \"0\",\n          \"photo\": \"https://img3.example/images/product_pic/220/1/1-370x370-220-RBTDH2CD.webp\",\n          \"price\": \"25.80\",\n          \"product_desc\": \"鲜嫩厚肉 方便料理\",\n          \"product_name\": \"泰森鸡翅根\",\n          \"product_no\": \"2150803110\",\n          \"promotion_tag\": \"\",\n          \"promotion_tag_end\": null,\n          \"promotion_tag_start\": null,\n          \"seller_id\": \"2\",\n          \"setAlert\": 0,\n          \"start_time\": \"0000-00-00 00:00:00\",\n          \"stock\": 0,\n          \"store_id\": \"1\",\n          \"store_type\": \"1\",\n          \"template_id\": \"220\",\n          \"volume\": \"500g\",\n          \"warehouse\": \"4\"\n        }\n      ],\n      \"product_group\": \"4612,4624,5414,7504\",\n      \"sort\": \"10\",\n      \"title\": \"番茄炒蛋\"\n    },\n    \"step\": [\n      {\n        \"cookbooks_id\": \"1\",\n        \"desc\": \"先把蛋打碎\",\n        \"id\": \"1\",\n        \"pic\": \"http://cdn.example/sns_5a32320b26450.jpg\",\n        \"step\": \"1\"\n      },\n      {\n        \"cookbooks_id\": \"1\",\n        \"desc\": \"打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点打得更碎一点\",\n        \"id\": \"2\",\n        \"pic\": \"http://cdn.example/sns_5a32320b68846.jpg\",\n        \"step\": \"2\"\n      },\n      {\n        \"cookbooks_id\": \"1\",\n        \"desc\": \"先炒鸡蛋\",\n        \"id\": \"4\",\n        \"pic\": \"http://cdn.example/sns_5a33600c482ce.jpg\",\n        \"step\": \"3\"\n      },\n      {\n        \"cookbooks_id\": \"1\",\n        \"desc\": \"再炒番茄\",\n        \"id\": \"5\",\n        \"pic\": \"http://cdn.example/sns_5a33600c769c1.jpg\",\n        \"step\": \"4\"\n      }\n    ]\n  },\n  \"msg\": \"success\"\n}";
        return new Gson().fromJson(data, CookBookResp.class);
    }


    /**标题**/
    private void updateTitleView(CookBookResp resp){
        // The title row is added with no checks and binds the whole response.
        dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.TITLE_VIEW));
    }

    /**
     * All list rows in display order. The update methods append to it, and both the adapter and
     * onItemCheckedChange read it.
     */
    private List<ItemDataAdapter> dataAdapter = new ArrayList<>();


    /**主料**/
    void updateProductView(CookBookResp resp) {
        if (myRecyclerView == null) {
            return;
        }
        // Main product group. Each non-null product becomes a row, and in-stock products start
        // checked, so they count toward the bottom-bar total once onItemCheckedChange runs. Null
        // entries are skipped.
        if(resp.getData() != null && resp.getData().getCookbooksInfo() != null
                && resp.getData().getCookbooksInfo().getProductGroup() != null){
            List<Product> products = resp.getData().getCookbooksInfo().getProductGroup();
            if(products.size() > 0){
                //主料title
                dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.PRODUCTTITLE_VIEW));
                String others = resp.getData().getCookbooksInfo().getOther_food_material();
                List<Product> secondProducts = resp.getData().getCookbooksInfo().getSecondProductGroup();
                int productNum = products.size();
                for (int i = 0; i < productNum; i++) {

                    Product product = products.get(i);
                    if (product == null) {
                        continue;
                    }
                    ProductItemView.ProductAdapter productAdapter = new ProductItemView.ProductAdapter(product, ProductItemViewType.PRODUCT_KITCHENDETAIL);
                    if(productAdapter.getStock() > 0){
                        productAdapter.isChecked = true;
                    }
                    ItemDataAdapter dataAdapter1 = new ItemDataAdapter(productAdapter);
                    dataAdapter.add(dataAdapter1);

                    // The divider is hidden only when others is empty and the second group is
                    // present but empty. If getSecondProductGroup returns null, neither this flag
                    // nor the footer is set.
                    if(i == productNum -1){
                        if(TextUtils.isEmpty(others)
                                && secondProducts != null && secondProducts.size() == 0){
                            dataAdapter1.isLastProduct = true;
                        }
                    }
                }
                // The footer goes here only when the second group is an empty list. When the
                // second group has rows, updateProductViewSecond appends the footer after them
                // instead.
                if(!TextUtils.isEmpty(others)
                        && secondProducts != null && secondProducts.size() == 0){
                    dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.PRODUCTBOTTOM_VIEW));
                }

            }
        }
        onItemCheckedChange();
    }

    /**辅料**/
    void updateProductViewSecond(CookBookResp resp) {
        if (myRecyclerView == null) {
            return;
        }
        if(resp.getData() != null && resp.getData().getCookbooksInfo() != null
                && resp.getData().getCookbooksInfo().getSecondProductGroup() != null){
            // Second product group. Its products are not pre-checked, so they add to the total
            // only after the user checks them.
            List<Product> products = resp.getData().getCookbooksInfo().getSecondProductGroup();
            if(products.size() > 0){
                //辅料title
                dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.PRODUCTTITLE_VIEW_SECOND));

                String others = resp.getData().getCookbooksInfo().getOther_food_material();
                int productNum = products.size();
                for (int i = 0; i < productNum; i ++) {
                    Product product = products.get(i);
                    ProductItemView.ProductAdapter productAdapter = new ProductItemView.ProductAdapter(product, ProductItemViewType.PRODUCT_KITCHENDETAIL);
                    ItemDataAdapter dataAdapter1 = new ItemDataAdapter(productAdapter);
                    dataAdapter.add(dataAdapter1);
                    // The last row loses its divider only when no footer will follow it.
                    if(i == productNum -1){
                        if(TextUtils.isEmpty(others)){
                            dataAdapter1.isLastProduct = true;
                        }
                    }
                }
                if(!TextUtils.isEmpty(others)){
                    dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.PRODUCTBOTTOM_VIEW));
                }
            }
        }
        onItemCheckedChange();
    }

    /**制作时间**/
    private void  updateKitchenTimeView(CookBookResp resp){
        // The time row is added only when cookbooksInfo exists.
        if(resp.getData() == null ||  resp.getData().getCookbooksInfo() == null){
            return;
        }
        dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.TIME_VIEW));
    }

    /**制作时间介绍**/
    private void updateKitchenTimeIntroView(CookBookResp resp){
        // The intro image row is added only with a non-empty introduction picture, which gives
        // onBindViewHolder a URL to load.
        if(resp.getData() == null ||  resp.getData().getCookbooksInfo() == null
                || TextUtils.isEmpty(resp.getData().getCookbooksInfo().getIntroduction_pic() )){
            return;
        }
        dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.TIMEINTRO_VIEW));
    }


    /**步骤**/
    void updateStepView(CookBookResp resp){
        // Adds a title row and then one row per step, in response order. Every step carries the
        // total, so four steps each get count 4.
        if(resp.getData() == null || resp.getData().getStep() == null
                || resp.getData().getStep().size() <= 0){
            return;
        }
        dataAdapter.add(new ItemDataAdapter(resp, ItemViewType.STEPTITLE_VIEW));
        int totalCount = resp.getData().getStep().size();
        for(int i = 0; i < resp.getData().getStep().size(); i ++){
            /**设置步骤的总数**/
            CookBookResp.StepBean stepBean = resp.getData().getStep().get(i);
            stepBean.setCount(totalCount);
            dataAdapter.add(new ItemDataAdapter(stepBean));
        }
    }

    /**
     * One list row. Each constructor sets one payload and the matching type: a step (STEP_VIEW), a
     * product adapter (PRODUCT_VIEW), or the whole response with a type chosen by the caller.
     * bindMySelf reads the field that matches the type, and the setters keep type and payload
     * paired.
     */
    class ItemDataAdapter implements MyDiffUtilCallBack.DiffAble {
        /** 显示类型 **/
        private int viewType;

        public void setStepBean(CookBookResp.StepBean stepBean) {
            this.stepBean = stepBean;
            viewType = ItemViewType.STEP_VIEW;
        }

        CookBookResp.StepBean stepBean;

        public void setProductAdapter(ProductItemView.ProductAdapter productAdapter) {
            this.productAdapter = productAdapter;
            viewType = ItemViewType.PRODUCT_VIEW;
        }

        ProductItemView.ProductAdapter productAdapter;

        /**
         * Set on the final row of a product group to hide its divider.
         */
        boolean isLastProduct;

        public void setCookBookResp(CookBookResp cookBookResp, int viewType) {
            this.cookBookResp = cookBookResp;
            this.viewType = viewType;
        }

        CookBookResp cookBookResp;

        public int getViewType() {
            return viewType;
        }

        public ItemDataAdapter(CookBookResp cookBookResp, int viewType){
            setCookBookResp(cookBookResp, viewType);
        }

        public ItemDataAdapter(ProductItemView.ProductAdapter productAdapter){
            setProductAdapter(productAdapter);
        }

        public ItemDataAdapter(CookBookResp.StepBean stepBean){
            setStepBean(stepBean);
        }

        @Override
        public boolean areItemsTheSame(Object item) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(Object item) {
            return false;
        }
    }

    /**
     * 初始化actionbar上的购物车样式
     */
    private void initAdd2CartIcon() {
        mBadge = new BadgeView(getActivity(), ivCartCor);
        mBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        // Measures the icon with UNSPECIFIED specs to get its natural size before layout has run.
        // The cart container then gets that height and a wrapping width.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ivCartCor.measure(width, height);
        int imageViewHeight = ivCartCor.getMeasuredHeight();
        ivCartCor.getMeasuredWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cartRelativeLayout.getLayoutParams();

        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = imageViewHeight;

        cartRelativeLayout.setLayoutParams(layoutParams);

        // Registers for cart-count changes; onUpdated refreshes both the base cart icon and this
        // badge. onDestroyView removes the listener again.
        mNotify = ServiceNotification.getInstance();
        mNotiListener = new ServiceNotification.onNotifyListener() {
            @Override
            public void onUpdated() {
                updateCartIcon(mNotify.getmPool().getCartNum());
                updateCartIconInside(mNotify.getmPool().getCartNum());
            }
        };
        mNotify.addListener(mNotiListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener, so the singleton stops calling into this fragment after its
        // view is destroyed.
        ServiceNotification.getInstance().removeListener(mNotiListener);
    }

    @UiThread
    void afterAddCart(Product product, int cartNum) {
        mNotify.updateCartNum(cartNum);
        updateCartIcon(cartNum);
        hideLoadingView();
        showTips("成功加入购物车");
        // 加入到购物车
        updateCartIconInside(cartNum);

    }

    /**
     * 更新购物车购物数量
     */
    @UiThread
    void updateCartIconInside(int cartNum) {
        if (getMainActivity() == null) {
            return;
        }
        if (mBadge == null || ivCartCor == null) {
            return;
        }

        LogUtil.logi("^^" + cartNum);
        ivCartCor.setVisibility(View.VISIBLE);
        if (cartNum != 0) {
            ivCartCor.setImageResource(R.drawable.ic_cart_active);
            mBadge.setText(cartNum + "");
            mBadge.setBadgePosition(2);

            mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);

            mBadge.show(true);
        } else {
            ivCartCor.setImageResource(R.drawable.ic_cart_invalid);
            mBadge.hide();
        }
        // Also forwards the count to FragmentBase's own cart icon.
        super.updateCartIcon(cartNum);
    }

    @UiThread
    void showCartNotification() {
        hideLoadingView();
        showTips("成功加入购物车");
    }

    @Click(2131296984)
    void enterCart() {
        if (mNotify == null || mNotify.getmPool().getCartNum() <= 0) {
            return;
        }
        RouteTo.cart(this, fragmentFrom);
    }


    /**
     * The image currently flying to the cart; it is replaced on each add.
     */
    private ImageView vMove;

    /**
     * Flies a copy of the tapped view along an arc to the cart icon. A copy from an earlier add is
     * cleared and removed first, so at most one copy shows. The copy has the source's size and,
     * when the source is an ImageView, its drawable.
     */
    protected void addtocar( View iv) {
        if(iv == null){
            return;
        }
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }

        vMove = new ImageView(getContext());
        if(iv instanceof ImageView){
            vMove.setImageDrawable(((ImageView) iv).getDrawable());
        }

        // Without the cart icon there is no target, so the new copy is never added to the layout.
        if (ivCartCor == null) {
            return;
        }
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(iv.getWidth(), iv.getHeight());
        vMove.setLayoutParams(lp2);
        llWholeLayout.addView(vMove);
        ValueAnimator valueAnimator = AnimUtil.getArcAnim(vMove, iv, ivCartCor, llWholeLayout, iv.getWidth(), iv.getHeight());
        // Captured separately, so the end callback removes this animation's own copy even after a
        // later tap has reassigned vMove.
        final ImageView movingView = vMove;

        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (llWholeLayout == null) return;
                llWholeLayout.removeView(movingView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        valueAnimator.start();
    }

}
