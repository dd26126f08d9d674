/*
 * Feedback form: the user picks one of six topic chips, enters a title and a required description,
 * attaches up to three photos and submits them as one request. mPhotos holds the attachments.
 * Every change to it (camera, gallery, delete, or the path passed in as an argument) goes through
 * refreshPhotos, which rebuilds the grid's items from it. share prefixes the title with the chosen
 * topic, collects the image paths and posts the request. responseWriteSpitslot closes the screen
 * when the code is 200.
 */
package com.welrirex.teltavia.my;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayOneAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.photo.CommentImageItemView;
import com.welrirex.teltavia.photo.CommentImageItemView_;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.ButtonDialog;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 吐槽（意见反馈）：选一个话题、填写标题和问题描述，可附最多 3 张照片，提交到 spitslot.add
 */
@EFragment(R.layout.spitslot)
public class SpitslotFragment extends FragmentBase {

    /**
     * Checked before the picker dialog opens, and passed to the gallery picker as its limit.
     */
    private static final int MAXPHOTO = 3;

    @ViewById
    View llLoading;
    @ViewById
    TextView tvProductName, tvIssueRep;
    @ViewById
    TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six;
    @ViewById
    EditText etTitle, etTopic, etIssueDescrption;
    @ViewById
    NoScrollGridView gvUpload;
    @ViewById
    RelativeLayout llWholeLayout;

    @Pref
    MyPref_ myPref;

    /**
     * 随反馈一起提交的图片路径（如截图），为空时没有
     */
    @FragmentArg
    String sendPath;

    /**
     * 已选的照片，上传 imgPath
     */
    private final List<MyPath> mPhotos = new ArrayList<>();
    /**
     * Kept on the instance across view re-creation, so sendPath is added at most once even though
     * init runs each time the view is built.
     */
    private boolean isSendPathAdded = false;
    private MyArrayOneAdapter<ImageItem, CommentImageItemView> mAdapter;

    @Override
    protected CharSequence getTitle() {
        return "吐槽";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @AfterViews
    void init() {
        hideLoadingView();
        // 六个话题：点选后填入话题输入框
        TextView[] topics = {tv_one, tv_two, tv_three, tv_four, tv_five, tv_six};
        for (final TextView topic : topics) {
            // A topic view that was not found stays null after binding and gets no listener.
            if (topic == null) {
                continue;
            }
            topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTopic(topic);
                }
            });
        }

        mAdapter = new MyArrayOneAdapter<ImageItem, CommentImageItemView>(getActivity()) {
            @Override
            protected CommentImageItemView build(Context context) {
                CommentImageItemView itemView = CommentImageItemView_.build(context);
                // Items show local-file thumbnails with a delete button; tapping the image itself
                // does nothing.
                itemView.setShowDeleteBtn(true);
                itemView.setWebOrLocal(CommentImageItemView.TYPE_LOCAL);
                itemView.setOnItemClickListener(new CommentImageItemView.OnItemClickListener() {
                    @Override
                    public void onImgClick(View v, ImageItem info) {
                    }

                    @Override
                    public void onDeleteBtnClick(View v, final ImageItem info) {
                        showAlertDialog("确定要删除照片吗？", "确定", "取消", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // Photos are matched by thumbnail path, and only the first match
                                // is removed; refreshPhotos runs either way.
                                removePhoto(info.getThumbnailSrc());
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                });
                return itemView;
            }
        };
        gvUpload.setAdapter(mAdapter);

        // 带进来的图片只加一次，重建界面时不重复添加
        if (!isSendPathAdded && Tool.isEffective(sendPath) && new File(sendPath).exists()) {
            // All three MyPath fields get the same path, so the thumbnail path used for deletion
            // is the file itself.
            mPhotos.add(new MyPath(sendPath, sendPath, sendPath));
        }
        // Set even when sendPath is missing or the file does not exist, so no later init adds it.
        isSendPathAdded = true;
        refreshPhotos();
    }

    private void selectTopic(TextView topic) {
        TextView[] topics = {tv_one, tv_two, tv_three, tv_four, tv_five, tv_six};
        for (TextView tv : topics) {
            if (tv != null) {
                tv.setSelected(tv == topic);
            }
        }
        etTopic.setText(topic.getText());
        etTopic.setSelection(etTopic.getText().length());
    }

    private void removePhoto(String thumbnailPath) {
        for (int i = 0; i < mPhotos.size(); i++) {
            if (Tool.stringEqual(mPhotos.get(i).getThumbnailPath(), thumbnailPath)) {
                mPhotos.remove(i);
                break;
            }
        }
        refreshPhotos();
    }

    private void refreshPhotos() {
        // Before init has built the adapter there is nothing to update; mPhotos still keeps the
        // change.
        if (mAdapter == null) {
            return;
        }
        List<ImageItem> items = new ArrayList<>();
        for (MyPath path : mPhotos) {
            items.add(new ImageItem(path.getImgPath(), path.getThumbnailPath(), null));
        }
        mAdapter.updateList(items);
        // The grid is hidden while no photos are attached.
        gvUpload.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 添加照片：拍照或从相册选择
     */
    @Click(R.id.ivPhoto)
    void addPhoto() {
        // This blocks only when three photos are already attached. With two attached, the camera
        // can still add a third, and the gallery receives the current list and the limit.
        if (mPhotos.size() >= MAXPHOTO) {
            showTips("最多上传3张图片");
            return;
        }
        showAlertDialog4Image(new ButtonDialog.ButtonOnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Choice 0 takes a picture and appends it, and choice 1 opens the gallery; any
                // other choice does nothing.
                if (which == 0) {
                    new PhotoTools(new PhotoTools.PhotoToolsListener() {
                        @Override
                        public void onSuccess(String fileName, String thumbName) {
                            // The image and upload paths are the full file, and the thumbnail path
                            // is the second name the tool returns.
                            mPhotos.add(new MyPath(fileName, thumbName, fileName));
                            refreshPhotos();
                        }

                        @Override
                        public void onSuccess(ArrayList<MyPath> myPaths) {
                        }

                        @Override
                        public void onFailed(int errType) {
                            LogUtil.loge(TAG, "addPhoto :: onFailed " + errType);
                        }
                    }).launchPhotoCapturePicture(getActivity());
                } else if (which == 1) {
                    // 相册返回的是全部已选照片，替换当前列表
                    ArrayList<MyPath> selected = new ArrayList<>(mPhotos);
                    // The picker gets a copy of mPhotos, so the list itself changes only in
                    // onSuccess below.
                    new PhotoTools(new PhotoTools.PhotoToolsListener() {
                        @Override
                        public void onSuccess(String fileName, String thumbName) {
                        }

                        @Override
                        public void onSuccess(ArrayList<MyPath> myPaths) {
                            // A null result leaves no photos attached.
                            mPhotos.clear();
                            if (myPaths != null) {
                                mPhotos.addAll(myPaths);
                            }
                            refreshPhotos();
                        }

                        @Override
                        public void onFailed(int errType) {
                            LogUtil.loge(TAG, "addPhoto :: onFailed " + errType);
                        }
                    }).launchPhotoPicker(getActivity(), MAXPHOTO, true, selected);
                }
            }
        });
    }

    /**
     * 提交吐槽
     */
    @Click(R.id.btnReport)
    void share() {
        Tool.hideSoftInput(getActivity());
        String topic = etTopic.getText().toString().trim();
        String title = etTitle.getText().toString().trim();
        String description = etIssueDescrption.getText().toString().trim();
        // Only the description is required; the title and topic may be empty.
        if (TextUtils.isEmpty(description)) {
            showTips("请输入问题描述");
            return;
        }
        if (!TextUtils.isEmpty(topic)) {
            // Example: topic A and title B give "[A]B"; without a topic, the title is sent as
            // typed.
            title = "[" + topic + "]" + title;
        }
        List<String> photos = new ArrayList<>();
        for (MyPath path : mPhotos) {
            // Null entries, and paths that Tool.isEffective rejects, are skipped. The upload list
            // holds image paths, not thumbnails.
            if (path != null && Tool.isEffective(path.getImgPath())) {
                photos.add(path.getImgPath());
            }
        }
        // Only success is handled here; on any other outcome the form stays open.
        postReq(new MemberService.Spitslot(title, description, photos), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                responseWriteSpitslot(response);
            }
        });
    }

    /**
     * 订单商品的问题走售后
     */
    @Click(R.id.tvIssueRep)
    void tvIssueRep() {
        RouteTo.issueReportCenter(this);
    }

    /**
     * 点描述区域即可输入
     */
    @Click(R.id.llQuestionDes)
    void onQuestionDes() {
        etIssueDescrption.requestFocus();
        Tool.showSoftInput(getActivity(), etIssueDescrption);
    }

    @UiThread
    void responseWriteSpitslot(GeneralResponse response) {
        // The response may come after the fragment has left its activity; in that case nothing is
        // shown.
        if (!isAdded()) {
            return;
        }
        // Any other code, or a null response, leaves the form open with its input.
        if (response != null && response.code == 200) {
            showTips("感谢您的吐槽，我们会尽快处理");
            back();
        }
    }
}
