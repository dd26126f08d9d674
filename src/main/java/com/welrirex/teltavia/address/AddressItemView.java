/*
 * Renders one address row and reconfigures it for several screens. A constructor records the
 * action mode from XML, and the @AfterViews init() turns that mode into the visibility and gravity
 * of the trailing icon and checkbox. bind(Address, int) then fills name, phone, address text, type
 * icon and tags, choosing a normal or greyed style from the item. The bind4* methods call bind and
 * then override parts of its result, so their later setVisibility calls must stay after the bind
 * call. The row click handler is installed only if mOnItemClickListener is set when bind runs,
 * while the ivNext handler reads tvEditClickedListener at click time.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.address_item)
public class AddressItemView extends FrameLayout implements ItemView<Address> {
    @ViewById
    ShadowLayout slRoot;
    @ViewById
    TextView tvDefault, tvEdit, tv_nocanfirts;
    @ViewById
    ImageView ivCheck, ivBottomLine, ivNext, tvAddressType;
    @ViewById
    PhoneNumTextView tvMobileNo;
    @ViewById
    TextView tvInvalid;//失效
    @ViewById
    View llUserInfo, llBody;
    @ViewById
    ShadowLayout slCheckBox;
    @ViewById
    MyThickableTextView tvAddress, tvFullName;

    /**
     * Chooses the trailing control: NEXT arrow, CHECK checkbox, NONE nothing, EDIT icon pinned to
     * the top. The ordinal is what XML supplies in init(Context, AttributeSet), so reordering
     * these constants changes how existing layouts are read.
     */
    public enum ActionIcon {NEXT, CHECK, NONE, EDIT}
    /**
     * When true, every address text setter puts item.getAreaText() before the address; it affects
     * only binds made after it is set.
     */
    private boolean isShowCity = false;
    public void setShowCity(boolean showCity) {
        isShowCity = showCity;
    }

    /**
     * Stays NEXT when the view is created without attributes.
     */
    private ActionIcon actionIcon = ActionIcon.NEXT;

    public AddressItemView(Context context) {
        super(context);
        init(context, null);
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Runs in the constructor before any child view exists, so it only records actionIcon for the
     * later init().
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AddressItemView);
            // The first attribute of the styleable is read as an ordinal: 0..3 give NEXT, CHECK,
            // NONE, EDIT, and any other value makes values()[action] throw
            // ArrayIndexOutOfBoundsException.
            int action = a.getInt(0, ActionIcon.NEXT.ordinal());
            actionIcon = ActionIcon.values()[action];
            a.recycle();
        }
    }

    /**
     * Applies actionIcon to the bound views; it runs after view lookup and again from
     * setActionIcon. Each case touches only the views it lists, and the others keep their current
     * state, e.g. CHECK leaves the slCheckBox visibility as it was.
     */
    @AfterViews
    void init() {
        switch (actionIcon) {
            case NEXT:
                ivNext.setImageResource(R.drawable.vector_ic_arrow_right_cartoon);
                ivNext.setVisibility(VISIBLE);
                slCheckBox.setVisibility(GONE);

                tvEdit.setVisibility(GONE);
                break;
            case CHECK:
                ivCheck.setImageResource(R.drawable.vector_ic_checkbox_sel);
                ivNext.setVisibility(VISIBLE);
                tvEdit.setVisibility(GONE);
                break;
            case NONE:
                slCheckBox.setVisibility(GONE);
                ivNext.setVisibility(GONE);
                tvEdit.setVisibility(GONE);
                break;
            case EDIT:
                ivNext.setImageResource(R.drawable.vector_ic_edit);
                ivNext.setVisibility(VISIBLE);
                slCheckBox.setVisibility(GONE);
                tvEdit.setVisibility(GONE);


                // The cast needs ivNext inside a LinearLayout. Top gravity aligns the icon with
                // the first text line. The top margin takes the current left margin and the right
                // and bottom margins become zero, e.g. a 12px left margin gives (12, 12, 0, 0).
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivNext.getLayoutParams();
                layoutParams.gravity = Gravity.TOP;
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.leftMargin, 0, 0);

                ((LinearLayout.LayoutParams) slCheckBox.getLayoutParams()).gravity = Gravity.TOP;

        }
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setBorder(int visibility) {
        ivBottomLine.setVisibility(visibility);
    }

    /**
     * Single line with start ellipsis keeps the end of a long address visible. The RIGHT_OF rule
     * needs tvAddress inside a RelativeLayout and places it to the right of tvAddressType.
     */
    public void setAddressSingleLine() {
        tvAddress.setSingleLine();
        tvAddress.setEllipsize(TextUtils.TruncateAt.START);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAddress.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tvAddressType);
    }


    /**
     * Binds normally, then hides the checkbox and trailing icon, gives ivCheck an address icon and
     * sets llBody's left padding to 15dp through Tool.dip2px, keeping the other three paddings.
     */
    public void bind4OrderEdit(Address item) {
        bind(item);
        slCheckBox.setVisibility(GONE);
        ivNext.setVisibility(GONE);
        ivCheck.setImageResource(R.drawable.icon_address);
        llBody.setPadding(Tool.dip2px(getContext(), 15), llBody.getPaddingTop(), llBody.getPaddingRight(), llBody.getPaddingBottom());
    }

    /**
     * The order matters: bind4OrderEdit sets ivNext GONE, and it is shown again only afterwards.
     */
    public void bind4Cart(Address item) {
        bind4OrderEdit(item);
        ivNext.setVisibility(VISIBLE);
    }


    /**
     * Passes group position -1 for callers outside a grouped list.
     */
    public void bind(final Address item) {
        bind(item, -1);
    }

    /**
     * Re-runs init() with the new mode, so call it only after the views are bound. Call it before
     * bind, because bind reads actionIcon for the checkbox and ivNext visibility.
     */
    public void setActionIcon(ActionIcon actionIcon) {
        this.actionIcon = actionIcon;
        init();
    }

    /**
     * Read by bind: the row click handler is installed only if this is non-null when bind runs.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Returns early while tvAddress is null, which is the case until the views are bound. It
     * clears the item's flag and removes the shadow. If province, city or area is missing, the row
     * becomes a single prompt line with 9dp bottom padding; otherwise it binds normally. The steps
     * after the if/else override bind's result: no type icon, default tag, edit text, divider or
     * invalid label, and the arrow icon is forced.
     */
    public void bind4Invoice(final Address item) {
        LogUtil.logi("Robin", "[AddressItemView] bind4Invoice " );
        if (tvAddress == null) return;
        item.setFlag("");
        slRoot.setShadowRadius(0);
        if (item.getProvinceName() == null || item.getCityName() == null || item.getAreaName() == null) {


            tvAddress.setVisibility(GONE);
            tvMobileNo.setVisibility(GONE);
            tvFullName.setText("选择配送地址");

            tvFullName.setVisibility(VISIBLE);
            tvFullName.setPadding(0,0,0, Tool.dip2px(getContext(),9));
            tvAddressType.setVisibility(GONE);
            tvDefault.setVisibility(GONE);


        } else {
            tvFullName.setPadding(0,0,0,0);
            tvAddress.setVisibility(VISIBLE);
            tvMobileNo.setVisibility(VISIBLE);
            bind(item);


        }

        ivNext.setVisibility(VISIBLE);
        // Rewritten here because bind added leading spaces whenever the type icon showed, and the
        // type icon is hidden below.
        if (tvAddress.getVisibility() == VISIBLE) {
            if (isShowCity) {
                tvAddress.setThickText(item.getAreaText()+item.getAddressShowPlus());
            } else {
                tvAddress.setThickText(item.getAddressShowPlus());
            }
        }

        tvAddressType.setVisibility(GONE);
        tvDefault.setVisibility(GONE);
        tvEdit.setVisibility(GONE);
        ivBottomLine.setVisibility(GONE);
        tvInvalid.setVisibility(GONE);
        ivNext.setImageResource(R.drawable.vector_ic_arrow_right_cartoon);
    }

    /**
     * Same flow as bind4Invoice but keeps the shadow. A missing region gives an empty 18sp name
     * with a hint and no top margin on llUserInfo. A complete address gets a 14sp name, zero
     * vertical padding on llBody and a 9dp top margin before bind.
     */
    public void bind4ApplyInvoice(final Address item) {

        LogUtil.logi("Robin", "[AddressItemView] bind4ApplyInvoice " );
        if (tvAddress == null) return;
        item.setFlag("");
        // The params object is edited in place, and the cast needs llUserInfo's parent to supply
        // margin-capable params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llUserInfo.getLayoutParams();
        if (item.getProvinceName() == null || item.getCityName() == null || item.getAreaName() == null) {


            tvAddress.setVisibility(GONE);
            tvMobileNo.setVisibility(GONE);
            tvFullName.setText("");
            tvFullName.setTextSize(18);
            tvFullName.setThickHint("添加地址");
            tvFullName.setHintTextColor(ContextCompat.getColor(getContext(),R.color.black13));
            tvFullName.setVisibility(VISIBLE);
            layoutParams.topMargin = 0;

        } else {
            tvAddress.setVisibility(VISIBLE);
            tvMobileNo.setVisibility(VISIBLE);
            tvFullName.setTextSize(14);
            llBody.setPadding(llBody.getPaddingLeft(), 0, llBody.getPaddingRight(), 0);
            layoutParams.topMargin = Tool.dip2px(getContext(), 9);
            bind(item);


        }

        ivNext.setVisibility(VISIBLE);
        if (tvAddress.getVisibility() == VISIBLE) {
            if (isShowCity) {
                tvAddress.setThickText(item.getAreaText()+item.getAddressShowPlus());
            } else {
                tvAddress.setThickText(item.getAddressShowPlus());
            }
        }

        tvAddressType.setVisibility(GONE);
        tvDefault.setVisibility(GONE);
        tvEdit.setVisibility(GONE);
        ivBottomLine.setVisibility(GONE);
        tvInvalid.setVisibility(GONE);
        ivNext.setImageResource(R.drawable.vector_ic_arrow_right_cartoon);
    }

    /**
     * Does nothing before the views are bound. Otherwise it makes the shadow transparent with zero
     * radius and replaces every slRoot margin with a 6dp left margin, but only when the params
     * support margins.
     */
    public void hideShadow() {
        if (slRoot == null) return;
        slRoot.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
        slRoot.setShadowRadius(0);
        ViewGroup.LayoutParams layoutParams = slRoot.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(Tool.dip2px(getContext(), 6), 0, 0, 0);
        }
    }

    /**
     * Overrides the icon chosen by init(); a later init() or bind4Invoice call replaces it again.
     */
    public void setNextIcon(int nextIconRes) {
        ivNext.setImageResource(nextIconRes);
    }

    /**
     * Receives taps on ivNext, not on tvEdit. It is read at click time, so it can be set before or
     * after bind.
     */
    TvEditClickedListener tvEditClickedListener;

    /**
     * Tag text colors and background as inflated. They are kept so that a greyed row can be
     * restored when the view is rebound with a normal item.
     */
    private ColorStateList defaultTagColors;
    private Drawable defaultTagBackground;

    public void setTvEditClickedListener(TvEditClickedListener tvEditClickedListener) {
        this.tvEditClickedListener = tvEditClickedListener;
    }

    public TextView getTvEdit() {
        return tvEdit;
    }

    /**
     * Uses the normal style when item.getIsGrey() is "0" and the greyed style for any other value;
     * a null value throws NullPointerException. Both styles set name, phone, type icon, default
     * tag and validity the same way and then differ in colors and clicks. The address text is set
     * last in both cases.
     */
    @Override
    public void bind(final Address item, int groupPosition) {
        tvFullName.setText(item.getName());
        tvMobileNo.setTextString(item.getMobile());
        // Captured on the first bind, before the grey branch can replace them; later binds reuse
        // the saved values.
        if (defaultTagColors == null) {
            defaultTagColors = tvDefault.getTextColors();
            defaultTagBackground = tvDefault.getBackground();
        }
        if (item.getIsGrey().equals("0")) {
            if (item.isHome()) {
                tvAddressType.setImageResource(R.drawable.vector_ic_home);
                tvAddressType.setVisibility(VISIBLE);
            } else if (item.isCompany()) {
                tvAddressType.setImageResource(R.drawable.vector_ic_company);
                tvAddressType.setVisibility(VISIBLE);
            } else {
                tvAddressType.setVisibility(GONE);
            }


            StringBuilder sb = new StringBuilder();
            if (item.getProvinceName() != null) {
                sb.append(item.getProvinceName()).append(" ");
            }
            if (item.getCityName() != null) {
                sb.append(item.getCityName()).append(" ");
            }
            if (item.getAreaName() != null) {
                sb.append(item.getAreaName());
            }

            // Only in CHECK mode does the checkbox track item.isChecked. INVISIBLE keeps its
            // space, so checked and unchecked rows stay aligned.
            if (actionIcon == ActionIcon.CHECK) {
                slCheckBox.setVisibility(item.isChecked ? VISIBLE : INVISIBLE);
            }
            if (item.isDefault()) {
                tvDefault.setVisibility(VISIBLE);
            } else {
                tvDefault.setVisibility(GONE);
            }

            // Each bind replaces the handler, so a click reports the item bound now, which matters
            // when the view is reused for another item.
            ivNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvEditClickedListener != null) {
                        tvEditClickedListener.onTvEditClicked(item);
                    }
                }
            });

            // An ineffective address shows the invalid label and hides ivNext; an effective one
            // shows ivNext unless the mode is NONE.
            if (item.isEffective()) {
                tvInvalid.setVisibility(GONE);
                if (actionIcon != ActionIcon.NONE) {
                    ivNext.setVisibility(VISIBLE);
                }
            } else {
                tvInvalid.setVisibility(VISIBLE);
                ivNext.setVisibility(GONE);
            }

            // The inner check covers the listener being cleared later. When there is no listener
            // at bind time, a handler from an earlier bind stays attached but does nothing while
            // the field is null.
            if (mOnItemClickListener != null) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(item);
                        }
                    }
                });
            }

            // Restores the normal colors and the saved tag look, undoing what a greyed bind may
            // have set on this reused view.
            tv_nocanfirts.setVisibility(GONE);
            tvFullName.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text5));
            tvMobileNo.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text5));
            tvAddress.setTextColor(ContextCompat.getColor(getContext(),R.color.black13));
            tvDefault.setTextColor(defaultTagColors);
            tvDefault.setBackground(defaultTagBackground);



        } else {
            // tv_nocanfirts shows unless getIsNoCanFirst() is "0"; a null value throws
            // NullPointerException.
            if(item.getIsNoCanFirst().equals("0")){
                tv_nocanfirts.setVisibility(GONE);
            }else {
                tv_nocanfirts.setVisibility(VISIBLE);
            }
            if (item.isHome()) {
                tvAddressType.setImageResource(R.drawable.vector_ic_home);
                tvAddressType.setVisibility(VISIBLE);
            } else if (item.isCompany()) {
                tvAddressType.setImageResource(R.drawable.vector_ic_company);
                tvAddressType.setVisibility(VISIBLE);
            } else {
                tvAddressType.setVisibility(GONE);
            }


            StringBuilder sb = new StringBuilder();
            if (item.getProvinceName() != null) {
                sb.append(item.getProvinceName()).append(" ");
            }
            if (item.getCityName() != null) {
                sb.append(item.getCityName()).append(" ");
            }
            if (item.getAreaName() != null) {
                sb.append(item.getAreaName());
            }

            if (actionIcon == ActionIcon.CHECK) {
                slCheckBox.setVisibility(item.isChecked ? VISIBLE : INVISIBLE);
            }
            if (item.isDefault()) {
                tvDefault.setVisibility(VISIBLE);
            } else {
                tvDefault.setVisibility(GONE);
            }

            ivNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvEditClickedListener != null) {
                        tvEditClickedListener.onTvEditClicked(item);
                    }
                }
            });

            if (item.isEffective()) {
                tvInvalid.setVisibility(GONE);
                if (actionIcon != ActionIcon.NONE) {
                    ivNext.setVisibility(VISIBLE);
                }
            } else {
                tvInvalid.setVisibility(GONE);
                ivNext.setVisibility(GONE);
            }


            // Greyed style: grey text, the grey tag shape and no trailing icon whatever the
            // validity or mode. Row clicks are removed only when an item listener is set.
            tvFullName.setTextColor(getResources().getColor(R.color.gray_text4));
            tvMobileNo.setTextColor(getResources().getColor(R.color.gray_text4));
            tvAddress.setTextColor(getResources().getColor(R.color.gray_text4));
            tvDefault.setTextColor(getResources().getColor(R.color.gray_text4));

            tvDefault.setBackgroundResource(R.drawable.shape_address_tag_gray);
            ivNext.setVisibility(GONE);
            if (mOnItemClickListener != null) {
                setOnClickListener(null);
            }
        }

        // leading spaces leave room for the address type icon
        if (tvAddressType.getVisibility() == VISIBLE) {
            // With isShowCity the area text is joined directly before the address with no
            // separator added here, e.g. "A" and "B" give "      AB".
            if (isShowCity) {
                tvAddress.setThickText("      " + item.getAreaText()+item.getAddressShowPlus());
            } else {
                tvAddress.setThickText("      " + item.getAddressShowPlus());
            }
        } else {
            if (isShowCity) {
                tvAddress.setThickText(item.getAreaText()+item.getAddressShowPlus());
            } else {
                tvAddress.setThickText(item.getAddressShowPlus());
            }
        }

    }

    /**
     * Package-private, so only code in this package can implement it for setTvEditClickedListener.
     */
    interface TvEditClickedListener {
        void onTvEditClicked(Address address);
    }

    public interface OnItemClickListener {
        void onItemClick(Address address);
    }

    /**
     * Must be set before bind to take effect for that bind.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
