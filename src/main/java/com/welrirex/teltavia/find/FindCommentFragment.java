/*
 * Screen for composing and publishing a post made of photos, text and an optional topic. init sets
 * up the action bar with a publish button, gives the request's photo list to gvUpload, strips
 * "add" placeholder entries and restores the remaining thumbnails. Unless skipShowPhoto is set, it
 * hides the form and opens a photo dialog, and a dismissal without taking or choosing a photo
 * leaves the screen. Upload results, text edits and bar buttons all pass through
 * checkCommentReady, which requires at least one real photo and non-blank text and recolours the
 * publish button. submit copies content, products and topic id into the shared findCommentRequest
 * and posts it; on success the screen goes back and notifies the FragmentCallback.
 */
package com.welrirex.teltavia.find;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.order.OrderCommentViewPagerFragment_;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.FindCommentRequest;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.Tag;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.LaybelLayout;
import com.welrirex.teltavia.util.view.PhotoDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_comment_frag)
public class FindCommentFragment extends FragmentBase {

    @ViewById
    MutiplePicUploadView gvUpload;

    @ViewById
    ViewGroup llBack;

    @ViewById
    ViewGroup llRight;

    @ViewById
    TextView tvTitle;
    @ViewById
    EditText etDescrption;
    @ViewById
    LaybelLayout laybelLayoutTag;
    @ViewById
    View actionBar;

    @ViewById
    RelativeLayout rlWhole;
    @ViewById
    MyThickableTextView tvTopic;
    @ViewById
    View llLoading;

    /**
     * Goes back after a 100 ms delay on the UI thread; used after a failed pick and after a
     * successful publish.
     */
    @UiThread(delay = 100)
    void toBack() {
        back();
    }

    /**
     * Defaults to Common; EatTry lowers maxPhoto to 3 in init and changes the title.
     */
    @FragmentArg
    int type = Type.Common;


    public interface Type {

        int Common = 1, EatTry = 2;

    }

    /**
     * Screen set through setFrom; onDestroy uses it to decide whether to clear the photo
     * directory.
     */
    private FragmentBase from;

    /**
     * Created lazily in init and reused by later init calls, so the photo list persists across
     * them; submit fills and sends this same object.
     */
    private FindCommentRequest findCommentRequest;

    /**
     * Copied into the request on submit; a null or empty list is allowed because checkCommentReady
     * does not require products.
     */
    private List<Product> seletProducts;

    private boolean isFirstInit = true;
    /**
     * When true, init shows the form directly instead of opening the photo dialog; any upload
     * callback sets it, and isShowActionBar returns it.
     */
    private boolean skipShowPhoto;
    private boolean isBack;

    private MyThickableTextView mTvBarSubmit;

    /**
     * Holds a single listener, so a later addFragmentCallback replaces the earlier one.
     */
    private FragmentCallback mFragmentCallback;

    public void addFragmentCallback(FragmentCallback callback) {
        this.mFragmentCallback = callback;
    }

    public interface FragmentCallback {
        void onResultSuccess(FragmentBase fragment, IssueAppeal response);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBack) {
            back();
        }
    }

    /**
     * Photo limit passed to gvUpload and shown in the MAXPIC tip: 9 by default, 3 for EatTry.
     */
    private int maxPhoto = 9;

    @FragmentArg
    HotTopicInfo selectedTopicInfo;
    private Tag.DataBean tag;

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  type:" + type);
        // Stops before any view is touched when the activity is not usable.
        if (!Tool.isEffective(getActivity())) return;
        if (type == Type.EatTry) {
            maxPhoto = 3;
        }
        hideLoadingView();
        if (findCommentRequest == null) {
            findCommentRequest = new FindCommentRequest();
        }
        // The back arrow is hidden and the right slot gets a new publish view, whose creation also
        // runs checkCommentReady.
        llBack.setVisibility(View.INVISIBLE);
        llRight.addView(getActionBarRightView());
        llRight.setVisibility(View.VISIBLE);
        llRight.setOnClickListener(getRightViewListener());
        tvTitle.setText(getTitle());
        // The request's current photo list is passed as the initial list; the callback below keeps
        // the request in step with later picks and deletions.
        gvUpload.init(this, getActivity(), maxPhoto, new MutiplePicUploadView.PicUploadCallbackListener() {

            @Override
            public void onPicUploadCallback(MutiplePicUploadView.CallbackType callbackType, List<MyPath> myPathList, List<String> stringList) {
                LogUtil.logi(FindCommentFragment.this.TAG, "onPicUploadCallback  stringList:" + stringList + ", type:" + callbackType);
                LogUtil.logi(FindCommentFragment.this.TAG, "onPicUploadCallback  myPathList:" + myPathList);
                LogUtil.logi(FindCommentFragment.this.TAG, "onPicUploadCallback  rlWhole:" + rlWhole);
                // Results that arrive after the views are unbound are ignored.
                if (rlWhole == null) {
                    return;
                }
                // Any result marks the photo step as done, so a later init shows the form instead
                // of the dialog.
                skipShowPhoto = true;
                if (actionBar != null)
                    actionBar.setVisibility(View.VISIBLE);
                // refreshActionBar is skipped on FAIL because the screen then leaves.
                if (callbackType != MutiplePicUploadView.CallbackType.FAIL) {
                    refreshActionBar();
                }

                switch (callbackType) {
                    case MAXPIC:
                        /** 照片要传最大张数 **/
                        FindCommentFragment.this.showTips("最多上传" + maxPhoto + "张图片");
                        return;
                    // Camera results are appended to the existing paths, whereas PHOTOSUCCESS
                    // replaces the whole list with the picker's selection.
                    case CAMERASUCCESS:
                        if (myPathList == null) {
                            return;
                        }

                        for (int i = 0; i < myPathList.size(); i++) {
                            FindCommentFragment.this.findCommentRequest.addPhotoPath(myPathList.get(i));
                        }
                        FindCommentFragment.this.rlWhole.setVisibility(View.VISIBLE);
                        showActionBar();
                        isFirstInit = false;
                        checkCommentReady();
                        return;
                    case PHOTOSUCCESS:
                        FindCommentFragment.this.findCommentRequest.removeAllPhotoPath();
                        FindCommentFragment.this.findCommentRequest.setPhotoPaths(myPathList);
                        FindCommentFragment.this.rlWhole.setVisibility(View.VISIBLE);
                        showActionBar();
                        isFirstInit = false;
                        checkCommentReady();
                        return;
                    case FAIL:
                        toBack();
                        return;
                    case DELETE:
                        for (int i = 0; i < FindCommentFragment.this.findCommentRequest.getPhotoPaths().size(); i++) {
                            // Only the first entry of myPathList is matched, by thumbnail path.
                            if (Tool.stringEqual(FindCommentFragment.this.findCommentRequest.getPhotoPaths().get(i).getThumbnailPath(), myPathList.get(0).getThumbnailPath())) {
                                FindCommentFragment.this.findCommentRequest.removePhotoPath(FindCommentFragment.this.findCommentRequest.getPhotoPaths().get(i));
                            }
                        }
                        checkCommentReady();
                        return;
                }
            }
        }, (ArrayList) findCommentRequest.getPhotoPaths(), true);
        // Copies the list, clears it, then re-adds a fresh MyPath for every entry except the "add"
        // placeholder thumbnail; for example [a, b, add] becomes [a, b].
        ArrayList<MyPath> oldPaths = new ArrayList<MyPath>(findCommentRequest.getPhotoPaths());
        findCommentRequest.getPhotoPaths().clear();
        //过滤add字段
        for (int i = 0; i < oldPaths.size(); i++) {
            if (!(Tool.isEffective(oldPaths.get(i).getThumbnailPath()) && Tool.stringEqual(oldPaths.get(i).getThumbnailPath(), "add"))) {
                MyPath tmpPath = new MyPath();
                tmpPath.setImgPath(oldPaths.get(i).getImgPath());
                tmpPath.setOriginalPath(oldPaths.get(i).getOriginalPath());
                tmpPath.setThumbnailPath(oldPaths.get(i).getThumbnailPath());
                findCommentRequest.getPhotoPaths().add(tmpPath);
            }
        }
        // Each kept thumbnail is re-added to gvUpload, which is redrawn once at the end.
        if (findCommentRequest.getPhotoPaths() != null && findCommentRequest.getPhotoPaths().size() > 0) {
            for (int i = 0; i < findCommentRequest.getPhotoPaths().size(); i++) {
                gvUpload.addPhoto(findCommentRequest.getPhotoPaths().get(i).getThumbnailPath());
            }
            gvUpload.refreshView();
        }
        // Every edit re-checks readiness, so the publish colour follows the text.
        etDescrption.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                FindCommentFragment.this.checkCommentReady();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        LogUtil.logi(TAG, "init  skipShowPhoto:" + skipShowPhoto);
        // On the first entry the form stays hidden behind the photo dialog until a photo result
        // arrives.
        if (!skipShowPhoto) {
            rlWhole.setVisibility(View.GONE);
            PhotoDialog go = new PhotoDialog(PopupDialog.AnimationType.FROMBOTTOM, this, gvUpload);
            go.setDissmissListener(new PhotoDialog.DissmissListener() {
                @Override
                public void onDialogDissmiss(int type) {
                    LogUtil.logi(FindCommentFragment.this.TAG, "onDialogDissmiss  type:" + type);
                    // Only the take-photo and choose-photo actions keep the screen open; any other
                    // dismissal acts as a back press.
                    if (type == PhotoDialog.ClickItemType.TAKEPHOTO || type == PhotoDialog.ClickItemType.CHOOSEPHOTO) {
                        return;
                    }
                    if (!Tool.isEffective(getActivity())) return;
                    getActivity().onBackPressed();
                }


            });
            go.show();
        } else {
            rlWhole.setVisibility(View.VISIBLE);
        }
        // Shows the topic passed as an argument or kept from an earlier selection.
        refreshTopic();
    }

    @Override
    protected boolean isShowActionBar() {
        return skipShowPhoto;
    }

    void request4Comment(FindCommentRequest commentRequest) {
        // On failure only the base handling and a log run, so the user stays on the form with the
        // input intact.
        postReq(new FindService.FindComment(commentRequest), new BaseRequestListener<GeneralResponse>() {

            public void onSuccess(GeneralResponse response) {
                LogUtil.logi(FindCommentFragment.this.TAG, "request4Comment  onSuccess  mFragmentCallback:" + mFragmentCallback);
                FindCommentFragment.this.showTips("发布成功");
                // Sends the WriteArticle message through HardWare before the screen goes back.
                HardWare.getInstance(FindCommentFragment.this.getContext()).sendMessage(HardWare.FindMsg.WriteArticle);
                FindCommentFragment.this.toBack();
                FindCommentFragment.this.hideLoadingView();
                /** 发布成功后的回调 **/
                if (mFragmentCallback != null) {
                    // The callback receives null as its response argument.
                    mFragmentCallback.onResultSuccess(FindCommentFragment.this, null);
                }
            }

            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(FindCommentFragment.this.TAG, "request4Comment  onFailed  ");
            }


        });
    }


    @Override
    protected CharSequence getTitle() {

        // EatTry gets its own title; every other type uses the generic publish title.
        return type == Type.EatTry ? "发布试吃评价" : "发布页";

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected boolean isShowBack() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Classes are compared by simple name; when from is null or is the order comment pager,
        // the photo directory is kept.
        if (from != null && !from.getClass().getSimpleName().equals(OrderCommentViewPagerFragment_.class.getSimpleName())) {
            PhotoTools.clearDir();
        }
        super.onDestroy();
    }

    public void setFrom(FragmentBase fromFragment) {
        from = fromFragment;
    }

    public void setTag(Tag.DataBean tagBean) {
        // A null tag is ignored; a non-null tag is marked default and selected before it is
        // stored.
        if (tagBean != null) {
            tagBean.setDefault(true);
            tagBean.setSelected(true);
            tag = tagBean;
        }
    }

    public void setSkipShowPhoto(boolean skip) {
        skipShowPhoto = skip;
    }

    @Override
    protected View getActionBarLeftView() {
        if (!Tool.isEffective(getActivity())) return null;
        MyThickableTextView mTvBar = new MyThickableTextView(getActivity());
        mTvBar.setThickText("取消");
        mTvBar.setTextSize(17);
        mTvBar.setTextColor(getResources().getColor(R.color.black13));
        return mTvBar;
    }

    @Override
    protected View.OnClickListener getLeftViewListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel leaves at once when the form is not publishable; otherwise a confirm
                // dialog guards against losing the edit.
                if (!checkCommentReady()) {
                    if (!Tool.isEffective(getActivity())) return;
                    getActivity().onBackPressed();
                    return;
                }
                FindCommentFragment.this.showAlertDialog("确定要退出此次编辑吗？", "确定", "取消", new DialogL.ClickListener() {

                    public void onCancelClick() {
                    }

                    public void onConfirmClick() {
                        if (!Tool.isEffective(getActivity())) return;
                        getActivity().onBackPressed();
                    }
                });
            }
        };
    }


    @Override
    protected View getActionBarRightView() {
        // A new view is created on each call and stored in mTvBarSubmit, which enableSubmit
        // recolours.
        mTvBarSubmit = new MyThickableTextView(getActivity());
        mTvBarSubmit.setThickText("发布");
        mTvBarSubmit.setTextSize(17);
        mTvBarSubmit.setTextColor(getResources().getColor(R.color.main_orange3));
        checkCommentReady();
        return mTvBarSubmit;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {

        // Publish is always clickable; submit itself rejects an incomplete form with a tip.
        return (view) -> submit();
    }

    /**
     * 检查评论是否合乎要求
     **/
    private boolean checkCommentReady() {
        // Photos are checked before text, so with neither, only "need photo" is logged; the button
        // turns orange only when both checks pass.
        LogUtil.logi(TAG, "checkCommentReady  etDescrption:" + etDescrption);
        // Returns false before the views are bound, leaving the button colour unchanged.
        if (etDescrption == null) {
            return false;
        }
        if (!isHasPhoto()) {
            LogUtil.logi(TAG, "checkCommentReady  need photo");
            //添加图片 禁用提交按钮.
            enableSubmit(false);
            return false;
        } else if (!isHasText()) {
            LogUtil.logi(TAG, "checkCommentReady  need text");
            /** 必须要有文字 **/
            //禁用
            enableSubmit(false);

            return false;
        } else {

            //这里不检查有没有添加商品.
            enableSubmit(true);
            LogUtil.logi(TAG, "checkCommentReady  2:");
            /** 所有条件满足 可以提交.. **/
            return true;
        }
    }


    private void submit() {
        if (!checkCommentReady()) {
            showTips("请编辑评论");
            return;
        }
        // The content is trimmed, matching the check in isHasText; the topic id is sent as a
        // decimal string only when a topic is selected.
        findCommentRequest.setContent(etDescrption.getText().toString().trim());
        findCommentRequest.setProducts(seletProducts);
        if (selectedTopicInfo != null) {
            findCommentRequest.setTopic_id(selectedTopicInfo.getId() + "");
        }
        request4Comment(findCommentRequest);
    }


    private boolean isHasPhoto() {
        if (findCommentRequest == null) return false;
        // True only when the list exists, is non-empty and is not a single "add" placeholder; for
        // example [add] gives false, while [a] and [a, add] give true.
        return //添加了商品图 也有图片
                findCommentRequest.getPhotoPaths() != null
                        && !(findCommentRequest.getPhotoPaths().size() == 1 &&
                        Tool.stringEqual(findCommentRequest.getPhotoPaths().get(0).getThumbnailPath(), "add"))
                        && !(findCommentRequest.getPhotoPaths().size() == 0);
    }

    private boolean isHasText() {
        // The text is trimmed before the Tool.isEffective check, so surrounding spaces alone do
        // not count as text.
        if (Tool.isEffective(etDescrption.getText().toString().trim())
        ) {
            LogUtil.logi(TAG, "isHasText  has edit text");
            return true;
        }
        return false;
    }

    private boolean isHasProduct() {
        if (seletProducts != null && seletProducts.size() > 0
        ) {
            LogUtil.logi(TAG, "isHasText  has seletProducts");

            return true;
        }
        return false;
    }

    private void enableSubmit(boolean enable) {
        LogUtil.logi(TAG, "enableSubmit  enable:" + enable);
        // Only the colour changes, orange for ready and grey otherwise, and nothing happens before
        // the publish view exists.
        if (enable) {
            if (mTvBarSubmit != null) {
                mTvBarSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            }
        } else {
            if (mTvBarSubmit != null) {
                mTvBarSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            }

        }
    }

    //选择话题
    @Click(R.id.tvTopic)
    void onTopicTagClick() {
        // Opens topic selection with the current topic; the chosen topic replaces
        // selectedTopicInfo and the label is refreshed.
        RouteTo.findCommentAddTopic(this, selectedTopicInfo, new SelectTopicTagDialogFragment.OnTopicSelectedLintener() {
            @Override
            public void onTopicSelected(HotTopicInfo selectedTopicInfo) {
                FindCommentFragment.this.selectedTopicInfo = selectedTopicInfo;
                refreshTopic();
            }
        });

    }

    private void refreshTopic() {
        LogUtil.logi(TAG, "refreshTopic  tvTopic:" + tvTopic);
        // Does nothing before the views are bound.
        if (tvTopic == null) return;
        LogUtil.logi(TAG, "refreshTopic  selectedTopicInfo:" + selectedTopicInfo);
        if (selectedTopicInfo != null) {
            tvTopic.setThickText(selectedTopicInfo.getTitle());
            tvTopic.setBackgroundResource(R.drawable.bg_corner100_gray_tag);
        } else {
            tvTopic.setThickText("");
            // Resource 0 removes the background when no topic is chosen, leaving an empty,
            // unstyled label.
            tvTopic.setBackgroundResource(0);
        }
    }

}
