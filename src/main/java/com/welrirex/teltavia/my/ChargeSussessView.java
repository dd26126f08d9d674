/*
 * Shows the gift or coupon section of a charge-success screen as a titled block above a vertical
 * list. It starts hidden. Callers fill it through bindGiftView, which pushes the gift list into
 * the recycler adapter, or through bindCouponView, which shows only a title and an item count.
 * Each of these decides whether the whole block becomes visible. Selecting a gift row routes to
 * the gift list through the fragment passed to setFragmentBase. That reference is dropped when the
 * view leaves the window, so later selections do nothing.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.order.model.RChargeSuccess;
import com.welrirex.teltavia.service.models.ChargeGift;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.charge_success)
public class ChargeSussessView extends RelativeLayout implements ItemView<CookBookResp> {

    /**
     * Created in initRecyclerView. bindGiftView calls it without a null check, so binding must
     * come after view injection has run init.
     */
    MyRecyclerAdapter myRecyclerViewAdapter;
    @ViewById
    MyRecyclerView myRecyclerView;

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvDesc;

    /**
     * Host fragment, used for navigation from gift rows and for the list divider. It is null until
     * setFragmentBase is called and again after detach, and both uses check for null.
     */
    FragmentBase fragmentBase;

    public void setFragmentBase(FragmentBase fragmentBase) {
        this.fragmentBase = fragmentBase;
    }

    String TAG = "ChargeSussessView";

    public ChargeSussessView(Context context) {
        super(context);
    }

    public ChargeSussessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChargeSussessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChargeSussessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts fully hidden. Only bindGiftView or bindCouponView makes the whole view visible, and
     * only when there is at least one gift or coupon product.
     */
    @AfterViews
    void init() {

        tvName.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        setVisibility(View.GONE);
        initRecyclerView();
    }

    /**
     * Builds a vertical list with one GiftItemView per ChargeGift. The divider needs fragmentBase
     * to be set before this runs, and this runs during view injection.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        myRecyclerView.setLayoutManager(layoutManager);

        myRecyclerViewAdapter = new MyRecyclerAdapter<ChargeGift, ItemView>(getContext()) {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

            @Override
            protected ItemView getView(int viewType) {
                // Every row gets its own listener. The selected gift is not used: each selection
                // opens the same gift list screen.
                GiftItemView itemView = GiftItemView_.build(ChargeSussessView.this.getContext());
                itemView.setOnSelectedListener(gift -> {

                    // Checked when the row is tapped, not when it is created, so after detach
                    // (fragmentBase cleared) taps are ignored.
                    if(ChargeSussessView.this.fragmentBase!=null)
                    {
                        RouteTo.giftList(ChargeSussessView.this.fragmentBase);
                    }

                });

                return itemView;
            }

            @Override
            protected boolean bindMySelf(ChargeGift data, ItemView view) {
                ((GiftItemView) view).bind(data);
                return true;
            }
        };

        if(fragmentBase!=null) {
            DividerItemDecoration div = new DividerItemDecoration(fragmentBase.getActivity(), DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.sj_divider);
            div.setDrawable(drawable);
            myRecyclerView.addItemDecoration(div);
        }

        myRecyclerView.setAdapter(myRecyclerViewAdapter);
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        myRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Does nothing; content arrives only through bindCouponView or bindGiftView.
     */
    @Override
    public void bind(CookBookResp data, int position) {

    }

    /**
     * Each missing level of the data to product-group chain returns early without touching
     * visibility, so the block keeps its previous state (hidden after init). data itself must not
     * be null, and position is unused. Example: a group of three products sets the description to
     * "共" + 3 + "件" and shows the block, while an empty group hides it.
     */
    public void bindCouponView(CookBookResp data, int position) {

        if(data.getData()==null)
        {
            return;
        }

        if(data.getData().getCookbooksInfo()==null)
        {
            return;
        }
        if(data.getData().getCookbooksInfo().getProductGroup()==null)
        {
            return;
        }

        tvName.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        tvName.setText("获得优惠券");
        tvDesc.setText("到账若有延迟，请耐心等待");

        List mPlaceGroup = data.getData().getCookbooksInfo().getProductGroup();

        if(mPlaceGroup.size()==0)
        {
            setVisibility(View.GONE);
        }else {
            tvName.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            // Replaces the delay notice set a few lines above with the product count.
            tvDesc.setText("共" + mPlaceGroup.size() + "件");
            setVisibility(View.VISIBLE);
        }



    }



    /**
     * A null bean, a null gift list or an empty gift list each hide the whole block and return
     * before the adapter is touched. Otherwise the title and delay notice are set, the gifts
     * replace the adapter's contents and the block is shown. position is unused.
     */
    public void bindGiftView(RChargeSuccess.DataBean.BonusGiftInfoBean data, int position) {

        if(data==null)
        {
            setVisibility(View.GONE);
            return;
        }

        if(data.getGift()==null)
        {
            setVisibility(View.GONE);
            return;
        }

        if(data.getGift().size()<=0)
        {
            setVisibility(View.GONE);
            return;
        }

        tvName.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        tvName.setText("获得赠品");
        tvDesc.setText("到账若有延迟，请耐心等待");

        myRecyclerViewAdapter.updateList(data.getGift());
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the fragment so this view does not keep it alive, and so row taps stop
        // navigating.
        fragmentBase = null;
    }
}
