/*
 * Shows a cooking subject page: a header row followed by one row per cookbook, loaded from the
 * chef service using the subjectId argument. onCreate builds the list adapter and the add-to-cart
 * handling. After the views are bound, init wires the list, starts the first load and syncs the
 * cart badge through the shared ServiceNotification listener, which onDestroyView removes.
 * Pull-to-refresh repeats the same request, and loadData replaces the whole list each time. Adding
 * a cookbook's selected products to the cart posts one batch request. Items that fail are shown in
 * a reusable dialog, whose horizontal image list is fed by the inner RecyclerAdapter.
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
import androidx.recyclerview.widget.OrientationHelper;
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
import com.welrirex.teltavia.gokitchen.model.CookSubjectAdapter;
import com.welrirex.teltavia.gokitchen.model.CookSubjectResponse;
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
public class GokitchenSubjectFragment extends FragmentBase {
    /**
     * Subject id passed to GetChefSubjectIndex on every load and refresh.
     */
    @FragmentArg
    String subjectId;
    @ViewById
    RecyclerView myRecyclerView;


    @ViewById
    TextView tv_name;
    /******/
    @ViewById
    View llLoading;
    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;
    @ViewById
    RelativeLayout ivCartrl;
    @ViewById
    RelativeLayout rl_actionbar;
    @ViewById
    RelativeLayout my_actionbar;
    @ViewById
    ImageView tv_back;
    @ViewById
    ImageView tv_back_white;
    /******/

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds CookSubjectAdapter rows; each row's view type decides whether a header view or a
     * cookbook list view is built for it.
     */
    private MyRecyclerAdapter<CookSubjectAdapter, ItemView> mRecyclerAdapter;
    @ViewById
    ImageView ivCart;
    /**
     * Badge drawn on ivCart; created in init, and until then updateCartIconInside returns early.
     */
    private BadgeView mBadge;
    /**
     * Starts at -1 and this class never reassigns it, so the comparison in updateCartIconInside
     * passes for any count other than -1.
     */
    private int cartNum = -1;
    private ServiceNotification noti;
    /**
     * Kept as a field so onDestroyView can remove the same listener instance that init added.
     */
    ServiceNotification.onNotifyListener mNotiListener;



    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The transparent action bar is applied only while this fragment is really visible.
        if (!isRealVisible())
            return;
        setActionBarBackgroundTransparent(true);
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }


    /**
     * Runs on the UI thread because the ServiceNotification listener may call it from elsewhere.
     * Example: num 3 sets the active icon and shows a badge reading 3, num 0 sets the inactive
     * icon and hides the badge. Either way the count is then passed on to updateCartIcon.
     */
    @UiThread
    void updateCartIconInside(int num) {
        if (getMainActivity() == null || mBadge == null || ivCart == null) {
            return;
        }

        //有商品显示 ic_cart_active
        //没有商品显示 ic_cart_invalid
        if ((cartNum != num && num != 0)) {
            ivCart.setImageResource(R.drawable.ic_cart_active);
            mBadge.setText("" + num);
            mBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LogUtil.loge("llll", "show1");
            mBadge.show();
        } else {
            if (num == 0) {
                ivCart.setImageResource(R.drawable.ic_cart_invalid);
                LogUtil.loge("llll", "hide1");
                mBadge.hide();
            }
        }
        updateCartIcon(num);
    }

    @Click(R.id.ivCartrl)
    void enterCart() {
        RouteTo.cart(this, fragmentFrom);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.loge("xiaoming", "GokitchenSubjectFragment1112234566");

        // Created in onCreate, before the views exist, so initRecyclerView can attach it as soon
        // as init runs.
        mRecyclerAdapter = new MyRecyclerAdapter<CookSubjectAdapter, ItemView>(getContext()) {

            @Override
            protected ItemView getView(int viewType) {
                ItemView itemView = null;
                // Only HEAD and COOK_LIST rows get a view here; loadData produces only these two
                // types.
                switch (viewType) {
                    case CookSubjectAdapter.ItemViewType.HEAD:
                        itemView = GoKitchenCookHeadItemView_.build(GokitchenSubjectFragment.this.getContext());
                        GoKitchenCookHeadItemView headItemView = (GoKitchenCookHeadItemView) itemView;
                        break;
                    case CookSubjectAdapter.ItemViewType.COOK_LIST:
                        itemView = GokitchenCookListItemView_.build(GokitchenSubjectFragment.this.getContext());
                        GokitchenCookListItemView cookListItemView = (GokitchenCookListItemView) itemView;
                        // The list item needs this fragment so it can route to other screens on
                        // its own.
                        cookListItemView.setFragmentFrom(GokitchenSubjectFragment.this);
                        cookListItemView.setOnAddTocarListener(new GokitchenCookListItemView.OnAddTocarlistener() {
                            @Override
                            public void onAddToCar(final Cookbook cookbook) {
                                //拼接已选商品的id，以逗号分隔
                                String product_id_list = "";
                                // Joins the ids of selected products with a trailing comma.
                                // Example: with ids 11 and 12 selected, the string becomes
                                // "11,12,".
                                for (int i = 0; i < cookbook.getProductGroup().size(); i++) {
                                    if (cookbook.getProductGroup().get(i).getIsSelect()) {
                                        product_id_list += cookbook.getProductGroup().get(i).getId() + ",";
                                    }
                                }
                                // Nothing selected means no request is sent; the user only gets a
                                // tip.
                                if (TextUtils.isEmpty(product_id_list)) {
                                    showTips("请先选择商品");
                                    return;
                                }
                                // Drops the trailing comma, so "11,12," becomes "11,12" for the
                                // BatchAddCart request.
                                product_id_list = product_id_list.substring(0, product_id_list.length() - 1);
                                LogUtil.loge("BatchAddCart", "product_id_list " + product_id_list);
                                postReq(new ChefService.BatchAddCart(product_id_list), new BaseRequestListener<CookAdd2CartOneKeyResponse>() {
                                    @Override
                                    public void onSuccess(CookAdd2CartOneKeyResponse result) {
                                        // The response may arrive after the fragment has left its
                                        // activity, so nothing is shown then.
                                        if (GokitchenSubjectFragment.this.getContext() == null || getActivity() == null) {
                                            return;
                                        }
                                        ArrayList<String> missproductGroup = result.getFailedList();
                                        LogUtil.loge("BatchAddCart", "success");

                                        // Three outcomes: if Tool.isEffective rejects the failed
                                        // list, everything was added. If the failed count equals
                                        // the cookbook's full product group size, an alert says
                                        // all are sold out. Otherwise the partial-failure dialog
                                        // lists the failed items.
                                        if (!Tool.isEffective(missproductGroup)) {
                                            //全部商品都成功
                                            showTips("已加入购物车");
                                        } else {
                                            if (missproductGroup.size() == cookbook.getProductGroup().size()) {
                                                showAlertDialog("抱歉，菜谱中相关商品都已卖光，去看看其他的吧");
                                            } else {
                                                //部分商品加入失败
                                                showMissProductDialog(missproductGroup);
                                            }
                                        }
                                        LogUtil.loge("kkkkkkkkk", "kkkkkkkk");
                                        // Refreshes the cart count after every successful
                                        // response, including partial failures, so the badge
                                        // reflects what was actually added.
                                        noti.asyncCartNum();
                                    }

                                    @Override
                                    public void onFailed(SpiceException spiceException) {
                                        LogUtil.loge("BatchAddCart", "requestHomeInfo onFailed :: spiceException: " + spiceException.toString());
                                        if (getActivity() != null) {
                                            showTips("加入购物车失败，请稍后重试");
                                        }
                                    }
                                }, false);
                            }

                            @Override
                            public void onImageClick(Product product) {
                                RouteTo.product(GokitchenSubjectFragment.this, product.getId(), product.getStore_id());
                            }

                            @Override
                            public void onBigImageClick(Cookbook cookbook) {
                                RouteTo.kitchenDetail(GokitchenSubjectFragment.this, cookbook.getId());
                            }
                        });
                        break;
                }
                // Full-width, content-height rows; RecyclerView needs its own LayoutParams type on
                // item views.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((View) itemView).setLayoutParams(params);
                return itemView;
            }

            @Override
            public int getItemViewType(int position) {
                // Rows with no item at that position fall back to the base adapter's view type.
                CookSubjectAdapter adapter = getItem(position);
                if (adapter != null) {
                    return adapter.getViewType();
                }
                return super.getItemViewType(position);
            }

            @Override
            protected boolean bindMySelf(CookSubjectAdapter data, ItemView itemView) {
                // Header rows bind the whole row, while list rows bind only its cookbook; other
                // views are left to the base adapter.
                if (itemView instanceof GoKitchenCookHeadItemView) {
                    ((GoKitchenCookHeadItemView) itemView).bind(data);
                    return true;
                }
                if (itemView instanceof GokitchenCookListItemView) {
                    ((GokitchenCookListItemView) itemView).bind(data.getCookbook());
                    return true;
                }
                return super.bindMySelf(data, itemView);
            }

        };
    }


    @AfterViews
    void init() {

        // The list is wired before the first request so loadData has an attached adapter to fill.
        initRecyclerView();
        // First load; passes false through to postReq's final argument, as the pull refresh does.
        requestCookSubjectInfo(false, true);
        refreshLayout.setOnPullRefreshListener(onPullRefreshListener);


        // The badge must exist before updateCartIconInside below, which returns early while mBadge
        // is null.
        mBadge = new BadgeView(getActivity(), ivCart);
        mBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        mBadge.hide();
        ArrayList<ImageView> mImageViews = new ArrayList<>();
        mImageViews.add(ivCart);

        // Measuring with UNSPECIFIED specs gives the cart icon's natural size before layout. Its
        // height is then used to size the ivCartrl container to the icon.
        int hspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ivCart.measure(wspec, hspec);
        int h1 = ivCart.getMeasuredHeight();
        int w1 = ivCart.getMeasuredWidth();
        //修改定位
        RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) ivCartrl.getLayoutParams();
        LayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParams.height = h1;
        ivCartrl.setLayoutParams(LayoutParams);


        //同步购物车数量
        noti = ServiceNotification.getInstance();
        // Syncs the count first, then pushes the pooled value into the notifier and the badge so
        // the icon is right before any update arrives.
        noti.syncCartNum();
        noti.updateCartNum(noti.getmPool().getCartNum(), false);
        updateCartIconInside(noti.getmPool().getCartNum());
        //监听购物车数量
        noti = ServiceNotification.getInstance();
        // Each notifier update refreshes both the base cart icon and the badge from the pooled
        // count.
        mNotiListener = new ServiceNotification.onNotifyListener() {
            @Override
            public void onUpdated() {
                updateCartIcon(noti.getmPool().getCartNum());
                updateCartIconInside(noti.getmPool().getCartNum());
            }
        };
        noti.addListener(mNotiListener);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in init; without this, updates would keep reaching this
        // fragment's views after they are destroyed.
        ServiceNotification.getInstance().removeListener(mNotiListener);
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        myRecyclerView.setAdapter(mRecyclerAdapter);

        // Every scroll re-evaluates which action bar to show.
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

    /**
     * Chooses the title bar by whether the header row is still laid out. findViewByPosition
     * returns null once position 0 has scrolled off, and then the solid bar is shown. While the
     * header is present, the white back button and the bar over the header are shown instead.
     */
    private void updateTitleBar() {
        //列表的第一项（头部）
        View child = mLinearLayoutManager.findViewByPosition(0);
        //child == null代表第一项已滑出屏幕
        if (child == null) {
            my_actionbar.setVisibility(View.VISIBLE);
            tv_back_white.setVisibility(View.GONE);
            rl_actionbar.setVisibility(View.GONE);
            return;
        }
        int h = child.getHeight();
        int y = Math.abs(child.getTop());

        my_actionbar.setVisibility(View.GONE);
        tv_back_white.setVisibility(View.VISIBLE);
        rl_actionbar.setVisibility(View.VISIBLE);
    }


    /**
     * Pull-to-refresh reloads the subject; only onRefresh does anything.
     */
    MySuperSwipeRefreshLayout2.OnPullRefreshListener onPullRefreshListener = new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {

        @Override
        public void onRefresh() {
            requestCookSubjectInfo(false, false);
        }

        @Override
        public void onPullDistance(int distance) {

        }

        @Override
        public void onPullEnable(boolean enable) {

        }
    };

    void requestCookSubjectInfo(boolean isOnlyXianhua, final boolean isShowloadingView) {
        // The isShowloadingView flag is not used; only the first argument reaches postReq.
        postReq(new ChefService.GetChefSubjectIndex(subjectId), new BaseRequestListener<CookSubjectResponse>() {
            @Override
            public void onSuccess(CookSubjectResponse result) {
                // Logs the subject id only when it is present; loadData is called either way and
                // checks the data itself.
                if (result.getData() != null && result.getData().getSubjectInfo() != null) {
                    LogUtil.loge("xiaoming", "requestHomeInfo onSuccess :: " + result.getData().getSubjectInfo().getId());
                }
                loadData(result);

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge("xiaoming", "requestHomeInfo onFailed :: spiceException: " + spiceException.toString());
                // Stops the pull-to-refresh spinner on failure so it does not keep spinning.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (getActivity() != null) {
                    showTips("加载失败，请稍后重试");
                }
            }
        }, isOnlyXianhua);
    }

    private void loadData(CookSubjectResponse result) {
        // Skips the update when the response has no data or the fragment's context or views are
        // gone, for example after leaving the screen.
        if (result.getData() == null || getContext() == null || tv_name == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        //表单
        mRecyclerAdapter.clear();

        // The title is replaced only when non-empty, so the previous title stays otherwise.
        if (!TextUtils.isEmpty(result.getData().getSubjectInfo().getTitle())) {
            tv_name.setText(result.getData().getSubjectInfo().getTitle());
        }

        // Builds one header row and then one row per cookbook. Example: three cookbooks give four
        // rows, with the header at position 0, which updateTitleBar relies on.
        ArrayList<CookSubjectAdapter> adapterslist = new ArrayList<CookSubjectAdapter>();
        //头部
        CookSubjectAdapter topadapter = new CookSubjectAdapter();
        topadapter.setSubjectInfo(result.getData().getSubjectInfo());
        topadapter.setViewType(CookSubjectAdapter.ItemViewType.HEAD);
        adapterslist.add(topadapter);


        //data
        for (int i = 0; i < result.getData().getCookbooksGroup().size(); i++) {
            CookSubjectAdapter a = new CookSubjectAdapter();
            a.setViewType(CookSubjectAdapter.ItemViewType.COOK_LIST);
            a.setCookbook(result.getData().getCookbooksGroup().get(i));
            adapterslist.add(a);
        }

        // The adapter was cleared above, so a refresh replaces the rows instead of appending to
        // them.
        mRecyclerAdapter.addList(adapterslist);

    }

    /**
     * Both back buttons, for the dark and the white action bar, leave the page.
     */
    @Click({R.id.tv_back_white, R.id.tv_back})
    void neddBack() {
        LogUtil.loge("GokitchenSubjectFragment", "back");
        back();
    }

    AlertDialog alertDialog;
    View missProductLayout;

    /**
     * Inflates the dialog body once and reuses it. This is also where recyclerAdapter is first
     * created, so it must run before recyclerAdapter is used.
     */
    View initMissProductLayout() {
        if (missProductLayout == null) {
            missProductLayout = LayoutInflater.from(getMainActivity()).inflate(R.layout.cart_missproduct_dialog, null);
            RecyclerView rvMissProduct = (RecyclerView) missProductLayout.findViewById(R.id.rvMissProduct);
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(OrientationHelper.HORIZONTAL);
            rvMissProduct.setLayoutManager(lm);
            recyclerAdapter = new RecyclerAdapter();
            rvMissProduct.setAdapter(recyclerAdapter);

        }
        return missProductLayout;
    }

    /**
     * 当部分商品加入失败时，显示一个对话框
     *
     * @param products
     */
    private void showMissProductDialog(List<String> products) {
        // Does nothing when detached, not visible, or when Tool.isEffective rejects the list.
        if (getMainActivity() == null || !isRealVisible() || !Tool.isEffective(products)) {
            return;
        }


        // Must come before updateList because it is what creates recyclerAdapter on first use.
        View v = initMissProductLayout();
        recyclerAdapter.updateList(products);

        // The dialog is built once and reused; since the cached body view is the same each time,
        // only the adapter's data changes.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setView(v).setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //进入购物车
                    RouteTo.cart(GokitchenSubjectFragment.this, fragmentFrom);
                }
            }).setNegativeButton("我知道了", null).create();
        }

        // Avoids showing a dialog that is already on screen when several batch results arrive.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    RecyclerAdapter recyclerAdapter;

    /**
     * Shows the failed items as a horizontal strip of images, one per string.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
        List<String> list = new ArrayList<>();

        /**
         * Copies the given items into its own list; a null argument leaves the current items and
         * display unchanged.
         */
        public void updateList(List<String> list) {
            if (list != null) {
                this.list.clear();
                this.list.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a square 65dp image with 5dp side margins, converted to pixels for this
            // device.
            ImageView imageView = new ImageView(getContext());
            int w = Tool.dip2px(getContext(), 65);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(w, w);//第一个参数是宽，第二个是高

            layoutParams.leftMargin = Tool.dip2px(getContext(), 5);
            layoutParams.rightMargin = Tool.dip2px(getContext(), 5);
            imageView.setLayoutParams(layoutParams);
            return new RecyclerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
            // 绑定数据
            String imgcontent = list.get(position);
            // Each string is passed to the image loader as the image to display.
            ImageLoaderAdapter.displayImage(getContext(), imgcontent, viewHolder.imageView, DisplayImageOptionsConfig.home_list_three_products);

        }

        @Override
        public int getItemCount() {
            // The list is never null here; the null check only adds safety.
            return list == null ? 0 : list.size();
        }

        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public RecyclerViewHolder(ImageView image) {
                super(image);
                this.imageView = image;
            }
        }
    }

}
