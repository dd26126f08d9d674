/*
 * Shows a leaderboard for one template by requesting the product charts for templateId, keeping
 * the response, and drawing it as a vertical list. The first row is a strip of tabs, one per
 * chart, followed by one row per item of the selected chart. Each rebuild goes through showData,
 * which wraps the header and each chart item in an Adapter holder that carries its view type. The
 * recycler adapter built in onCreate then inflates a view per type and binds it. Tapping a tab
 * stores its index in curTabIndex and calls showData again, and scrolling fades in a custom action
 * bar.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyMoveTargetRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.product.view.ProductChartItemView;
import com.welrirex.teltavia.product.view.ProductChartItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ProductChartsResponse;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.HardWare;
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

@EFragment(R.layout.product_leader_board_tab_frag)
public class ProductLeaderBoardTabFragment extends FragmentBase {

    /**
     * Read from the fragment arguments; it is passed to the charts request and is also part of
     * that request's key string.
     */
    @FragmentArg
    String templateId;

    @ViewById
    View llLoading;

    @ViewById
    View llActionbar;

    @ViewById
    View vStatusBar;

    @ViewById
    View llBack;

    @ViewById(R.id.myMoveTargetRecyclerView)
    MyMoveTargetRecyclerView recyclerView;

    @ViewById
    MyThickableTextView tvTitle;

    @ViewById
    MyThickableTextView tvTitleBig;

    /**
     * Built once in onCreate, so it lives longer than any single view: it is attached to the list
     * in init and detached in onDestroyView.
     */
    MySimpleRecyclerAdapter<Adapter> adapter;

    /**
     * Index into data.getCharts() for the selected tab. It must stay below that list's size, since
     * showData indexes with it directly.
     */
    private int curTabIndex = 0;

    /**
     * Last successful charts response; it survives view recreation so init can redraw without a
     * new request.
     */
    private ProductChartsResponse mProductChartsResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Maps each Adapter holder to a row: getItemViewType reads the holder's type, getView
        // inflates a matching view, and bind fills it from the holder.
        adapter = new MySimpleRecyclerAdapter<Adapter>(getContext()) {
            @Override
            protected View getView(int viewType) {
                LogUtil.logi(ProductLeaderBoardTabFragment.this.TAG, "getView  viewType:" + viewType);
                View view = null;
                // Title rows inflate the tab-strip layout and are remembered in mTitleView; an
                // unknown view type yields a null view.
                if (viewType == ViewType.Title) {
                    view = LayoutInflater.from(ProductLeaderBoardTabFragment.this.getContext())
                            .inflate(R.layout.product_leader_board_tab, null);
                    mTitleView = view;
                } else if (viewType == ViewType.Item) {
                    view = ProductChartItemView_.build(ProductLeaderBoardTabFragment.this.getContext());
                }
                return view;
            }

            @Override
            protected void bind(Adapter adapter, View view, int position) {
                LogUtil.logi(ProductLeaderBoardTabFragment.this.TAG, "bind  view:" + view);

                // Item rows are filled by the chart item view together with the routing source;
                // any other view is treated as the header, and its tab strip is rebuilt from
                // scratch.
                if (view instanceof ProductChartItemView) {
                    ProductChartItemView productChartItemView = (ProductChartItemView) view;
                    productChartItemView.setFrom(getRoutoFrom());
                    productChartItemView.bind(adapter, position);
                } else {
                    List<ProductChartsResponse.Chart> tabTitles = adapter.getTabTitles();
                    LinearLayout llTabContainer = (LinearLayout) view.findViewById(R.id.llTabContainer);
                    // A rebound header view still holds the buttons from its previous bind, so
                    // without clearing it the tabs would pile up.
                    llTabContainer.removeAllViews();
                    final int tabSize = tabTitles.size();
                    for (int index = 0; index < tabSize; index++) {
                        final int tabIndex = index;
                        ProductChartsResponse.Chart chart = tabTitles.get(tabIndex);
                        View itemView = LayoutInflater.from(ProductLeaderBoardTabFragment.this.getContext())
                                .inflate(R.layout.btn_shadow_product_leader_board, null);
                        ShadowLayout llShadow = (ShadowLayout) itemView.findViewById(R.id.slBtnOk);
                        // Shadow radius of 5 dp, converted to pixels for the current screen
                        // density.
                        llShadow.setShadowRadius(Tool.dip2px(ProductLeaderBoardTabFragment.this.getContext(), 5));
                        MyThickableTextView tvBtnOk = (MyThickableTextView) itemView.findViewById(R.id.btnOk);
                        tvBtnOk.setThickText(chart.getName());
                        tvBtnOk.setBackgroundResource(R.drawable.selector_product_leader_board);

                        llTabContainer.addView(itemView);

                        // The selected state drives the selector background, and the selected tab
                        // also gets the orange shadow while the others get the faint black one;
                        // with 3 charts and curTabIndex 1, only the middle button is selected and
                        // orange.
                        itemView.setSelected(curTabIndex == index);

                        if (curTabIndex == index) {
                            llShadow.setShadowColor(ContextCompat.getColor(ProductLeaderBoardTabFragment.this.getContext(),
                                    R.color.card_shadow_color_orange));
                        } else {
                            llShadow.setShadowColor(ContextCompat.getColor(ProductLeaderBoardTabFragment.this.getContext(),
                                    R.color.card_shadow_color_black_10p));
                        }

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.logi(ProductLeaderBoardTabFragment.this.TAG,
                                        "itemView  setOnClickListener  index:" + tabIndex);
                                // tabIndex is a per-iteration final copy, so each listener keeps
                                // its own index; the field is written first, then showData
                                // rebuilds the rows from the same chart list, and the header is
                                // rebound with the new selection.
                                curTabIndex = tabIndex;
                                showData(tabTitles, curTabIndex);
                            }
                        });
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                Adapter adapter = getItem(position);
                if (adapter != null) {
                    return adapter.getViewType();
                } else {
                    // Fallback for a position whose holder is null.
                    return super.getItemViewType(position);
                }
            }
        };

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so it is detached here to let the list release its rows;
        // the header reference is dropped for the same reason.
        recyclerView.setAdapter(null);
        mTitleView = null;
        super.onDestroyView();
    }

    @AfterViews
    void init() {
        // Bar sizes depend on the status bar height and are set before the list is configured.
        initCustomBarHeight();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setShouldSaveState(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        // Fade in the action bar once the list scrolls past the header area
        recyclerView.setScrollYListener((scrollY, dy) -> {
            // The listener can still fire after onDestroyView has cleared the view fields.
            if(recyclerView == null) {
                return;
            }

            int actionBarHeight = llActionbar.getHeight();
            // mAT is the scroll offset where the header's top padding starts going under the
            // action bar. With padding 300 and bar height 100, mAT is 200: scrollY 250 gives alpha
            // 0.5, 300 or more gives 1, and 200 or less gives 0.
            int mAT = recyclerView.getPaddingTop() - actionBarHeight;
            float alpha = 0;
            if (scrollY > mAT) {
                alpha = Math.min((float) (scrollY - mAT) / actionBarHeight, 1);
            }

            llActionbar.setAlpha(alpha);
            LogUtil.logi(TAG, "recyclerView  onScroll  scrollY:" + scrollY);
        });

        LogUtil.logi(TAG, "init  mProductChartsResponse:" + mProductChartsResponse);
        // A response kept from an earlier view is shown again without a new request. Its rows are
        // rebuilt, since a reply that landed while the view was gone never built them.
        if(mProductChartsResponse != null) {
            ProductChartsResponse.Data data = mProductChartsResponse.getData();
            updateTitleBig(data.getTitle());
            parseData(data.getCharts());
        } else {
            requestProductCharts();
        }
    }

    private void requestProductCharts() {
        // The request is keyed by "ProductCharts" followed by the template id; failures are only
        // logged, so the list stays as it was.
        postReq(new ProductService.ProductCharts(templateId), new BaseRequestListener<ProductChartsResponse>() {
            @Override
            public void onSuccess(ProductChartsResponse response) {
                LogUtil.loge(TAG, "ProductCharts onSuccess :: ");
                // Stored before the view check, so a reply that arrives while no view exists is
                // still drawn by the next init.
                mProductChartsResponse = response;
                ProductChartsResponse.Data data = response.getData();
                if (tvTitleBig == null) return;
                updateTitleBig(data.getTitle());

                List<ProductChartsResponse.Chart> charts = data.getCharts();

                parseData(charts);
            }

            @Override
            public void onFailed(SpiceException spiceException) {

                LogUtil.loge(TAG, "ProductCharts onFailed :: fetchRSException(spiceException).getCode():" + fetchRSException(spiceException).getCode());
            }
        }, true, "ProductCharts" + templateId);
    }

    private void parseData(List<ProductChartsResponse.Chart> charts) {
        // Null or empty charts leave the current rows untouched.
        if(charts == null || charts.isEmpty()) {
            return;
        }

        // Uses the tab already chosen, so a recreated view reopens on the tab the user last
        // picked.
        showData(charts, curTabIndex);
    }

    @UiThread
    void updateTitleBig(String title) {
        if(tvTitleBig == null) {
            return;
        }

        tvTitleBig.setText(title);
    }

    @UiThread
    void showData(List<ProductChartsResponse.Chart> charts, int curTabIndex) {
        LogUtil.logi(TAG, "showData   curTabIndex:" + curTabIndex);
        // A null title view means the view is gone, so nothing is drawn.
        if(tvTitle == null) {
            return;
        }
        ProductChartsResponse.Chart chart = charts.get(curTabIndex);

        // The header holder always comes first and carries the full chart list, followed by one
        // holder per chart item in order; a chart with 3 items gives 4 rows.
        List<Adapter> adapters = new ArrayList<>();
        Adapter titleAda = new Adapter(charts);
        adapters.add(titleAda);

        tvTitle.setText(chart.getName());
        List<ProductChartsResponse.ChartItem> chartItems = chart.getChartItems();

        LogUtil.logi(TAG, "parseData  chartItems:" + chartItems);

        for (ProductChartsResponse.ChartItem chartItem : chartItems) {
            Adapter ada = new Adapter(chartItem);
            adapters.add(ada);
        }

        LogUtil.logi(TAG, "parseData  adapters:" + adapters);

        // The whole row list is replaced in one call.
        adapter.updateList(adapters);
    }

    /**
     * Header view last inflated by the adapter; it is set in getView and cleared in onDestroyView.
     */
    private View mTitleView = null;

    @Click(R.id.llBack)
    void onBackPress() {
        back();
    }

    private void initCustomBarHeight() {
        // The back button sits 6 dp below the status bar, the action bar is 50 dp plus the status
        // bar height, and the spacer view is exactly the status bar height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llBack.getLayoutParams();
        lp.setMargins(0, Tool.dip2px(getActivity(), 6) + HardWare.getStatusBarHeight(getActivity()), 0, 0);

        llBack.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) llActionbar.getLayoutParams();
        lp1.height = Tool.dip2px(getActivity(), 50) + HardWare.getStatusBarHeight(getActivity());
        llActionbar.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) vStatusBar.getLayoutParams();
        lp2.height = HardWare.getStatusBarHeight(getActivity());
        vStatusBar.setLayoutParams(lp2);
    }

    @Override
    protected CharSequence getTitle() {
        return "榜单";
    }

    @Override
    protected boolean isShowActionBar() {
        // The fragment draws its own bar and status bar spacer, which are sized in
        // initCustomBarHeight.
        return false;
    }

    /**
     * One list row. The list constructor sets tabTitles and the Title type, the item constructor
     * sets item and the Item type, and the field not set stays null.
     */
    public static class Adapter {

        int viewType;

        ProductChartsResponse.ChartItem item;

        List<ProductChartsResponse.Chart> tabTitles;

        public Adapter(List<ProductChartsResponse.Chart> tabTitles) {
            this.tabTitles = tabTitles;
            this.viewType = ViewType.Title;
        }

        public Adapter(ProductChartsResponse.ChartItem item) {
            this.item = item;
            this.viewType = ViewType.Item;
        }

        public int getViewType() {
            return viewType;
        }

        public ProductChartsResponse.ChartItem getItem() {
            return item;
        }

        public List<ProductChartsResponse.Chart> getTabTitles() {
            return tabTitles;
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + "@viewType:" + viewType;
        }
    }

    /**
     * Type codes shared by the holders and by getItemViewType.
     */
    public interface ViewType {
        int Title = 1;
        int Item = 2;
    }

    @Override
    protected boolean isShowStatusBar() {
        return false;
    }
}
