/*
 * Shows a vertical list that details member-price savings for the cart held in mCartV2. The list
 * has an optional block of member promotions and a block of products with a member price, and each
 * block has a title row above it and a bottom row below it. setCartV2 must be called before the
 * views are set up, because afterViews reads mCartV2 once to fill the savings button and the list;
 * with no cart the list stays empty. Membership, from Tool.isPlus, decides the page title, whether
 * the open-membership button or a spacer shows, and which products are listed. The adapter uses a
 * ViewType ordinal as each row's view type to create and bind rows.
 */
package com.welrirex.teltavia.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 会员价格明细页(1.已开通 2.未开通)
 */

@EFragment(R.layout.cart_plus_price_detail)
public class OpenPlusListFragment extends FragmentBase {

    @ViewById
    MyBaseRecyclerView recyclerView;

    @ViewById
    View space;
    @ViewById
    ShadowLayout slOpen;

    @ViewById
    MyThickableTextView tvOpen;


    /**
     * Created in onCreate, which runs before afterViews adds rows to it.
     */
    private MySimpleRecyclerAdapter adapter;

    private CartV2 mCartV2;

    @Override
    protected CharSequence getTitle() {
        // Members see the plain title; non-members see the invitation to open membership.
        return Tool.isPlus(myPref) ? "鹿小天会员" : "开通鹿小天会员";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries are ProductsBean for product rows, ItemBean for title and promotion rows, or a
        // bare ViewType for Padding and Bottom rows, which need no data.
        adapter = new MySimpleRecyclerAdapter<Object>(getContext()) {
            @Override
            protected View getView(int viewType) {
                View v = null;
                if (viewType == ViewType.Top.ordinal()) {
                    v = LayoutInflater.from(OpenPlusListFragment.this.getContext()).inflate(R.layout.open_plus_list_top, null);
                } else if (viewType == ViewType.Product.ordinal()) {
                    v = OpenPlusProductItemView_.build(OpenPlusListFragment.this.getContext());
                    ((OpenPlusProductItemView) v).setOnItemClickListener(new OpenPlusProductItemView.OnItemClickListener() {
                        @Override
                        public void onReminderTagClick(CartV2.CartBean.ProductsBean item) {
                            // Each reminder tag is followed by CRLF in the dialog text; a null or
                            // empty list shows no dialog.
                            ArrayList<String> reminderList = item.getReminder_tag_array();
                            if (reminderList != null && reminderList.size() > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (String content :
                                        reminderList) {
                                    sb.append(content + "\r\n");
                                }
                                ViewUtil.showAlertDialog(OpenPlusListFragment.this.getActivity(), "商品使用限制", sb.toString());
                            }
                        }
                    });
                } else if (viewType == ViewType.Promotion.ordinal()) {
                    v = OpenPlusPromotiontItemView_.build(OpenPlusListFragment.this.getContext());
                } else if (viewType == ViewType.Bottom.ordinal()) {
                    v = LayoutInflater.from(OpenPlusListFragment.this.getContext()).inflate(R.layout.open_plus_list_bottom, null);
                } else if (viewType == ViewType.Padding.ordinal()) {
                    // Padding rows are an empty view used only as a 12dp gap.
                    v = new View(OpenPlusListFragment.this.getContext());
                }
                //Header和Footer要铺满全屏宽
                if (viewType == ViewType.Padding.ordinal()) {
                    // Padding rows are full width and 12dp tall; every other row is full width and
                    // wraps its content.
                    int dp12 = Tool.dip2px(OpenPlusListFragment.this.getContext(), 12.0f);
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dp12);
                    v.setLayoutParams(lp);
                } else {
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    v.setLayoutParams(lp);
                }
                return v;
            }

            @Override
            protected void bind(Object data, View v, int position) {
                // Bottom and Padding entries match neither branch, so their rows are shown as
                // inflated.
                if (data instanceof CartV2.CartBean.ProductsBean) {
                    ((OpenPlusProductItemView) v).bind((CartV2.CartBean.ProductsBean) data, position);
                } else if (data instanceof ItemBean) {
                    ItemBean itemBean = (ItemBean) data;
                    if (itemBean.viewType == ViewType.Top) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                        tvTitle.setText(itemBean.title);
                        TextView tvSubtitle = (TextView) v.findViewById(R.id.tvSubTitle);
                        // The promotion block's title has a null subtitle, so its subtitle is
                        // hidden; the product block's title always has one.
                        if (Tool.isEffective(itemBean.subTitle)) {
                            tvSubtitle.setText(itemBean.subTitle);
                            tvSubtitle.setVisibility(View.VISIBLE);
                        } else {
                            tvSubtitle.setVisibility(View.GONE);
                        }
                    } else if (itemBean.viewType == ViewType.Promotion) {
                        ((OpenPlusPromotiontItemView) v).bind(itemBean.getPromotion(), position);
                    }
                }
            }


            @Override
            public int getItemViewType(int i) {
                // For example, an ItemBean of type Promotion gives 2, and a bare ViewType.Bottom
                // gives 3; a null or unknown item falls back to 0, which is Top.
                Object obj = getItem(i);
                if (obj != null) {
                    if (obj instanceof CartV2.CartBean.ProductsBean) {
                        return ViewType.Product.ordinal();
                    } else if (obj instanceof ItemBean) {
                        return ((ItemBean) obj).viewType.ordinal();
                    } else if (obj instanceof ViewType) {
                        return ((ViewType) obj).ordinal();
                    }
                }
                return 0;
            }
        };
    }


    @Click(R.id.tvMorePrivilege)
    void onMorePrivilegeClick() {
        // Opens the membership privileges page.
        RouteTo.vipPlus(getRoutoFrom());
    }

    @Click(R.id.tvOpen)
    void onOpenClick() {
        // Opens the page for buying membership.
        RouteTo.openVipPlus(getRoutoFrom());
    }

    @AfterViews
    void afterViews() {
        // Non-members get the open-membership button; members get a spacer in its place.
        if (!Tool.isPlus(myPref)) {
            //显示开通会员选择框
            slOpen.setVisibility(View.VISIBLE);
        } else {
            //默认显示已开通，所以无需改变，但是在布局上需要空一把
            space.setVisibility(View.VISIBLE);
        }
        showSaveTotal();
        showList();
    }

    /**
     * 显示商品列表
     */
    private void showList() {
        // The layout manager and adapter are attached even when there is no cart, so the list is
        // simply empty.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        if (mCartV2 != null) {
            // mCartV2.getCart() must not be null here, since it is dereferenced without a check.
            List<CartV2.CartBean.V6Promotion> promotionList = mCartV2.getCart().getV6_promotions();
            if (Tool.isEffective(promotionList)) {
                //大标签
                ItemBean topBean = new ItemBean(ViewType.Top, "鹿小天会员专享活动", null);
                adapter.add(topBean);
                //内容
                for (CartV2.CartBean.V6Promotion promotion :
                        promotionList) {
                    ItemBean bean = new ItemBean(ViewType.Promotion, promotion);
                    adapter.add(bean);
                    // Padding goes between promotions but not after the last, e.g. three
                    // promotions give Top, P, Pad, P, Pad, P, Bottom.
                    if (promotionList.indexOf(promotion) < promotionList.size() - 1) {
                        adapter.add(ViewType.Padding);
                    }
                }
                //底部
                adapter.add(ViewType.Bottom);
            }

            //商品列表
            List<CartV2.CartBean.ProductsBean> productsBeanList = mCartV2.getCart().getProducts();
            if (Tool.isEffective(productsBeanList)) {
                List<CartV2.CartBean.ProductsBean> realList = new ArrayList<>();
                for (CartV2.CartBean.ProductsBean prod : productsBeanList) {
                    // A product is listed only if it is selected and has a member price; for
                    // members it must also be using the member price, e.g. a selected
                    // member-priced item with isUseVipPrice false shows only to non-members.
                    if (prod.isSelected() && prod.isHasPlusPrice()) {
                        if (Tool.isPlus(myPref)) {
                            if (prod.isUseVipPrice())
                                realList.add(prod);
                        } else {
                            realList.add(prod);
                        }
                    }
                }
                //列表数据有效，才显示
                if (Tool.isEffective(realList)) {
                    // Members see products they already get at member price; non-members see
                    // products they could get it on.
                    String subTitle = Tool.isPlus(myPref) ? "已享商品" : "可享商品";
                    ItemBean topBeanProduct = new ItemBean(ViewType.Top, "鹿小天会员", subTitle);
                    adapter.add(topBeanProduct);
                    adapter.addList(realList);
                    adapter.add(ViewType.Bottom);
                }
            }
        }
    }

    /**
     * 显示开通会员节省的钱
     */
    private void showSaveTotal() {
        // With no cart, the button keeps its text from the layout.
        if (mCartV2 == null)
            return;
        String save = mCartV2.getCart().getVip_txt_price();
        // The savings figure is shown exactly as the cart text gives it, inside the fixed wording.
        tvOpen.setThickText("立即开通，立省" + save + "元");
    }

    public void setCartV2(CartV2 cartV2) {
        mCartV2 = cartV2;
    }

    /**
     * Ordinals serve as adapter view types, and Top at ordinal 0 doubles as the fallback type.
     */
    public enum ViewType {
        Top, Product, Promotion, Bottom, Padding
    }

    /**
     * Title rows use the title/subtitle constructor, and promotion rows use the promotion
     * constructor, leaving the other fields null.
     */
    public static class ItemBean {
        ViewType viewType;
        String title;
        String subTitle;

        CartV2.CartBean.V6Promotion promotion;

        public CartV2.CartBean.V6Promotion getPromotion() {
            return promotion;
        }

        public ItemBean(ViewType viewType, String title, String subTitle) {
            this.viewType = viewType;
            this.title = title;
            this.subTitle = subTitle;
        }

        public ItemBean(ViewType viewType, CartV2.CartBean.V6Promotion promotion) {
            this.viewType = viewType;
            this.promotion = promotion;
        }
    }

    @Override
    public View getLoadingView() {
        return null;
    }
}
