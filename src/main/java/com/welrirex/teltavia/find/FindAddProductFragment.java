/*
 * Shows a list of products fetched from the find service so the user can pick some, then hands the
 * picked products back through a listener and closes. init builds the adapter and starts the
 * request. On success, loadData marks products that match the previously selected list, fills the
 * adapter and refreshes the action-bar button state. Each selection change on a row and each load
 * re-run checkBtnCommentColor, which greys or enables the action-bar text. The completion click
 * acts only when at least one product in rawProductList is selected.
 */
package com.welrirex.teltavia.find;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.FindCommentAddProduct;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_product_frag)
public class FindAddProductFragment extends FragmentBase {

    @ViewById
    LinearLayout llEmpty;
    @ViewById
    ListView lvProducts;
    private MyArrayAdapter<Product, FindProductItemView> mProductAdapter;

    @ViewById
    View llLoading;

    /**
     * Products already chosen by the caller. They must be set through setSeletProducts before
     * loadData runs, and they are used only to pre-mark matching fetched products.
     */
    private List<Product> seletProducts;

    private OnProductSelectedListener onProductSelectListener;

    /**
     * Reused result list: it is cleared and refilled on each completion click and passed to the
     * listener, so the listener receives the same list object each time.
     */
    private List<Product> mList = new ArrayList<Product>();
    List<Product> rawProductList;

    @AfterViews
    void init() {
        // Stops if the activity is not usable, so no adapter is built and no request is sent.
        if (!Tool.isEffective(getActivity()))
            return;
        // Builds one FindProductItemView per row. Each row reports selection changes so the
        // action-bar button can be re-evaluated.
        mProductAdapter = new MyArrayAdapter<Product, FindProductItemView>(
                getActivity()) {
            @Override
            protected FindProductItemView build(Context context) {
                FindProductItemView findProductItemView = FindProductItemView_.build(context);
                findProductItemView.setOnSelListener(new FindProductItemView.OnSelListener() {
                    @Override
                    public void onSel(Product findProduct) {
                        checkBtnCommentColor();
                    }
                });
                return findProductItemView;
            }
        };
        lvProducts.setAdapter(mProductAdapter);
        requestProductInfo();
    }

    public void setmListener(OnProductSelectedListener onProductSelectListener) {
        this.onProductSelectListener = onProductSelectListener;
    }

    public interface OnProductSelectedListener {
        void onProductSelected(List<Product> list);
    }

    private void loadData(FindCommentAddProduct info) {
        if (getMainActivity() == null)
            return;
        rawProductList = info.getData();
        // Replaces a null payload with an empty list so the adapter and checkBtnCommentColor can
        // iterate over it.
        if (rawProductList == null)
            rawProductList = new ArrayList<Product>();
        // 判断产品是否已经选中
        if (null != seletProducts && seletProducts.size() > 0) {
            // Marks every fetched product whose id equals a chosen product's id. For example,
            // chosen ids {3,7} against fetched ids {1,3,5} marks only product 3.
            for (int i = 0; i < seletProducts.size(); i++) {
                for (int j = 0; j < rawProductList.size(); j++) {
                    if (seletProducts.get(i).getProduct_id() == rawProductList.get(j).getProduct_id()) {
                        rawProductList.get(j).setSelected(true);
                    }
                }
            }
        }
        // Clearing first keeps a repeated load from stacking duplicate rows.
        mProductAdapter.clear();
        mProductAdapter.addAll(rawProductList);
        lvProducts.setEmptyView(llEmpty);
        // Re-evaluated after loading because pre-marked products may already enable the button.
        checkBtnCommentColor();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
    }

    private void requestProductInfo() {
        postReq(new FindService.FindAddProductList(), new BaseRequestListener<FindCommentAddProduct>() {
            @Override
            public void onSuccess(FindCommentAddProduct info) {
                loadData(info);
            }

            @Override
            public void onFailed(SpiceException err) {
            }
        });
    }

    private TextView btnComment;

    @Override
    protected View getActionBarRightView() {
        if (!Tool.isEffective(getActivity()))
            return null;
        // The button is kept in a field so checkBtnCommentColor can recolor it. Any check made
        // before this runs returns early.
        btnComment = new TextView(getActivity());
        btnComment.setText("完成");
        btnComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnComment.setTextColor(getResources().getColor(R.color.actionbar_text_color));
        return btnComment;
    }

    private boolean canBeClick;

    /**
     * Enables the button when any fetched product is selected. The color and canBeClick switch
     * together; with none selected the text turns grey and clicks are ignored.
     */
    private void checkBtnCommentColor() {
        if (btnComment == null)
            return;
        boolean canBeEdite = false;
        for (int i = 0; i < rawProductList.size(); i++) {
            if (rawProductList.get(i).isSelected()) {
                canBeEdite = true;
                break;
            }
        }
        if (canBeEdite) {
            btnComment.setTextColor(getResources().getColor(R.color.actionbar_text_color));
            canBeClick = true;
        } else {
            btnComment.setTextColor(getResources().getColor(R.color.gray_unable_dcdcdc));
            canBeClick = false;
        }
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canBeClick)
                    return;
                if (!Tool.isEffective(getActivity()))
                    return;
                // Rebuilds the selection from rawProductList so only products selected at click
                // time are returned.
                mList.clear();
                if (rawProductList == null)
                    return;
                for (Product product : rawProductList) {
                    if (product.isSelected()) {
                        mList.add(product);
                    }
                }
                if (null != onProductSelectListener) {
                    onProductSelectListener.onProductSelected(mList);
                }
                // Closes this screen after delivering the selection.
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public CharSequence getTitle() {
        return "添加商品";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public void setSeletProducts(List<Product> seletProducts) {
        this.seletProducts = seletProducts;
    }

    @Override
    public HashMap<String, String> getCollectionData() {
        return null;
    }
}
