/*
 * Displays one ranked entry of a product leaderboard. bind reads the chart entry held by the
 * adapter object and fills the name, description, price, cover image, an optional bottom bar and a
 * rank badge. It keeps the adapter so that a tap on the root view can open that product's page.
 * The view fields are filled by ProductChartItemView_ after inflation, so bind must run only after
 * that step. The fragment used for navigation is set separately through setFrom and is read by the
 * click handler.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.product.ProductLeaderBoardTabFragment;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductChartsResponse;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.product_chart_item)
public class ProductChartItemView extends RelativeLayout implements ItemView<ProductLeaderBoardTabFragment.Adapter> {
    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView ivBottom;
    @ViewById
    ImageView ivChart;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvProductDesc;
    @ViewById
    TextView tvComment;
    @ViewById
    TextView tvChart;
    @ViewById
    TextView ptvSalesPrice;
    @ViewById
    View slBuy;
    @ViewById
    View ivArrow;
    @ViewById
    View llBottom;
    @ViewById
    ViewGroup ll_poLiner;


    /**
     * Last bound adapter, kept so onRootClick reads the same product that bind showed.
     */
    ProductLeaderBoardTabFragment.Adapter mAdapter;

    /**
     * Fragment passed to RouteTo.product when the root is tapped; set by setFrom and null until
     * then.
     */
    private FragmentBase from;

    public ProductChartItemView(Context context) {
        super(context);
    }

    public ProductChartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductChartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(ProductLeaderBoardTabFragment.Adapter item, int position) {

        this.mAdapter = item;
        // The naming is swapped here: item is the adapter wrapper and adapter is the chart entry
        // it holds, and product and bar both come from this entry.
        ProductChartsResponse.ChartItem adapter = item.getItem();
        Product product = adapter.getProduct();

        tvName.setText(product.getProduct_name());
        tvProductDesc.setText(product.getProduct_desc());
        // The price goes through MyStringUtil.GetDouble2 before display instead of being shown
        // raw.
        ptvSalesPrice.setText(MyStringUtil.GetDouble2(product.getPrice()));
        // The buy button's text view lives inside slBuy, so it is looked up there rather than held
        // as a field, and it gets a fixed label on every bind.
        TextView btnOk = ((TextView) slBuy.findViewById(R.id.btnOk));
        btnOk.setText("立即购买");
        ImageLoaderAdapter.displayRoundImage(getContext(), product.getPhoto(), ivCover, DisplayImageOptionsConfig.none,
                MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 2));

        // A null bar hides the whole bottom strip. Otherwise the bar's image, remarks and arrow
        // flag fill the strip and it is shown, so a reused view never keeps a previous item's
        // strip state.
        ProductChartsResponse.Bar bar = adapter.getBar();
        if (bar != null) {
            ImageLoaderAdapter.displayRoundImage(getContext(), bar.getImage(), ivBottom, DisplayImageOptionsConfig.none,
                    MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));
            tvComment.setText(bar.getRemarks());
            if (bar.isShowArrow()) {
                ivArrow.setVisibility(VISIBLE);
            } else {
                ivArrow.setVisibility(GONE);
            }
            llBottom.setVisibility(VISIBLE);
        } else {
            llBottom.setVisibility(GONE);
        }
        // The position is shown as text and also picks the badge. Positions 1, 2 and 3 get their
        // own drawables, and any other value, e.g. 0 or 7, falls to product_chart_4 while tvChart
        // still shows the number itself, e.g. "7".
        tvChart.setText(position + "");
        switch (position) {
            case 1:
                ivChart.setImageResource(R.drawable.product_chart_1);
                break;
            case 2:
                ivChart.setImageResource(R.drawable.product_chart_2);
                break;
            case 3:
                ivChart.setImageResource(R.drawable.product_chart_3);
                break;
            default:
                ivChart.setImageResource(R.drawable.product_chart_4);
                break;
        }
        ArrayList<String> cartTagList = product.getCart_tag_list();

        // Tags are placed into ll_poLiner by the shared helper, with 9 passed as its extra
        // argument.
        ViewUtil.showProductItemTagList(ll_poLiner, cartTagList, 9);
    }

    @Click(R.id.slRoot)
    void onRootClick() {
        // Both checks cover a tap before any bind and an adapter whose item is null; the product
        // itself is used without a null check.
        if (mAdapter != null) {
            if (mAdapter.getItem() != null) {

                Product product = mAdapter.getItem().getProduct();
                RouteTo.product(from, product.getProduct_id());
            }
        }
    }

    public void setFrom(FragmentBase _from) {
        this.from = _from;
    }
}
