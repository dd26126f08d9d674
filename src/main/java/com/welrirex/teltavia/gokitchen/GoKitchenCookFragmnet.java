/*
 * Shows one chef's profile and recommended cookbooks in a vertical list, with pull-to-refresh, a
 * title bar that switches style by whether the header row is on screen, and a cart icon with a
 * count badge. After the views are bound, init attaches the adapter and requests the chef index,
 * and loaddata turns the response into one header row followed by one row per cookbook. A cookbook
 * row's add-to-cart callback sends the selected product ids in one batch request and reports
 * sold-out items in a dialog. The cart count comes from the ServiceNotification singleton through
 * a listener that init registers and onDestroyView removes.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.gokitchen.model.CookAdd2CartOneKeyResponse;
import com.welrirex.teltavia.gokitchen.model.CookChefAdapter;
import com.welrirex.teltavia.gokitchen.model.CookChefModel;
import com.welrirex.teltavia.gokitchen.model.CookChefResponse;
import com.welrirex.teltavia.gokitchen.model.Cookbook;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.ChefService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.go_kitchen_cook_subject_frag)
public class GoKitchenCookFragmnet extends FragmentBase {
    /**
     * The only input; it is sent as the chef id of every GetChefIndex request and stays null when
     * the argument is absent.
     */
    @FragmentArg
    String chefId;

    @ViewById
    RecyclerView myRecyclerView;

    @ViewById
    RelativeLayout my_actionbar;

    @ViewById
    RelativeLayout ivCartrl;

    @ViewById
    RelativeLayout rl_actionbar;

    @ViewById
    TextView tv_name;

    @ViewById
    ImageView tv_back;

    @ViewById
    ImageView tv_back_white;


    @ViewById
    ImageView ivCart;

    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;

    @ViewById
    View llLoading;

    /**
     * Created in onCreate, before any view exists, and attached to myRecyclerView later in
     * initRecyclerView.
     */
    private MyRecyclerAdapter<CookChefAdapter, ItemView> mRecyclerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private BadgeView mBadge;
    AlertDialog alertDialog;
    /**
     * missProductLayout and recyclerAdapter are created together by initMissProductLayout and
     * reused for every later dialog.
     */
    View missProductLayout;
    RecyclerAdapter recyclerAdapter;
    /**
     * Starts at -1, so any positive count passed to updateCartIconInside differs from it and shows
     * the badge.
     */
    private int cartNum = -1;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only while isRealVisible reports this fragment as visible does it make the action bar
        // transparent.
        if (!isRealVisible()) return;
        setActionBarBackgroundTransparent(true);

    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        LogUtil.loge("devuser", "GoKitchenCookFragmnet1  " + chefId);

        // Adapter
        mRecyclerAdapter = new MyRecyclerAdapter<CookChefAdapter, ItemView>(getContext()) {

            // 0: chef header, 1: cookbook item
            @Override
            protected ItemView getView(int viewType) {
                ItemView itemView = null;
                switch (viewType) {
                    case CookChefAdapter.ItemViewType.HEAD:
                        itemView = GokitchenCookChefHeadItemView_.build(GoKitchenCookFragmnet.this.getContext());
                        GokitchenCookChefHeadItemView gokitchenCookChefHeadItemView = (GokitchenCookChefHeadItemView) itemView;
                        break;
                    case CookChefAdapter.ItemViewType.COOK_LIST:
                        itemView = GokitchenCookListItemView_.build(GoKitchenCookFragmnet.this.getContext());
                        GokitchenCookListItemView gokitchenCookListItemView = (GokitchenCookListItemView) itemView;
                        // Each cookbook row keeps this fragment and sends its add-to-cart and
                        // image clicks back here.
                        gokitchenCookListItemView.setFragmentFromNew(GoKitchenCookFragmnet.this);
                        gokitchenCookListItemView.setOnAddTocarListener(new GokitchenCookListItemView.OnAddTocarlistener() {
                            @Override
                            public void onAddToCar(Cookbook item) {
                                // Joins the ids of selected products with commas; with products 12
                                // and 15 selected it becomes "12,15," and then "12,15" after the
                                // trailing comma is cut.
                                String product_id_list = "";
                                for (int i = 0; i < item.getProductGroup().size(); i++) {
                                    if (item.getProductGroup().get(i).getIsSelect()) {
                                        product_id_list += item.getProductGroup().get(i).getId() + ",";
                                    }
                                }
                                // An empty string means nothing was selected, so the user gets a
                                // tip and no request is sent.
                                if (TextUtils.isEmpty(product_id_list)) {
                                    showTips("请先选择商品");
                                    return;
                                }
                                product_id_list = product_id_list.substring(0, product_id_list.length() - 1);

                                LogUtil.loge("BatchAddCart", "product_id_list " + product_id_list);
                                postReq(new ChefService.BatchAddCart(product_id_list), new BaseRequestListener<CookAdd2CartOneKeyResponse>() {
                                    @Override
                                    public void onSuccess(CookAdd2CartOneKeyResponse response) {
                                        LogUtil.loge("BatchAddCart", "success");
                                        // The response can arrive after the fragment has left its
                                        // activity; in that case nothing is shown.
                                        if (GoKitchenCookFragmnet.this.getContext() == null || getActivity() == null) return;

                                        List<String> failedList = response.getFailedList();
                                        LogUtil.loge("BatchAddCart", "success");
                                        if (Tool.isEffective(failedList)) {
                                            //有错误的id
                                            if (failedList.size() == item.getProductGroup().size()) {
                                                showAlertDialog("抱歉，菜谱中相关商品都已卖光，去看看其他的吧");
                                            } else {
                                                // Each failed entry is loaded by RecyclerAdapter as
                                                // an image URL.
                                                showMissProductDialog(failedList);
                                            }
                                        } else {
                                            showTips("已加入购物车");
                                        }

                                        // Refreshes the cart count in every success case; the
                                        // notify listener then redraws the badge.
                                        noti.asyncCartNum();
                                    }

                                    @Override
                                    public void onFailed(SpiceException e) {
                                        LogUtil.loge("BatchAddCart", "requestHomeInfo onFailed :: spiceException: " + e.toString());
                                        if (getActivity() != null) {
                                            showTips("加入购物车失败，请稍后重试");
                                        }
                                    }
                                }, false);
                            }

                            @Override
                            public void onImageClick(Product product) {
                                RouteTo.product(GoKitchenCookFragmnet.this, product.getId(), product.getStore_id());
                            }

                            @Override
                            public void onBigImageClick(Cookbook cookbook) {
                                RouteTo.kitchenDetail(GoKitchenCookFragmnet.this, cookbook.getId());
                            }
                        });
                        break;
                }
                // Every row spans the list's width and wraps its height.
                ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((View) itemView).setLayoutParams(lp);
                return itemView;
            }

            @Override
            public int getItemViewType(int position) {
                // Each wrapper carries its own view type; a null item falls back to the default
                // type.
                CookChefAdapter item = getItem(position);
                if (item != null)
                    return item.getViewType();
                return super.getItemViewType(position);
            }

            @Override
            protected boolean bindMySelf(CookChefAdapter adpView, ItemView view) {
                // The header view binds the whole wrapper, a cookbook row only its Cookbook, and
                // any other view falls to the default binding.
                if (view instanceof GokitchenCookChefHeadItemView) {
                    ((GokitchenCookChefHeadItemView) view).bind(adpView);
                    return true;
                }
                if (view instanceof GokitchenCookListItemView) {
                    ((GokitchenCookListItemView) view).bind(adpView.getCookbook());
                    return true;
                }
                return super.bindMySelf(adpView, view);
            }
        };
    }

    /**
     * Kept in a field so onDestroyView can remove the same instance it added.
     */
    ServiceNotification.onNotifyListener mNotiListener;
    private ServiceNotification noti;

    @AfterViews
    void init() {
        // The adapter and layout manager must be attached before the request, so loaddata finds a
        // ready list.
        initRecyclerView();

        // bFirst is true only here; pull-to-refresh passes false.
        requestCookInfo(true, false);

        refreshLayout.setOnPullRefreshListener(onPullRefreshListener);
        mBadge = new BadgeView(getActivity(), ivCart);
        mBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        mBadge.hide();

        final List<View> vl = new ArrayList<>();
        vl.add(ivCart);
        // Measuring with UNSPECIFIED gives the icon's natural size before layout; its container
        // then takes that height and wraps its width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ivCart.measure(w, h);
        int hi = ivCart.getMeasuredHeight();
        int wi = ivCart.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCartrl.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = hi;
        ivCartrl.setLayoutParams(layoutParams);

        noti = ServiceNotification.getInstance();
        // Syncs and seeds both cart icons with the pool's current count, since the listener only
        // reacts to later updates.
        noti.syncCartNum();
        noti.updateCartNum(noti.getmPool().getCartNum(), false);
        updateCartIconInside(noti.getmPool().getCartNum());

        mNotiListener = new ServiceNotification.onNotifyListener() {
            @Override
            public void onUpdated() {
                // Each notification updates the base class icon and this fragment's badge from the
                // same pool count.
                updateCartIcon(noti.getmPool().getCartNum());
                updateCartIconInside(noti.getmPool().getCartNum());
            }
        };

        noti.addListener(mNotiListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops cart notifications from reaching this fragment once its views are gone.
        ServiceNotification.getInstance().removeListener(mNotiListener);
    }

    @UiThread
    void updateCartIconInside(int cartNum) {
        // Returns when the activity, badge or icon is missing, which also skips the base class
        // update below.
        if (getMainActivity() == null || mBadge == null) return;
        if (ivCart == null) {
            return;
        } else {
            // A nonzero count that differs from the field sets the active icon and shows it, e.g.
            // 3 gives a badge "3" at the top right in 10sp; 0 sets the inactive icon and hides the
            // badge; an equal count leaves this icon as it is.
            if (this.cartNum != cartNum && cartNum != 0) {
                ivCart.setImageResource(R.drawable.ic_cart_active);
                mBadge.setText(cartNum + "");
                mBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);


                mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                LogUtil.loge("llll", "show1");

                mBadge.show();
            } else if (cartNum == 0) {

                ivCart.setImageResource(R.drawable.ic_cart_invalid);
                LogUtil.loge("llll", "hide1");
                mBadge.hide();
            }


        }
        // The base class icon is updated for every count that passes the guards.
        super.updateCartIcon(cartNum);
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        myRecyclerView.setAdapter(mRecyclerAdapter);
        // Every scroll step re-evaluates which title bar is shown.
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleBar();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void updateTitleBar() {
        // Returns null when row 0 is not laid out, either scrolled away or before data arrives;
        // then the solid bar shows and the overlay bar with the white back button hides.
        View topView = mLinearLayoutManager.findViewByPosition(0);
        if (topView == null) {
            my_actionbar.setVisibility(View.VISIBLE);
            tv_back_white.setVisibility(View.GONE);
            rl_actionbar.setVisibility(View.GONE);
            return;
        }

        int hight = topView.getHeight();

        int top = Math.abs(topView.getTop());
        // While the header row is visible, the overlay bar and white back button replace the solid
        // bar.
        my_actionbar.setVisibility(View.GONE);
        tv_back_white.setVisibility(View.VISIBLE);
        rl_actionbar.setVisibility(View.VISIBLE);

    }

    /**
     * A pull reloads the whole chef index without the first-load flag; pull distance and enable
     * changes are ignored.
     */
    MySuperSwipeRefreshLayout2.OnPullRefreshListener onPullRefreshListener = new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
        @Override
        public void onRefresh() {
            requestCookInfo(false, false);
        }

        @Override
        public void onPullDistance(int i) {

        }

        @Override
        public void onPullEnable(boolean b) {

        }
    };

    void requestCookInfo(boolean bFirst, boolean bLoadMore) {
        // bFirst is passed on to postReq; bLoadMore is not read.
        postReq(new ChefService.GetChefIndex(chefId), new BaseRequestListener<CookChefResponse>() {
            @Override
            public void onSuccess(CookChefResponse response) {
                LogUtil.loge(GoKitchenCookFragmnet.this.TAG, "requestHomeInfo onSuccess :: ");
                loaddata(response.getData());
            }

            @Override
            public void onFailed(SpiceException e) {
                LogUtil.loge(GoKitchenCookFragmnet.this.TAG, "requestHomeInfo onFailed :: spiceException: " + e.toString());
                // The layout may already be gone when the failure arrives, hence the null check
                // before stopping the spinner.
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    showTips("加载失败，请稍后重试");
                }
            }
        }, bFirst);
    }

    private void loaddata(CookChefModel data) {
        // A late response after the views are released (tv_name null) or with no data is dropped,
        // and the spinner stays as it is.
        if (data == null || getContext() == null || tv_name == null) return;


        refreshLayout.setRefreshing(false);
        // Clearing first makes a refresh replace the rows instead of appending to them.
        mRecyclerAdapter.clear();
        // The title is set only for a non-empty name and gets a fixed suffix; otherwise the
        // previous text stays.
        if (!TextUtils.isEmpty(data.getChefInfo().getName())) {
            tv_name.setText(data.getChefInfo().getName() + "推荐菜");
        }
        List<CookChefAdapter> cookChefAdapters = new ArrayList<>();
        // 头部
        CookChefAdapter cookChefAdapter = new CookChefAdapter();
        cookChefAdapter.setChefInfo(data.getChefInfo());
        cookChefAdapter.setViewType(CookChefAdapter.ItemViewType.HEAD);
        cookChefAdapters.add(cookChefAdapter);
        // 列表

        for (int i = 0; i < data.getCookbooksGroup().size(); i++) {
            CookChefAdapter cookChefAdapter1 = new CookChefAdapter();
            cookChefAdapter1.setViewType(CookChefAdapter.ItemViewType.COOK_LIST);
            cookChefAdapter1.setCookbook(data.getCookbooksGroup().get(i));
            cookChefAdapters.add(cookChefAdapter1);
        }
        mRecyclerAdapter.addList(cookChefAdapters);
    }

    /**
     * Both back buttons, dark and white, lead to the same back navigation.
     */
    @Click({R.id.tv_back, R.id.tv_back_white})
    void neddBack() {
        LogUtil.loge("GokitchenSubjectFragment", "back");
        back();
    }

    @Click(R.id.ivCart)
    void enterCart() {
        RouteTo.cart(this, this);
    }

    @Override
    protected CharSequence getTitle() {
        // Empty, since the chef's name is shown in tv_name instead.
        return "";
    }


    /**
     * Horizontal strip of 65dp square images with 5dp side margins, one per string, shown inside
     * the miss-product dialog.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
        List<String> list = new ArrayList<>();

        /**
         * A null list is ignored and the previous items stay.
         */
        public void updateList(List<String> l) {
            if (l != null) {
                list.clear();
                list.addAll(l);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getContext());
            int widthHeight = Tool.dip2px(getContext(), 65);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(widthHeight, widthHeight);
            layoutParams.leftMargin = Tool.dip2px(getContext(), 5);
            layoutParams.rightMargin = Tool.dip2px(getContext(), 5);
            imageView.setLayoutParams(layoutParams);
            return new RecyclerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter.RecyclerViewHolder holder, int position) {
            // Each string is used directly as the image URL with the home list image options.
            String url = list.get(position);
            ImageLoaderAdapter.displayImage(getContext(), url, holder.imageView,
                    DisplayImageOptionsConfig.home_list_three_products);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }


        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public RecyclerViewHolder(ImageView itemView) {
                super(itemView);
                imageView = itemView;
            }
        }
    }

    private void showMissProductDialog(List<String> list) {
        // Shows nothing unless the main activity exists, the fragment is really visible and the
        // list passes Tool.isEffective.
        if (getMainActivity() == null || !isRealVisible())
            return;

        if (!Tool.isEffective(list))
            return;

        // Must run before updateList, because it creates recyclerAdapter on first use.
        View newMissProductLayout = initMissProductLayout();
        recyclerAdapter.updateList(list);

        // The dialog is built once and reused, so later calls only refresh its image list; the
        // positive button opens the cart with fragmentFrom and the negative one just closes it.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setView(newMissProductLayout)
                    .setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RouteTo.cart(GoKitchenCookFragmnet.this, fragmentFrom);
                        }
                    })
                    .setNegativeButton("我知道了", null)
                    .create();
        }
        // Prevents a second show call while the dialog is already on screen.
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    View initMissProductLayout() {
        if (missProductLayout == null) {
            // Inflated without a parent so the dialog supplies the layout parameters when it adds
            // the view.
            missProductLayout = LayoutInflater.from(getMainActivity()).inflate(R.layout.cart_missproduct_dialog, null);
            RecyclerView rvMissProduct = (RecyclerView) missProductLayout.findViewById(R.id.rvMissProduct);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvMissProduct.setLayoutManager(manager);

            recyclerAdapter = new RecyclerAdapter();
            rvMissProduct.setAdapter(recyclerAdapter);
        }
        return missProductLayout;
    }
}
