/*
 * Lets a user file an after-sales issue for one ordered product, or hand the issue to
 * customer-service chat instead. After views are bound, init fills the phone field, seeds the
 * photo grid from the order comment's photos and wires text watchers. The photo callback, text
 * watchers and checkbox handlers share the flags hasText and hasPhoto and the values checkQuestion
 * and checkType, which decide how the submit button looks. report validates the form, then
 * request4IssueReport posts the appeal; response4IssueReport closes the page and notifies the
 * registered FragmentCallback. mm validates the same inputs and sends them to chat as pre-built
 * messages.
 */
package com.welrirex.teltavia.order;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.ChatFragment;
import com.welrirex.teltavia.chat.ChatMsgAdapter;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.more.ChatModel;
import com.welrirex.teltavia.more.ChatType;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 申请售后页面
 */
@EFragment(R.layout.report_issue)
public class ReportIssueFragment extends FragmentBase {

    /**
     * Passed to gvUpload.init as its photo limit; the MAXPIC tip text also says 3, so both must
     * change together.
     */
    private static final int MAXPHOTO = 3;

    @ViewById
    ShadowLayout btnService,btnSave;
    @ViewById
    EditText etMobileNo,etIssueDescrption;
    @ViewById
    MutiplePicUploadView gvUpload;
    @ViewById
    ImageView iv_del;
    @ViewById
    CheckBox cb_little,cb_half,cb_all,cb_money,cb_goods;
    @ViewById
    TextView tvProductName,tvHint;
    @ViewById
    RelativeLayout llWholeLayout;
    /**
     * Returned by getLoadingView so the base class can show or hide it around requests.
     */
    @ViewById
    View llLoading;

    /**
     * Holds the photo lists used by the form; init creates an empty one when no argument was
     * supplied, so later code can call it without a null check.
     */
    @FragmentArg
    OrderProductComment orderProductComment;

    /**
     * When present, its name and id take priority over orderProductComment's product, both for the
     * title and for the request.
     */
    @FragmentArg
    Product product;

    @FragmentArg
    String orderNo;

    @Pref
    MyPref_ myPref;


    /**
     * The inner label views of btnSave and btnService, looked up by R.id.btnOk inside each
     * ShadowLayout in init.
     */
    private TextView tvSave,tvService;
    /**
     * True while the description is non-empty, kept by the description watcher; combined with
     * hasPhoto, checkType and checkQuestion to restyle the submit button.
     */
    private boolean hasText = false;
    /**
     * Set by the photo callback; DELETE clears it only when the reported string list has exactly
     * one entry.
     */
    private boolean hasPhoto = false;
    private FragmentCallback mFragmentCallback;
    /**
     * Set through setFrom; onDestroy uses its class to decide whether to clear the photo
     * directory.
     */
    private FragmentBase from;
    /**
     * Both stay null until the matching checkbox is clicked; report refuses to submit while either
     * is empty.
     */
    String checkQuestion,checkType;


    /**
     * Implemented by the caller to receive the server result after a successful appeal, once this
     * page has gone back.
     */
    public interface FragmentCallback {
        void onResultSuccess(FragmentBase fragmentBase, IssueAppeal response);
    }

    /**
     * Only one callback is held; a second call replaces the first.
     */
    public void addFragmentCallback(FragmentCallback fragmentCallback){
        mFragmentCallback = fragmentCallback;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @Override
    protected CharSequence getTitle() {
        return "申请售后";
    }

    /**
     * Photo files are cleared on exit unless the page was opened from
     * OrderCommentViewPagerFragment_, compared by simple class name. If setFrom was never called,
     * nothing is cleared.
     */
    @Override
    public void onDestroy() {
        if (from!=null){
            if (!from.getClass().getSimpleName().equals(OrderCommentViewPagerFragment_.class.getSimpleName())){
                PhotoTools.clearDir();
            }
        }
        super.onDestroy();
    }

    @AfterViews
    void init(){
        // Skips all setup when the activity is not usable, so none of the listeners below are
        // attached.
        if (!Tool.isEffective(getActivity())){
            return;
        }
        tvSave = (TextView) btnSave.findViewById(R.id.btnOk);
        tvSave.setText("提交申请");
        tvService = (TextView) btnService.findViewById(R.id.btnOk);
        tvService.setText("联系客服");
        // Starts with the grey, shadowless style because no description, photo or choices exist
        // yet.
        setBtnSaveEnable(false);
        hideLoadingView();
        String mobile = myPref.accountName().get();
        // Keeps the stored account name only if it is an 11-digit number starting with 1 and then
        // 3, 4, 5, 7 or 8; for example "13812345678" is kept, while "12812345678" or an email
        // becomes empty.
        if (!mobile.matches("^[1][34578][0-9]{9}$")){
            mobile = "";
        }
        etMobileNo.setText(mobile);
        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the trimmed phone text is non-empty, so
                // whitespace alone hides it.
                if (s.toString().trim().length() > 0){
                    iv_del.setVisibility(View.VISIBLE);
                }else{
                    iv_del.setVisibility(View.GONE);
                }
            }
        });
        if (orderProductComment==null){
            orderProductComment = new OrderProductComment();
        }
        gvUpload.init(this,getActivity(),MAXPHOTO, new MutiplePicUploadView.PicUploadCallbackListener() {
            @Override
            public void onPicUploadCallback(MutiplePicUploadView.CallbackType flag, List<MyPath> list, List<String> strings) {
                switch (flag) {
                    case MAXPIC:
                        showTips("最多上传3张图片");
                        break;
                    case CAMERASUCCESS:
                        // Camera results are appended one by one; the button is restyled only when
                        // text, both choices and this photo are all present.
                        for (int i = 0; i < list.size(); i++) {
                            orderProductComment.addIssuePhotoPath(list.get(i));
                            hasPhoto = true;
                            if (hasText && !TextUtils.isEmpty(checkType) && !TextUtils.isEmpty(checkQuestion)) {
                                setBtnSaveEnable(true);
                            }
                        }

                        break;
                    case PHOTOSUCCESS:
                        // Gallery results replace the whole issue photo list rather than adding to
                        // it.
                        orderProductComment.removeAllIssuePhotoPath();
                        orderProductComment.setIssuePhotoPaths(list);
                        if (list != null && list.size() > 0){
                            hasPhoto = true;
                            if (hasText && !TextUtils.isEmpty(checkType) && !TextUtils.isEmpty(checkQuestion)){
                                setBtnSaveEnable(true);
                            }
                        }
                        break;
                    case DELETE:
                        LogUtil.loge("HHH",""+strings.size());
                        if (strings != null && strings.size()==1){
                            hasPhoto = false;
                        }
                        // Removes every stored photo whose thumbnail path matches the first entry
                        // of the returned list.
                        for (int i = 0;i < orderProductComment.getIssuePhotoPaths().size();i++){
                            if (Tool.stringEqual(orderProductComment.getIssuePhotoPaths().get(i).getThumbnailPath(),list.get(0).getThumbnailPath())){
                                orderProductComment.removeIssuePhotoPath(orderProductComment.getIssuePhotoPaths().get(i));
                            }
                        }
                        break;
                }
            }
        }, (ArrayList<MyPath>)orderProductComment.getIssuePhotoPaths());

        // The issue list is rebuilt from the order comment's photos, skipping entries whose
        // thumbnail path is "add"; copies are made so the issue list does not share MyPath objects
        // with photoPaths.
        orderProductComment.getIssuePhotoPaths().clear();
        for (int i = 0;i < orderProductComment.getPhotoPaths().size();i++){
            if (Tool.isEffective(orderProductComment.getPhotoPaths().get(i).getThumbnailPath()) && orderProductComment.getPhotoPaths().get(i).getThumbnailPath().equals("add")){
            }else {
                MyPath myPath = new MyPath();
                myPath.setImgPath(orderProductComment.getPhotoPaths().get(i).getImgPath());
                myPath.setOriginalPath(orderProductComment.getPhotoPaths().get(i).getOriginalPath());
                myPath.setThumbnailPath(orderProductComment.getPhotoPaths().get(i).getThumbnailPath());
                orderProductComment.addIssuePhotoPath(myPath);
            }
        }


        // Each kept thumbnail is pushed into the grid, then one refresh redraws it.
        if (orderProductComment.getIssuePhotoPaths() != null && orderProductComment.getIssuePhotoPaths().size()>0){
            for (int i = 0;i < orderProductComment.getIssuePhotoPaths().size();i++){
                gvUpload.addPhoto(orderProductComment.getIssuePhotoPaths().get(i).getThumbnailPath());
            }
            gvUpload.refreshView();
        }

        if (product!=null){
            tvProductName.setText(product.getProduct_name());
        }else if (orderProductComment!=null){
            etIssueDescrption.setText(orderProductComment.getComment());
            tvProductName.setText(orderProductComment.getProduct().product_name);
        }

        // The text is 5 characters long, so the span from index 4 to 5 colors just the trailing
        // asterisk.
        SpannableString spannableString = new SpannableString("上传照片*");
        spannableString.setSpan(new ForegroundColorSpan(MyTinkerApplicationLike.getInstance().getApplication().getResources().getColor(R.color.main_orange)), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(spannableString);
        // The chat button stays visible only when the stored flag equals "1"; any other value or
        // null hides it.
        if (!TextUtils.equals("1",myPref.isSupport_online_service().get())) {
            btnService.setVisibility(View.GONE);
        }

        etIssueDescrption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the description restyles the button as disabled at once, whatever the
                // photo and choice state.
                if (!TextUtils.isEmpty(etIssueDescrption.getText().toString())){
                    hasText = true;
                    if (hasPhoto && !TextUtils.isEmpty(checkType) && !TextUtils.isEmpty(checkQuestion)){
                        setBtnSaveEnable(true);
                    }
                }else{
                    setBtnSaveEnable(false);
                    hasText = false;
                }
            }
        });
    }

    @Click(R.id.btnService)
    void mm(){
        String description = etIssueDescrption.getText().toString().trim();
        String mobile = etMobileNo.getText().toString().trim();
        if (TextUtils.isEmpty(description)){
            showTips("请输入申诉内容");
        }else if (TextUtils.isEmpty(mobile)){
            showTips("请输入手机号");
        }else if (orderProductComment.getIssuePhotoPaths()!=null && orderProductComment.getIssuePhotoPaths().size()<1){
            showTips("请添加照片");
        }else {
            if (TextUtils.equals("1",myPref.isSupport_online_service().get())){
                String strProductName = "";
                if (product!=null){
                    // For orderNo "A1", product "Tea" and description "broken" the text becomes
                    // "订单编号: A1\r\n商品名称: Tea\r\n问题描述: broken"; without a product the name line is
                    // left out.
                    strProductName = "\r\n商品名称: "+product.getProduct_name();
                }
                StringBuffer sbRequest = new StringBuffer("订单编号: "+orderNo+strProductName);

                if (!TextUtils.isEmpty(description)){
                    sbRequest.append("\r\n问题描述: ");
                    sbRequest.append(description);
                }
                // Each message takes the next value of the shared static counter, and that value
                // is saved to preferences, so ids continue across sessions instead of repeating.
                ChatFragment.messageId++;
                ArrayList<ChatMsgAdapter> chatMsgs = new ArrayList<>();
                {
                    ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                    chatMsgAdapter.setMsgType("text");
                    chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                    chatMsgAdapter.setMsg(sbRequest.toString());
                    chatMsgAdapter.setViewType(23);
                    chatMsgAdapter.setUid(myPref.userId().get());
                    chatMsgAdapter.setUuid(UUID.randomUUID() + "");
                    chatMsgAdapter.setIsread("0");
                    chatMsgAdapter.setIsSend("0");
                    chatMsgAdapter.setIsfailed("0");
                    chatMsgAdapter.setMsgId("msgId_" + ChatFragment.messageId);
                    myPref.edit().msgId().put(ChatFragment.messageId).apply();
                    chatMsgs.add(chatMsgAdapter);

                    ArrayList<String> chatModels = new ArrayList<>();
                    {
                        ChatModel chatModel = new ChatModel();
                        chatModel.setType(ChatType.text);
                        chatModel.setText(sbRequest.toString());
                        chatModels.add(chatModel.toJson());
                    }
                    // Each photo with a usable thumbnail that is not the ADDPATH placeholder
                    // becomes one image message carrying the original file path, placed after the
                    // text message.
                    if (orderProductComment.getIssuePhotoPaths() != null) {
                        for (MyPath picturePath:orderProductComment.getIssuePhotoPaths()){
                            if (picturePath!=null && Tool.isEffective(picturePath.getThumbnailPath())){
                                if (!TextUtils.equals(OrderProductComment.ADDPATH.getThumbnailPath(),picturePath.getThumbnailPath())){
                                    ChatFragment.messageId++;
                                    ChatMsgAdapter chatMsgAdapter1 = new ChatMsgAdapter();
                                    chatMsgAdapter1.setMsgType("img");
                                    chatMsgAdapter1.setTimestamp(System.currentTimeMillis() + "");
                                    chatMsgAdapter1.setMsg("");
                                    chatMsgAdapter1.setViewType(22);
                                    chatMsgAdapter1.setUid(myPref.userId().get());
                                    chatMsgAdapter1.setUuid(UUID.randomUUID() + "");
                                    chatMsgAdapter1.setTempImage(picturePath.getOriginalPath());
                                    chatMsgAdapter1.setIsread("0");
                                    chatMsgAdapter1.setIsSend("0");
                                    chatMsgAdapter1.setIsfailed("0");
                                    chatMsgAdapter1.setMsgId("msgId_" + ChatFragment.messageId);
                                    myPref.edit().msgId().put(ChatFragment.messageId).apply();
                                    chatMsgs.add(chatMsgAdapter1);
                                }
                            }
                        }
                    }
                }

                // Opens chat with the text message first and then one message per photo, in list
                // order.
                RouteTo.toChat(this, chatMsgs);
            }else {
                showTips("客服系统小憩一会儿，可400电话我们奥");
            }
        }
    }

    @Click(R.id.btnSave)
    void report(){
        String description = etIssueDescrption.getText().toString().trim();
        String mobile = etMobileNo.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)){
            showTips("请输入手机号");
        }else if (TextUtils.isEmpty(checkQuestion)){
            showTips("请选择商品问题");
        }else if (TextUtils.isEmpty(checkType)){
            showTips("请选择申请类型");
        }else if (TextUtils.isEmpty(description)){
            showTips("请输入问题描述");
        }else if (orderProductComment.getIssuePhotoPaths()!=null && orderProductComment.getIssuePhotoPaths().size()<1){
            showTips("请添加照片");
        }else {
            request4IssueReport(description,mobile);
        }
    }

    @Click(R.id.iv_del)
    void clearedi(){
        etMobileNo.setText("");
    }

    @Click(R.id.cb_little)
    void checkLittle(){
        checkQuestion = "30";
        cb_little.setChecked(true);
        cb_half.setChecked(false);
        cb_all.setChecked(false);
    }

    @Click(R.id.cb_half)
    void checkHalf(){
        checkQuestion = "50";
        cb_little.setChecked(false);
        cb_half.setChecked(true);
        cb_all.setChecked(false);
    }

    @Click(R.id.cb_all)
    void checkAll(){
        checkQuestion = "100";
        cb_little.setChecked(false);
        cb_half.setChecked(false);
        cb_all.setChecked(true);
    }

    @Click(R.id.cb_money)
    void checkMoney(){
        checkType = "1";
        cb_money.setChecked(true);
        cb_goods.setChecked(false);
    }

    @Click(R.id.cb_goods)
    void checkGoods(){
        cb_money.setChecked(false);
        cb_goods.setChecked(true);
        checkType = "2";
    }

    /**
     * Builds the appeal from product when it is set, turning its numeric id into a string;
     * otherwise it uses the order comment's product fields. Both send the current issue photo
     * list.
     */
    void request4IssueReport(String description,String mobile){
        if (product!=null){
            postReq(new OrderService.DoAppeal(orderNo, product.getProduct_name(),product.getId()+"",product.getProduct_no(), description, mobile, checkQuestion, checkType,orderProductComment.getIssuePhotoPaths()), new BaseRequestListener<IssueAppeal>() {
                @Override
                public void onSuccess(IssueAppeal response) {
                    response4IssueReport(response);
                }
            });
        }else if (orderProductComment!=null){
            postReq(new OrderService.DoAppeal(orderNo, orderProductComment.getProduct().product_name,orderProductComment.getProduct().product_id,orderProductComment.getProduct().product_no, description, mobile, checkQuestion, checkType,orderProductComment.getIssuePhotoPaths()), new BaseRequestListener<IssueAppeal>() {
                @Override
                public void onSuccess(IssueAppeal response) {
                    response4IssueReport(response);
                }
            });
        }
    }

    /**
     * Runs on the main thread because it touches views and navigation after the network reply.
     */
    @UiThread
    void response4IssueReport(IssueAppeal response){
        hideLoadingView();
        // If the fragment is no longer attached, neither back nor the callback runs, so the caller
        // gets no result.
        if (isAdded()){
            back();
            if (mFragmentCallback !=null){
                mFragmentCallback.onResultSuccess(this,response);
            }
        }
    }

    /**
     * Changes only shadow and background; the button stays clickable in both states, which is why
     * report repeats every check.
     */
    private void setBtnSaveEnable(boolean isEnable) {
        // Guards calls made before views are bound, when btnSave is still null.
        if (btnSave == null) {
            return;
        }
        if(isEnable) {
            // The enabled state uses a 5 dp shadow converted to pixels for the current screen
            // density.
            btnSave.setShadowRadius(Tool.dip2px(getContext(), 5));
            tvSave.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
        } else {
            btnSave.setShadowRadius(0);
            tvSave.setBackgroundResource(R.drawable.bg_corner100_gray);
        }
    }

    public void setFrom(FragmentBase fragmentBase) {
        this.from = fragmentBase;
    }
}
