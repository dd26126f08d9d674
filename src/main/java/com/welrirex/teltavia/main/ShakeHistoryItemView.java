/*
 * Displays one shake prize record as a list row. bind picks an icon from the gift type, builds a
 * result line of a two-character prefix shown in black followed by the prize name, and shows the
 * time. Only for goods-type prizes it also shows a cart button that hands the item to the listener
 * set on the row.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.ShakeHistory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The four widget fields stay null until the subclass inflates the layout and assigns them.
 */
@EViewGroup(R.layout.shake_history_item)
public class ShakeHistoryItemView extends RelativeLayout implements ItemView<ShakeHistory> {

  @ViewById
  ImageView ivIcon;

  @ViewById
  TextView tvResult;

  @ViewById
  TextView tvTime;

  @ViewById
  ImageView ivCart;

  /**
   * Called directly from the cart click, so it has to be set before a goods-type row's cart can be
   * tapped.
   */
  private OnCartListener mOnCartListener;


  public ShakeHistoryItemView(Context context) {
    super(context);
  }

  public ShakeHistoryItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ShakeHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @AfterViews
  void init() {

  }

  public void setOnAddToCartListener(OnCartListener listener) {
    this.mOnCartListener = listener;
  }

  public interface OnCartListener {
    public void onAddToCart(ShakeHistory item);
  }

  @Override
  public void bind(final ShakeHistory item, int position) {
    StringBuffer sbResult = new StringBuffer();
    sbResult.append("抽中");
    // Hidden first on every bind, so a recycled row that last showed a goods item does not keep
    // its cart button.
    ivCart.setVisibility(View.GONE);

    int ivIconId = R.drawable.rec_event;// 默认的活动
    // Type 0 and any type above 5 keep the default event icon. Type 5 keeps it too, but replaces
    // the prefix.
    if (item.gift_type == 0) {

    } else if (1 == item.gift_type) {
      ivIconId = R.drawable.rec_integral;// 积分
    } else if (2 == item.gift_type) {
      ivIconId = R.drawable.rec_ticket;// 优惠券
    } else if (3 == item.gift_type) {
      ivIconId = R.drawable.rec_bargain;// 商品，有加入购物车按钮
      ivCart.setVisibility(View.VISIBLE);
      // The item is captured per bind, so the cart button reports whichever record this row shows
      // now.
      ivCart.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          mOnCartListener.onAddToCart(item);
        }
      });
    } else if (4 == item.gift_type) {
      ivIconId = R.drawable.rec_gift;// 实物奖品
    } else if (5 == item.gift_type) {
      // Clears the buffer rather than appending, so the text starts with the other two-character
      // word.
      sbResult.delete(0, sbResult.length());
      sbResult.append("活动");
    }

    ivIcon.setImageResource(ivIconId);

    sbResult.append(" " + item.gift_name);
    SpannableString span = new SpannableString(sbResult.toString());
    // Colours characters 0 to 2 black, and both prefixes are two characters long. For example,
    // prefix, space and name "X" give a 4-character string in which only the first two characters
    // are coloured.
    span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvResult.setText(span);

    tvTime.setText(item.time);
  }

}
