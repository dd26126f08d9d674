/*
 * Shows a paged list of category voucher records on top of the parent charge-history list, and
 * adds above it a collapsible summary of amounts per category and a child picker fragment that
 * narrows the list to one category. requestData makes the unfiltered request while no category is
 * selected and the per-category request once one is; only the unfiltered response also rebuilds
 * the amount summary. The summary drops zero amounts and lays items out two per row. The first
 * four items go in an always-visible area and the rest in a section toggled by the bottom bar. The
 * picker is opened and closed from the list's header view given to initItemViewTop, is placed at
 * that header's window position, and is closed by back before the parent handles back.
 */
package com.welrirex.teltavia.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.category.CategoryTabIndexFragment;
import com.welrirex.teltavia.category.CategoryTabIndexFragment_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.AssetCategoryItem;
import com.welrirex.teltavia.service.models.ChargeHistoryList;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 品类提货券
 */
@EFragment(R.layout.charge_history_list)
public class CateCardHistoryFragment extends ChargeHistoryFragment {
    @ViewById
    ViewGroup llCategorys;//品类卡顶上的可折叠布局(品类金额+品类明细)

    @ViewById
    LinearLayout llCategorysBottom;

    @ViewById
    LinearLayout llCategorysMore;//品类金额折叠下的内容(可折叠部分)
    @ViewById
    ImageView ivArrowMore;
    @ViewById
    ImageView ivEmptyImg;
    @ViewById
    TextView tvMore;

    @ViewById
    TextView tvEmptySubTips;
    @ViewById
    ViewGroup tabIndexContainer;//品类明细

    @ViewById
    LinearLayout llCategorysTop;//品类金额显示的(不可折叠部分)
    /**
     * Header view handed in by initItemViewTop; its position in the window sets the picker
     * container's top margin.
     */
    private View tvItemTop;
    private TextView tvItemTopTitle;
    private ImageView ivItemTopArrow;
    private boolean isMoreOpen = false;//品类金额的折叠状态
    private boolean isDetailsOpen = false;//品类明细的折叠状态
    /**
     * Null until a picker tab is clicked; while set, requestData loads only that category's
     * records.
     */
    private CategoryTabIndexFragment.Item itemSelected;//当前选中的品类
    /**
     * 品类明细框
     */
    private CategoryTabIndexFragment mCategoryTabIndexFragment;

    /**
     * Amounts from the latest unfiltered response, zero amounts included, passed to the picker
     * each time it opens; null before the first such response.
     */
    private ArrayList<AssetCategoryItem> mAssetCategoryItems;

    @Override
    protected void requestData(boolean isFresh) {
        // Choosing the request by the current selection keeps paging inside the same filter.
        if (itemSelected != null) {
            requestFreshCardHistoryListById(isFresh, itemSelected.getId());
        } else {
            requestFreshCardHistoryList(isFresh);
        }
    }

    private void requestFreshCardHistoryList(boolean isFresh) {
        // Page mPageIndex, 20 records per page, all categories.
        postReq(new MemberService.getCateCardHistoryList(mPageIndex, 20)
                , new BaseRequestListener<ChargeHistoryResponse>() {
                    @Override
                    public void onSuccess(ChargeHistoryResponse response) {
                        // Both the list and the amount summary come from the same response; the
                        // summary is posted to the UI thread 150 ms later by the
                        // CateCardHistoryFragment_ subclass.
                        responseChargeHistoryList(response.getData());
                        responseCategoryAmount(response.getData());
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        // Rolls mPageIndex back by one only when above 1, e.g. a failure on page 3
                        // leaves 2 while page 1 stays 1, and then shows the empty state.
                        if (mPageIndex > 1) mPageIndex--;
                        showEmpty();
                    }
                }, isFresh);
    }

    private void requestFreshCardHistoryListById(boolean isFresh, String id) {
        // Same request narrowed to one category id; its response never touches the amount summary.
        postReq(new MemberService.getCateCardHistoryList(mPageIndex, 20, id)
                , new BaseRequestListener<ChargeHistoryResponse>() {
                    @Override
                    public void onSuccess(ChargeHistoryResponse response) {
                        responseChargeHistoryList(response.getData());
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        // Unlike the unfiltered path, a failed refresh leaves mPageIndex alone and
                        // shows no empty state; only a failed later page is rolled back.
                        if (!isFresh && mPageIndex > 1) mPageIndex--;
                    }
                }, isFresh);
    }

    @UiThread(delay = 150)
    void responseCategoryAmount(ChargeHistoryList data) {
        // llTops is set to null in CateCardHistoryFragment_.onDestroyView, so a callback that
        // lands after the view is gone stops here.
        if (llTops == null) return;

        // The full list is kept for the picker; only the filtered copy below is drawn.
        ArrayList<AssetCategoryItem> amounts = mAssetCategoryItems = data.getAmounts();
        //过滤金额为0的数据
        amounts = remove0Money(amounts);
        int size = amounts.size();

        LogUtil.logi(TAG, "responseCategoryAmount  size:" + size);
        // Returns before clearing the old rows or making llCategorys visible, so an all-zero
        // response changes nothing on screen.
        if (size <= 0) return;

        // Clearing both containers first stops a repeated refresh from stacking duplicate rows.
        llCategorysTop.removeAllViews();
        llCategorysMore.removeAllViews();
        // More than four items: four fill two fixed rows and the rest go to the collapsible area,
        // e.g. 7 items give rows 2+2 on top and 2+1 below; updateMore then shows the toggle bar in
        // the current open state, while with four or fewer the bar is not touched here.
        if (size > 4) {
            showCategoryTop(amounts.subList(0, 4), llCategorysTop);
            showCategoryTop(amounts.subList(4, size), llCategorysMore);
            updateMore();
        } else {
            showCategoryTop(amounts, llCategorysTop);
        }
        llCategorys.setVisibility(View.VISIBLE);
        if (size > 0) {
            LogUtil.logi(TAG, "responseCategoryAmount  ivItemTopArrow:" + ivItemTopArrow);
            // The header arrow is null until initItemViewTop has run.
            if (ivItemTopArrow != null) ivItemTopArrow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns a new list of the items whose category_money parses above 0, in their original
     * order, and leaves the input unchanged; fromIterable without a scheduler emits synchronously,
     * so rtn is full before it is returned.
     */
    private ArrayList<AssetCategoryItem> remove0Money(ArrayList<AssetCategoryItem> assetCategoryItems) {
        ArrayList<AssetCategoryItem> rtn = new ArrayList<>();
        Observable.fromIterable(assetCategoryItems).filter(in -> Tool.parseDouble(in.getCategory_money()) > 0)
                .subscribe(rtn::add);

        return rtn;
    }

    @Click(R.id.llCategorysBottom)
    void onCategorysBottomClick() {
        isMoreOpen = !isMoreOpen;
        updateMore();
    }

    /**
     * Also makes the bottom bar visible, so the bar appears only after this has been called once.
     */
    private void updateMore() {
        if (isMoreOpen) {
            tvMore.setText("收起");
            ivArrowMore.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_gray);
            llCategorysMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setText("查看全部");
            ivArrowMore.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_gray);

            llCategorysMore.setVisibility(View.GONE);
        }
        llCategorysBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Callers flip isDetailsOpen first and then call this; the arrow is turned 180 degrees while
     * the picker is open. Needs initItemViewTop to have set ivItemTopArrow.
     */
    private void updateDetails() {
        if (isDetailsOpen) {
            ivItemTopArrow.setRotation(180);
            openDetails();
        } else {
            ivItemTopArrow.setRotation(0);
            hideDetails();
        }
    }

    /**
     * Builds the picker once and puts it into tabIndexContainer; later openings show the same
     * hidden instance. Each transaction is committed only while the activity is resumed, allowing
     * state loss.
     */
    private void openDetails() {
        LogUtil.logi(TAG, "openDetails");
        if (llTops == null) return;

        if (mCategoryTabIndexFragment == null) {
            mCategoryTabIndexFragment = CategoryTabIndexFragment_.builder().build();
            mCategoryTabIndexFragment.setOnTabClickListener(new CategoryTabIndexFragment.OnTabClickListener() {
                @Override
                public void onTabClick(CategoryTabIndexFragment.Item item) {
                    // A tab click is made while the picker is open, so flipping isDetailsOpen
                    // closes it; the header is retitled with the category name and the list is
                    // refreshed for that id.
                    itemSelected = item;
                    isDetailsOpen = !isDetailsOpen;
                    tvItemTopTitle.setText(item.getName() + "明细");
                    updateDetails();
                    requestFreshCardHistoryListById(true, item.getId());
                }

                @Override
                public void onBlankClick() {
                    // Tapping outside the tabs only closes the picker.
                    isDetailsOpen = !isDetailsOpen;
                    updateDetails();
                }
            });

            if (isActivityResumed()) {
                LogUtil.logi(TAG, "openMore  11:");
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.tabIndexContainer, mCategoryTabIndexFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commitAllowingStateLoss();
            }

        } else {
            if (isActivityResumed()) {
                getChildFragmentManager().beginTransaction()
                        .show(mCategoryTabIndexFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commitAllowingStateLoss();
            }
        }

        // Rebinding on every opening keeps the picker in step with the latest amounts and the
        // current selection.
        mCategoryTabIndexFragment.bindData(mAssetCategoryItems, itemSelected);

        ajustContainerPosition();
    }

    /**
     * Sets the container's top margin to the header's y position in the window, e.g. a header at
     * y=640 gives topMargin 640; the cast requires the container's parent to be a RelativeLayout.
     */
    private void ajustContainerPosition() {
        int loc[] = new int[2];
        tvItemTop.getLocationInWindow(loc);
        LogUtil.logi(TAG, "ajustContainerPosition  loc[0]:" + loc[0] + ", loc[0]:" + loc[1]);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIndexContainer.getLayoutParams();
        LogUtil.logi(TAG, "ajustContainerPosition  tvItemTop.getHeight():" + tvItemTop.getHeight());
        if (tvItemTop != null) {
            lp.topMargin = loc[1];
        }
        tabIndexContainer.requestLayout();
    }

    /**
     * Hides rather than removes the picker, so openDetails can show the same instance again.
     */
    private void hideDetails() {
        LogUtil.logi(TAG, "hideDetails mCategoryTabIndexFragment:" + mCategoryTabIndexFragment);
        if (mCategoryTabIndexFragment != null && isActivityResumed()) {
            getChildFragmentManager().beginTransaction()
                    .hide(mCategoryTabIndexFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The parameter shadows the field and can be either container. i advances by two per pass
     * through the extra increment, giving one row per pair, and an odd count leaves the last row
     * with only a left item, e.g. 3 items make rows [0,1] and [2,none].
     */
    private void showCategoryTop(List<AssetCategoryItem> subList, LinearLayout llCategorysTop) {
        AssetCategoryItem itemA, itemB;

        int size = subList.size();
        for (int i = 0; i < size; i++) {
            itemA = subList.get(i);
            itemB = null;
            if (i + 1 < size) {
                itemB = subList.get(i + 1);
            }
            llCategorysTop.addView(makeCategoryItemLine(itemA, itemB));
            i++;
        }
    }

    /**
     * A null item hides its column with INVISIBLE, so the column keeps its width and the other one
     * stays in place.
     */
    private View makeCategoryItemLine(AssetCategoryItem itemA, AssetCategoryItem itemB) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_assets_category_item, null);

        View llItem1 = convertView.findViewById(R.id.llItem1);
        if (itemA != null) {
            llItem1.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tvTitle1)).setText("• " + itemA.getName());
            setMoney(((TextView) convertView.findViewById(R.id.tvMoney1)), itemA.getCategory_money());
        } else {
            llItem1.setVisibility(View.INVISIBLE);
        }

        View llItem2 = convertView.findViewById(R.id.llItem2);
        if (itemB != null) {
            llItem2.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tvTitle2)).setText("• " + itemB.getName());
            setMoney(((TextView) convertView.findViewById(R.id.tvMoney2)), itemB.getCategory_money());
        } else {
            llItem2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    protected void initItemViewTop(View itemView) {
        LogUtil.logi(TAG, "initItemViewTop  itemView:" + itemView);
        if (tabIndexContainer == null) return;

        this.tvItemTop = itemView;
        tvItemTopTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvItemTopTitle.setText("全部明细");
        tvItemTopTitle.setOnClickListener(v -> {
            isDetailsOpen = !isDetailsOpen;
            updateDetails();
        });
        ivItemTopArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
        ivItemTopArrow.setOnClickListener(v -> {
            isDetailsOpen = !isDetailsOpen;
            updateDetails();
        });
    }

    @Override
    public boolean needOnBack() {
        if (isDetailsOpen) {
            isDetailsOpen = false;
            updateDetails();
            return false;
        }
        return super.needOnBack();
    }

    @Override
    protected CharSequence getTitle() {
        return "品类提货券明细";
    }

    @Override
    void init() {
        super.init();
        llTops.setVisibility(View.GONE);

        tvEmptyTips.setText("抱歉，暂时还没有明细哦");
        tvEmptyTips.setTextSize(15f);
        tvEmptyTips.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        tvEmptyTips.setIncludeFontPadding(false);
        llEmpty.setPadding(llEmpty.getPaddingLeft(), Tool.dip2px(getContext(), 50), llEmpty.getPaddingRight(), llEmpty.getPaddingBottom());

        ivEmptyImg.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ivEmptyImg.getLayoutParams().height = Tool.dip2px(getContext(), 175);
        ivEmptyImg.requestLayout();
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();

        tvEmptySubTips.setVisibility(View.GONE);
        ivEmptyImg.setImageResource(R.drawable.empty_luxiaotian_search2);
        llTops.setVisibility(View.GONE);
    }
}
