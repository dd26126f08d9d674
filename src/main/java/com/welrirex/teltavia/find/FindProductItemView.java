/*
 * Shows one Product as a list row with its name, SKU title, price and cover image, and sets the
 * row up as either a tap-to-select row with a checkbox or a row with a delete icon. The view
 * fields are filled in by FindProductItemView_ once its layout is inflated, so bind must only run
 * after that. showCheckBox is read inside bind, so setShowCheckBox must be called before bind to
 * take effect. The select and delete listeners are only read when a click happens, so they can be
 * set before or after bind.
 */
package com.welrirex.teltavia.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Product;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_product_item)
public class FindProductItemView extends RelativeLayout implements ItemView<Product> {

    @ViewById
    RelativeLayout llTop;
    @ViewById
    ImageView ivDel;
    @ViewById
    AppCompatCheckBox checkBox;
    @ViewById
    RelativeLayout llCover;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvSpec;
    @ViewById
    PriceTextView ptvSalesPrice;

    /**
     * Defaults to true, so rows are selectable unless setShowCheckBox(false) is called before
     * bind.
     */
    private boolean showCheckBox=true;
    public void setShowCheckBox(boolean isShow){
        showCheckBox=isShow;
    }

    @ViewById
    RelativeLayout rlContent;
    @ViewById
    RelativeLayout coverContainer;
    @ViewById
    RelativeLayout llContent;

    public FindProductItemView(Context context) {
        super(context);
    }

    public FindProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bind(final Product item, int position) {
        tvName.setText(item.getProduct_name());
        tvSpec.setText(item.getSku_title());
        ptvSalesPrice.setText(item.getPrice());
        final DisplayImageOptionsConfig imageOptions = DisplayImageOptionsConfig.product_list_item;
        // If loading fails, the same photo is requested again through the overload that takes no
        // listener. Returning false in both callbacks leaves Glide to update the target itself.
        ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), ivCover, imageOptions,new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), ivCover, imageOptions);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        if(showCheckBox) {
            // The whole row toggles the checkbox. The checkbox is made non-clickable below so that
            // a tap on it reaches this row listener instead of being handled by the checkbox.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());//先于setselected  否则checked状态基于上一次选中状态 stateSelected
                    // The product takes the checkbox's new state, so an unchecked row becomes
                    // checked and the item is selected before the listener sees it.
                    item.setSelected(checkBox.isChecked());
                    if (onSelListener != null) {
                        onSelListener.onSel(item);
                    }
                }
            });
            // The checkbox is set from the product on every bind, so a view bound again to another
            // product shows that product's state rather than the previous one.
            checkBox.setChecked(item.isSelected());
            checkBox.setClickable(false);
            checkBox.setVisibility(VISIBLE);
            ivDel.setVisibility(GONE);
        }else {
            checkBox.setVisibility(GONE);
            ivDel.setVisibility(VISIBLE);
        }
        // This is attached in both modes, but the icon can only be tapped when it is visible,
        // which happens when showCheckBox is false.
        ivDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDelListener != null) onDelListener.onDel(item);
            }
        });
    }

    public interface OnDelListener {
        void onDel(Product item);
    }
    /**
     * This may stay null; bind checks for null at click time before calling it.
     */
    private FindProductItemView.OnDelListener onDelListener;

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    public interface OnSelListener {
        void onSel(Product item);
    }
    /**
     * This may stay null, in which case a row tap still toggles the checkbox and updates the
     * product.
     */
    private FindProductItemView.OnSelListener onSelListener;

    public void setOnSelListener(OnSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }
}
