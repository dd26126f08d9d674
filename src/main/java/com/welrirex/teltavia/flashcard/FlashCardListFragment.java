/*
 * Shows the user's flash cards in a list, either as a full screen with an action-bar "绑定新卡" button
 * or, when opened from the order, invoice or cart screens, as a selection view with its own top
 * bar. After the views are bound, init sets visibility from the caller name in from and calls
 * requestFlashCardList. Its success path, loadData, fills the adapter and marks the card matching
 * flashBean as checked. Unless the caller is the order-edit screen, loadData then requests expired
 * cards, which loadData4NoUseFlashCardList appends after a separator row whose card number is
 * "-1". Tapping any other row dismisses a showing dialog and passes the card to the
 * OnSelectedListener.
 */
package com.welrirex.teltavia.flashcard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.cart.CartFragment_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.order.InvoiceChooseFragment_;
import com.welrirex.teltavia.order.OrderEditFragment_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 显示 闪鲜卡列表
 */
@EFragment(R.layout.flash_card_list)
public class FlashCardListFragment extends FragmentBase {
    @Pref
    MyPref_ myPref;

    /**
     * 调用者 类名
     */
    @FragmentArg
    String from;

    /**
     * Card chosen earlier. loadData marks each fetched item whose card number equals this one as
     * checked, so the match is by card number and not by object identity.
     */
    @FragmentArg
    FlashCardListReturn.DataBean.FlashCardBean flashBean;

    /**
     * When true, getActionBarRightTextView returns null, so no action-bar bind label is supplied.
     */
    @FragmentArg
    boolean prohibitAddAddress;// 禁止 绑定新卡

    /**
     * The default true only holds when the argument is absent. init shows btnAddAddress or makes
     * it INVISIBLE, which keeps its space, but the selection-mode branch in init then sets it to
     * GONE either way.
     */
    @FragmentArg
    boolean hasAddButton = true;//是否有添加按钮


    @ViewById
    View llLoading;

    @ViewById
    LinearLayout llEmpty;

    @ViewById
    ListView listView;

    @ViewById
    Button btnEnsure;

    @ViewById
    TextView btnAddAddress;

    @ViewById
    TextView tvTag;

    @ViewById
    RelativeLayout llWholeLayout, llTop;

    private boolean isAddressDialog = false;// 用做对话框

    /**
     * Holds the valid cards first, then an optional "-1" separator bean and the expired cards. It
     * is created in init, so loadData and loadData4NoUseFlashCardList depend on init having run.
     */
    private MyArrayAdapter<FlashCardListReturn.DataBean.FlashCardBean, FlashCardItemView> arrayAdapter;

    private boolean hasAddBefore = false;
    private boolean hasNoCard = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the order-edit and invoice callers get the title-less style here. The cart caller,
        // which init also treats as a selection caller, keeps the default style.
        if (OrderEditFragment_.class.getSimpleName().equals(from)
                ||InvoiceChooseFragment_.class.getSimpleName().equals(from)) {//如果是 提交订单或发票界面 跳转过来
            setStyle(STYLE_NO_TITLE, 0);//无标题 显示
        }
    }

    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    public void setOnDeletedListener(OnDeletedListener mOnDeletedListener) {
        this.mOnDeletedListener = mOnDeletedListener;
    }

    public void setOnUseListener(OnUseListener mOnUseListener) {
        this.mOnUseListener = mOnUseListener;
    }

    private OnSelectedListener mOnSelectedListener;//选择了闪鲜卡的回调
    private OnDeletedListener mOnDeletedListener;//闪鲜卡删除了的回调
    private OnUseListener mOnUseListener;


    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        if (hasAddButton) {
            btnAddAddress.setVisibility(View.VISIBLE);
        }else {
            btnAddAddress.setVisibility(View.INVISIBLE);
        }
        // Builds FlashCardItemView rows for real cards and a plain TextView for the separator row.
        arrayAdapter = new MyArrayAdapter<FlashCardListReturn.DataBean.FlashCardBean, FlashCardItemView>(getActivity()) {

            @Override
            protected FlashCardItemView build(Context context) {
                return FlashCardItemView_.build(context);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The separator is recognised only by the card number "-1". A new TextView is
                // built on every call and is not recycled.
                if (TextUtils.equals("-1",getItem(position).getCard_no())) {//失效卡 分隔提示行
                    TextView tMessage = new TextView(getContext());
                    tMessage.setText("以下为近1个月已失效的闪鲜卡");
                    tMessage.setGravity(Gravity.CENTER_HORIZONTAL);
                    tMessage.setTextColor(getResources().getColor(R.color.gray_text5));
                    tMessage.setTextSize(12);
                    tMessage.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    return tMessage;
                }
                // A recycled separator TextView is passed on as null, so the base adapter is never
                // handed the wrong view type as a card row.
                return super.getView(position, convertView instanceof TextView?null:convertView, parent);
            }
        };
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Separator taps return before any dialog is dismissed or any callback runs.
                if (TextUtils.equals("-1", ((FlashCardListReturn.DataBean.FlashCardBean) parent.getItemAtPosition(position)).getCard_no())) {//失效卡 分隔提示行
                    return;
                }
                if (getDialog() != null) {//如果是弹出框显示
                    getDialog().dismiss();
                }

                FlashCardListReturn.DataBean.FlashCardBean flashCardBean = (FlashCardListReturn.DataBean.FlashCardBean) parent.getItemAtPosition(position);

                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(FlashCardListFragment.this, flashCardBean);
                }
            }
        });

        // Selection mode: shows the top bar with its title and a bind-card menu, hides both bottom
        // buttons, enables selection on item views and changes the empty-list text.
        if (OrderEditFragment_.class.getSimpleName().equals(from)
                || CartFragment_.class.getSimpleName().equals(from)
                || InvoiceChooseFragment_.class.getSimpleName().equals(from)) {//如果是 从选择界面 跳转过来 显示顶部标题栏
            llTop.setVisibility(View.VISIBLE);
            btnEnsure.setVisibility(View.GONE);
            initBottomPopStyle(0);
            ((TextView) llTop.findViewById(R.id.tvTitle)).setText("闪鲜卡");
            TextView tvMenu = (TextView)llTop.findViewById(R.id.tvMenu);
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setText("绑定新卡");
            tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only when the caller is the order-edit screen does a successful bind pop the
                    // add screen and call the selection listener with null instead of a card.
                    RouteTo.flashCardAdd(FlashCardListFragment.this, new FlashCardAddFragment.AddSuccessCallback() {
                        @Override
                        public void onAddSuccess(FlashCardAddFragment fragment) {
                            if (OrderEditFragment_.class.getSimpleName().equals(from)) {
                                backFragment(fragment);
                                mOnSelectedListener.onSelected(FlashCardListFragment.this, null);
                            }
                        }
                    });
                    // The dialog is dismissed as soon as the add screen is opened, not when the
                    // add result comes back.
                    if (getDialog()!=null) {
                        getDialog().dismiss();
                    }
                }
            });
            // setCanSelect is called on the class, so the flag applies to every item view. Each
            // init sets it in both branches, so it always matches the latest caller.
            FlashCardItemView.setCanSelect(true);
            btnAddAddress.setVisibility(View.GONE);
            tvTag.setText("没有可使用的闪鲜卡");
        } else {
            llTop.setVisibility(View.GONE);
            btnEnsure.setVisibility(View.GONE);
            FlashCardItemView.setCanSelect(false);
        }
        // Every view creation reloads the list with the loading dialog shown.
        requestFlashCardList(true);
    }

    @UiThread
    void parse4DeleteAddress() {
        // Drops the reload once the fragment no longer has its main activity. Otherwise it
        // refetches the whole list, and loadData clears the old rows first.
        if (getMainActivity() == null) return;

        requestFlashCardList(true);
    }

    /**
     * 闪鲜卡列表
     *
     * @param isShowDialog 是否显示加载框
     */
    void requestFlashCardList(boolean isShowDialog) {
        // Argument "0" fetches the list that loadData shows as usable cards, while "1" is used for
        // expired cards.
        postReq(new OrderService.getFlashCardList("0"), new BaseRequestListener<FlashCardListReturn>() {

            @Override
            public void onSuccess(FlashCardListReturn fclr) {
                loadData(fclr);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logd(TAG, "GetAddrList onFailed ::");
            }
        }, isShowDialog);
    }

    void requestNoUseFlashCardList(boolean isShowDialog) {//获取已失效的闪鲜卡
        // loadData calls this with false, so the follow-up request shows no loading dialog of its
        // own.
        postReq(new OrderService.getFlashCardList("1"), new BaseRequestListener<FlashCardListReturn>() {

            @Override
            public void onSuccess(FlashCardListReturn fclr) {
                loadData4NoUseFlashCardList(fclr);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logd(TAG, "GetAddrList onFailed ::");
            }
        }, isShowDialog);
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // Returning null leaves the action bar without a right view. Otherwise a green 14sp "绑定新卡"
        // label is returned.
        if (prohibitAddAddress)
            return null;

        TextView tv = new TextView(getContext());
        tv.setText("绑定新卡");
        tv.setTextColor(getResources().getColor(R.color.main_green));
        tv.setTextSize(14);
        return tv;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The success callback is empty, so binding a card through the action bar does not reload
        // this list.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开 绑定新卡界面
                RouteTo.flashCardAdd(FlashCardListFragment.this, new FlashCardAddFragment.AddSuccessCallback() {
                    @Override
                    public void onAddSuccess(FlashCardAddFragment fragment) {
                    }
                });
            }
        };
    }

    /**
     * 在子类中 可为其 指定title
     */
    @Override
    protected CharSequence getTitle() {
        return "闪鲜卡";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @UiThread
    void loadData(FlashCardListReturn fclr) {//界面数据加载
        // Both guards drop a response that arrives after onDestroyView has nulled listView, or
        // after the activity is gone.
        if (listView == null) return;
        if (getMainActivity() == null) return;
        hideLoadingView();

        FlashCardListReturn.DataBean dataBean = fclr == null ? null : fclr.getData();
        // A null response, null data or null list shows an error dialog whose confirm button goes
        // back. An empty but non-null list is not treated as an error and shows llEmpty instead.
        if (fclr == null ||  dataBean== null || dataBean.getList() == null){
            showAlertDialog("服务器出错啦，请稍后再试", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    back();
                }

                @Override
                public void onCancelClick() {

                }
            });
            return;
        }

        // Clearing first makes a repeated load, such as from parse4DeleteAddress, replace the rows
        // instead of appending to them.
        arrayAdapter.clear();
        //选择上次选择
        if (flashBean != null) {
            // The checked flag is set on the response beans before they enter the adapter, so more
            // than one item is marked if several share the card number.
            for (FlashCardListReturn.DataBean.FlashCardBean item : dataBean.getList()) {
                if (TextUtils.equals(flashBean.getCard_no(),item.getCard_no())) {
                    item.setChecked(true);
                }
            }
        }

        arrayAdapter.addAll(dataBean.getList());
        listView.setEmptyView(llEmpty);//显示 列表为空提示

        //获取已过期的闪鲜卡
        if (!OrderEditFragment_.class.getSimpleName().equals(from)) {
            requestNoUseFlashCardList(false);
        }
    }

    @UiThread
    void loadData4NoUseFlashCardList(FlashCardListReturn fclr) {//加载已失效卡
        // Unlike loadData, a null or failed result is silent and leaves only the valid cards in
        // the list.
        if (getMainActivity() == null) return;
        if (listView == null) return;
        hideLoadingView();

        FlashCardListReturn.DataBean dataBean = fclr == null ? null : fclr.getData();
        if (fclr == null ||  dataBean== null || dataBean.getList() == null){
            return;
        }
        // The separator is added only when at least one expired entry came back. For example, 3
        // valid and 2 expired cards give 6 rows: 3 cards, the separator, then the 2 expired cards.
        // A list holding only nulls still gets the separator, because the nulls are skipped
        // afterwards.
        if (dataBean.getList().size()>0) {
            //增加无效卡 提示
            FlashCardListReturn.DataBean.FlashCardBean tMessageBean = new FlashCardListReturn.DataBean.FlashCardBean();
            tMessageBean.setCard_no("-1");
            arrayAdapter.add(tMessageBean);

            for (int i = 0; i < dataBean.getList().size(); i++) {
                if (dataBean.getList().get(i)== null) continue;
                // Every expired card gets card_state "5", whatever the server sent.
                dataBean.getList().get(i).setCard_state("5");
                arrayAdapter.add(dataBean.getList().get(i));
            }
        }

        listView.setEmptyView(llEmpty);//显示 列表为空提示
    }

    /**
     * 点击绑定新卡
     */
    @Click({R.id.btnAddAddress, R.id.btnEnsure})
    void addAddress() {
        RouteTo.flashCardAdd(this, new FlashCardAddFragment.AddSuccessCallback() {
            @Override
            public void onAddSuccess(FlashCardAddFragment fragment) {
            }
        });
        if (getDialog() != null) {//如果当前对话框显示
            getDialog().dismiss();
        }
    }

    @Override
    protected boolean isShowActionBar() {
        // The action bar is hidden whenever the fragment is shown as a dialog.
        if (getDialog() != null)
            return false;
        return true;
    }

    /**
     * 取消弹出退出
     */
    @Click(R.id.ivClose)
    void ivClose() {
        back();
    }

    public void setIsAddressDialog(boolean isAddressDialog) {
        this.isAddressDialog = isAddressDialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.logi(this.TAG, "onDismiss  ");
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.logi(this.TAG, "onCancel  ");
        super.onCancel(dialog);
        // DialogFragment calls onCancel only for a cancel, such as back or an outside tap, so a
        // plain dismiss does not reach this listener.
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

    private void click4AddressAction(final Address item, final int viewType) {

    }

    /**
     * flashCardBean can be null when a new card was just bound from the order-edit screen.
     */
    public interface OnSelectedListener {
        public void onSelected(FragmentBase fragment, FlashCardListReturn.DataBean.FlashCardBean flashCardBean);
    }

    public interface OnDeletedListener {
        public void onDeleted(FlashCardListFragment fragment, FlashCardListReturn.DataBean.FlashCardBean flashCardBean);
    }

    public interface OnUseListener {
        public void onUse(FragmentBase fragment, Address address);
    }

    public interface OnCancelListener {
        public void onCancel(FlashCardListFragment fragment);
    }


    private OnCancelListener mOnCancelListener;

    public void setOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }
}
