/*
 * Pops up a bottom dialog listing the promotions applied to the cart. initView sizes the window to
 * two fifths of the screen height and wires both the button and the close icon to dismiss. It also
 * attaches an adapter whose rows are CartDiscountItemView instances, which setDiscountList then
 * refills. initView must have run before setDiscountList, since the adapter is created there.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.List;

public class DiscountDialog extends PopupDialog {

    private ListView lv;
    private MyArrayAdapter<CartV2.CartBean.PromotionsBean, CartDiscountItemView> cartDiscountArrayAdapter;
    private List<CartV2.CartBean.PromotionsBean> discountList;
    private TextView tvBtn;
    private ImageView ivClose;

    @Override
    public void onItemClick(int pos) {

    }

    protected DiscountDialog(Context context, AnimationType animationType) {
        super(context, animationType, R.layout.discount_dialog, R.id.llWholeDialog);
    }


    @Override
    public void initView(Context context) {
        initBottomPopStyle(context);
        lv = (ListView) findViewById(R.id.lv);

        tvBtn = (TextView) findViewById(R.id.tvBtn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cartDiscountArrayAdapter = new MyArrayAdapter<CartV2.CartBean.PromotionsBean, CartDiscountItemView>(context) {
            @Override
            protected CartDiscountItemView build(Context context) {
                // Each list row is a CartDiscountItemView obtained through
                // CartDiscountItemView_.build.
                return CartDiscountItemView_.build(context);
            }
        };

        lv.setAdapter(cartDiscountArrayAdapter);

        MyThickableTextView tvTitle = (MyThickableTextView) findViewById(R.id.tvTitle);
        tvTitle.setThickText("您享受的优惠");
    }

    public void setDiscountList(List<CartV2.CartBean.PromotionsBean> discountList) {
        this.discountList = discountList;
        // A null list keeps the rows already shown; a non-null one replaces them all, with the
        // clear first so rows from an earlier call do not remain.
        if (discountList != null) {
            cartDiscountArrayAdapter.clear();
            cartDiscountArrayAdapter.addAll(discountList);
        }
    }

    //自定义dialog显示样式
    protected void initBottomPopStyle(Context context) {

        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        int screenHeight = HardWare.getScreenHeight(context);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer division happens before the multiply: a 1920 px screen gives 1920 / 5 = 384,
        // times 2 = 768 px, and any remainder from the division is lost.
        params.height = screenHeight / 5 * 2;

        window.setAttributes(params);
    }

}
