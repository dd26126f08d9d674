/*
 * Heading row for the recommendation section of the cart list, on a white background. bind takes
 * the title and subtitle from the item and shows them in tvGuess, with thick-text styling, and in
 * tvGuessTag. The setter stores an OnItemClickListener for the row.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_product_recommend_top)
public class CartProductRecommendTopView extends FrameLayout
        implements ItemView<CartProductItemView.ProductAdapter> {
    public interface OnItemClickListener {
        void onItemClick();
    }

    @ViewById
    MyThickableTextView tvGuess;
    @ViewById
    TextView tvGuessTag;

    private OnItemClickListener mOnItemClickListener;

    public CartProductRecommendTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CartProductRecommendTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartProductRecommendTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartProductRecommendTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Set in every constructor, so the white background applies however the view is made.
        setBackgroundResource(R.color.white);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter item, int position) {
        // The subtitle goes into the tag view, not into the title.
        bind(item.getTitle(),item.getSubTitle());
    }

    public void bind(CartProductItemView.ProductAdapter item) {
        // Passes -1 as the position, which bind never reads.
        bind(item, -1);
    }

    public void bind(String title, String tag) {
        // The fields are filled only once the layout has been inflated. Before that, bind returns
        // without changing anything.
        if (tvGuess == null) {
            return;
        }

        tvGuess.setThickText(title);
        tvGuessTag.setText(tag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
