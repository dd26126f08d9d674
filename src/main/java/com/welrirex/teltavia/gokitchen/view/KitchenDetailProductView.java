/*
 * Heading block for a cookbook's product groups: it labels the main or secondary group with its
 * item count and can show extra ingredients the user must prepare. init hides every part, and the
 * bind methods reveal pieces from a CookBookResp. bind and bindProductTitleSecond both write
 * tvDesc, so whichever runs last sets the heading, and either one hides the whole view when its
 * group is empty.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.service.models.Product;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_product)
public class KitchenDetailProductView extends RelativeLayout implements ItemView<CookBookResp> {

    String TAG = "KitchenDetailProductView";

    /**
     * Callbacks for cart adds, checkbox toggles and product taps. onItemCheck takes a
     * ProductItemView.ProductAdapter, the same type KitchenDetailProductItemView stores as its
     * checkbox tag.
     */
    public interface OnAdd2CartListener {

        void onAdd2Cart(View view, Product product);

        void onItemCheck(ProductItemView.ProductAdapter dataAdapter);

        void onItemClick(Product product);
    }

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvDesc;

    @ViewById
    LinearLayout llList;

    @ViewById
    TextView tvMoreTag;
    @ViewById
    TextView tvMore;



    public KitchenDetailProductView(Context context) {
        super(context);
    }

    public KitchenDetailProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenDetailProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KitchenDetailProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    void init() {

        // The label reads "you still need to prepare the following ingredients". It stays hidden
        // until bindItemBottom finds extra material text.
        tvMoreTag.setText("您还需另备以下食材");
        tvMoreTag.setVisibility(GONE);
        tvMore.setVisibility(GONE);

        // Everything starts GONE, so a response lacking the relevant group leaves the block
        // collapsed rather than showing empty text.
        tvName.setVisibility(GONE);
        tvDesc.setVisibility(GONE);
        llList.setVisibility(GONE);
    }

    @Override
    public void bind(CookBookResp cookBookResp, int position) {

        // A null data, cookbook info or product group leaves the view exactly as init set it. An
        // empty group hides the whole view instead.
        if (cookBookResp.getData() != null && cookBookResp.getData().getCookbooksInfo() != null && cookBookResp.getData().getCookbooksInfo().getProductGroup() != null) {
            List dataList = cookBookResp.getData().getCookbooksInfo().getProductGroup();
            if (dataList.size() == 0) {
                KitchenDetailProductView.this.setVisibility(GONE);
            } else {
                tvName.setVisibility(VISIBLE);
                tvDesc.setVisibility(VISIBLE);
                // For a group of 4 items this shows 【主料/共4件】, meaning main ingredients, 4 in
                // total.
                tvDesc.setText("【主料/共" + dataList.size() + "件】");
            }

        }

    }


    public void bindProductTitleSecond(CookBookResp cookBookResp) {

        // Same checks as bind, but against the secondary group. tvName is only made visible by
        // bind, so here just the count line appears unless bind ran first.
        if (cookBookResp.getData() != null && cookBookResp.getData().getCookbooksInfo() != null && cookBookResp.getData().getCookbooksInfo().getSecondProductGroup() != null) {
            List secondProductGroup = cookBookResp.getData().getCookbooksInfo().getSecondProductGroup();
            if (secondProductGroup.size() == 0) {
                KitchenDetailProductView.this.setVisibility(GONE);
            } else {
                //显示辅料 标题
                tvDesc.setVisibility(VISIBLE);

                tvDesc.setText("【辅料/共" + secondProductGroup.size() + "件】");
            }
        }


    }

    public void bindItemBottom(CookBookResp cookBookResp) {
        // getData() and getCookbooksInfo() are dereferenced directly, so the response must carry
        // both. A null or empty other_food_material leaves the footer in its previous state.
        if (!TextUtils.isEmpty(cookBookResp.getData().getCookbooksInfo().getOther_food_material())) {
            tvMore.setText(cookBookResp.getData().getCookbooksInfo().getOther_food_material());
            tvMoreTag.setVisibility(VISIBLE);
            tvMore.setVisibility(VISIBLE);
        }

    }

}
