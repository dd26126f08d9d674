/*
 * Grid of picked images with a trailing "add" tile, used to choose photos from camera or gallery
 * and delete them after a confirm dialog. The photos list holds image paths plus the "add" marker.
 * Each change rebuilds adapter items from photos through refreshView and reports to the
 * PicUploadCallbackListener with a CallbackType. init must run first, because it creates the
 * adapter and stores the limit, listener and caller's list. Camera results are inserted one at a
 * time through addPhoto. Gallery results replace the whole list.
 */
package com.welrirex.teltavia.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayOneAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.find.FindCommentFragment;
import com.welrirex.teltavia.photo.CommentImageItemView;
import com.welrirex.teltavia.photo.CommentImageItemView_;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.ButtonDialog;
import com.welrirex.teltavia.util.view.NoScrollGridView;
import com.welrirex.teltavia.util.view.PhotoDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图片选择+编辑类
 * 实现dialog选择图片，及在编辑activity显示图片并可删除
 */

public class MutiplePicUploadView extends NoScrollGridView {
    public static final String AddTag = "add";
    /**
     * May hold the "add" marker as an ordinary entry, so its size counts that marker too.
     */
    private List<String> photos = new ArrayList<String>();//当前编辑的图片
    /**
     * Stays 0 until init; while it is 0 or less, addPhoto ignores every path.
     */
    private int maxPhoto = 0;//最大可选图片数量
    private MyArrayOneAdapter<ImageItem, CommentImageItemView> mAdapter;
    PicUploadCallbackListener listener;
    /**
     * The caller's list is kept by reference, and the gallery branch of chooseUpload edits it in
     * place.
     */
    private ArrayList<MyPath> photoList;
    private Context context;

    public ArrayList<MyPath> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<MyPath> photoList) {
        this.photoList = photoList;
    }

    /**
     * True from onMeasure until the next onLayout, so it tells callers whether a layout pass has
     * followed the last measure.
     */
    private boolean isMeasure; //GridView未测量
    final String addImage = "add";

    public boolean isMeasure() {
        return isMeasure;
    }

    public void setMeasure(boolean isMeasure) {
        this.isMeasure = isMeasure;
    }

    public MutiplePicUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isMeasure = true;
        this.context = context;
    }

    public MutiplePicUploadView(Context context) {
        super(context);
        isMeasure = true;
        this.context = context;
    }

    /**
     * 获取GridView的测量后
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取GridView布局时
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * 初始化图片选择adapter，photoList是图片列表
     *
     * @param maxPhoto 最大照片数量
     */

    public void init(final FragmentBase fragmentBase, final Activity activity, int maxPhoto, PicUploadCallbackListener listener, final ArrayList<MyPath> photoList, final boolean isSimpleDialog) {
        // Every early return leaves mAdapter unset and stores none of the arguments.
        if (!Tool.isEffective(activity)) return;
        if (context == null) {
            return;
        }

        if (photoList == null) {
            return;
        }
        this.photoList = photoList;
        this.listener = listener;
        this.maxPhoto = maxPhoto;
        mAdapter = new MyArrayOneAdapter<ImageItem, CommentImageItemView>(context) {
            @Override
            protected CommentImageItemView build(Context context) {
                // Each item shows a delete button and is set up as a local image (mode 2).
                CommentImageItemView itemView = CommentImageItemView_.build(getContext());
                itemView.setShowDeleteBtn(true);
                itemView.setWebOrLocal(2);
                itemView.setOnAddClickListener(new CommentImageItemView.OnAddClickListener() {
                    @Override
                    public void onAddClick() {
                        if (fragmentBase instanceof FindCommentFragment) {
                            // Only a FindCommentFragment host reports the addPhotoByPost action
                            // before the tap is handled.
                            fragmentBase.catchCollectionAction("addPhotoByPost", null);
                        }
                        // The size includes the "add" marker, so with maxPhoto 3 the MAXPIC
                        // callback fires only once photos holds 4 entries.
                        if (photos != null && photos.size() > maxPhoto) {
                            //超过最大数量时点击“+”的回调
                            if (listener != null) {
                                listener.onPicUploadCallback(CallbackType.MAXPIC, null, null);
                            }
                        } else {


                            // The full dialog sends the chosen button index to chooseUpload; the
                            // simple mode opens a PhotoDialog that slides up from the bottom
                            // instead.
                            if (!isSimpleDialog) {
                                fragmentBase.showAlertDialog4Image(new ButtonDialog.ButtonOnClickListener() // 显示对话框，顶部展示
                                {
                                    @Override
                                    public void onClick(Dialog dialog, int which) {
                                        // The activity is checked again when the button is
                                        // pressed, not only at init time.
                                        if (!Tool.isEffective(activity)) return;
                                        chooseUpload(activity, (DialogInterface) dialog, which, photoList);
                                        // 关闭对话框
                                        dialog.dismiss();
                                    }
                                });

                            } else {
                                new PhotoDialog(PopupDialog.AnimationType.FROMBOTTOM, fragmentBase, MutiplePicUploadView.this).show();
                            }
                        }
                    }
                });
                //点击item的处理
                itemView.setOnItemClickListener(new CommentImageItemView.OnItemClickListener() {
                    @Override
                    public void onImgClick(View v, final ImageItem item) {

                    }

                    @Override
                    public void onDeleteBtnClick(View v, final ImageItem item) {
                        if (photos != null) {
                            fragmentBase.showAlertDialog("确定要删除照片吗？", "确定", "取消", new DialogL.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    // Items are built with the same path as image and thumbnail,
                                    // so removing by thumbnail removes the tapped photo's path.
                                    photos.remove(item.getThumbnailSrc());
                                    if (listener != null) {
                                        List<MyPath> paths = new ArrayList<MyPath>();
                                        MyPath p = new MyPath();
                                        p.setOriginalPath(item.getImgSrc());
                                        p.setImgPath(item.getImgSrc());
                                        p.setThumbnailPath(item.getThumbnailSrc());
                                        paths.add(p);
                                        // The DELETE callback receives the removed photo as a
                                        // one-element list and the remaining photos list.
                                        listener.onPicUploadCallback(CallbackType.DELETE, paths, photos);
                                    }
                                    // Deleting frees a slot, so the "add" tile is put back at the
                                    // end if addPhoto had removed it at the limit.
                                    if (!photos.contains(addImage)) {
                                        photos.add(addImage);
                                    }
                                    refreshView();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });

                        }

                    }
                });
                return itemView;
            }
        };
        setAdapter(mAdapter);

        // Adds one "add" marker at the end only if none is present, so calling init again does not
        // stack tiles.
        boolean b = false;
        for (int i = 0; i < photos.size(); i++) {
            if (Tool.stringEqual(photos.get(i), addImage)) {
                b = true;
                break;
            }
        }
        if (!b) {
            photos.add(addImage);
        }
        refreshView();
    }

    public void init(final FragmentBase fragmentBase, final Activity activity, int maxPhoto, PicUploadCallbackListener listener, final ArrayList<MyPath> photoList) {
        init(fragmentBase, activity, maxPhoto, listener, photoList, false);
    }

    /**
     * 选择上传方式,拍照/相册
     *
     * @param activity 上下文
     * @param dialog   对话窗口接口
     * @param which    对话窗口点击的项
     */
    public void chooseUpload(final Activity activity, DialogInterface dialog, int which, ArrayList<MyPath> photoList) {
        if (!Tool.isEffective(activity)) return;

        // 0 is camera and 1 is gallery; any other index does nothing.
        switch (which) {
            case 0: // 拍照

                PhotoTools photoTools = new PhotoTools(new PhotoTools.PhotoToolsListener() {
                    @Override
                    public void onSuccess(String selectedImageLocalPath, String outputFile) {
                        // Camera results go through the same limit rules as addPhoto, and the
                        // callback reports image and original as the same path and the output file
                        // as thumbnail.
                        addPhoto(selectedImageLocalPath);
                        refreshView();
                        if (listener != null) {
                            List<MyPath> photoList = new ArrayList<MyPath>();
                            MyPath id = new MyPath();
                            id.setImgPath(selectedImageLocalPath);
                            id.setOriginalPath(selectedImageLocalPath);//拍照获得则原始图路径与图片路径相同
                            id.setThumbnailPath(outputFile);
                            photoList.add(id);
                            listener.onPicUploadCallback(CallbackType.CAMERASUCCESS, photoList, null);
                        }

                    }

                    @Override
                    public void onSuccess(ArrayList<MyPath> list) {

                    }


                    @Override
                    public void onFailed(int errorCode) {
                        // The failure code is only logged; the listener gets FAIL with no lists.
                        LogUtil.loge("" + errorCode);
                        if (listener != null) {
                            listener.onPicUploadCallback(CallbackType.FAIL, null, null);
                        }

                    }
                });
                photoTools.launchPhotoCapturePicture(activity);


                break;

            case 1: //相册多选
                PhotoTools photoTools2 = new PhotoTools(new PhotoTools.PhotoToolsListener() {

                    @Override
                    public void onSuccess(final ArrayList<MyPath> list) {
                        // The gallery result replaces everything: with maxPhoto 2 and paths a and
                        // b, photos goes [add] to [a, add] (insert before marker) to [a, b]
                        // (marker removed at the limit).
                        photos.clear();
                        photos.add(addImage);
                        for (int i = 0; i < list.size(); i++) {

                            addPhoto(list.get(i).getThumbnailPath());

                        }

                        refreshView();
                        if (listener != null) {
                            // The listener gets the picker's full list, not the trimmed photos
                            // list.
                            listener.onPicUploadCallback(CallbackType.PHOTOSUCCESS, list, null);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtil.loge("" + errorCode);
                        if (listener != null) {
                            listener.onPicUploadCallback(CallbackType.FAIL, null, null);
                        }

                    }

                    @Override
                    public void onSuccess(String selectedImageLocalPath, String outputFile) {

                    }
                });
                // Entries whose thumbnail equals the "add" marker are removed from the caller's
                // list in place before it is passed to the picker as the current selection.
                ArrayList<MyPath> oldList = new ArrayList<MyPath>();
                for (MyPath p : photoList) {
                    if (!Tool.stringEqual(p.getThumbnailPath(), addImage))
                        oldList.add(p);
                }
                photoList.clear();
                photoList.addAll(oldList);

                photoTools2.launchPhotoPicker(activity, maxPhoto, true, photoList);
                break;
        }
    }


    public void refreshView() {
        // Builds one item per entry, the "add" marker included, and passes each item the shared
        // photos list.
        List<ImageItem> imageItems = new ArrayList<ImageItem>();
        for (String path : photos) {
            ImageItem itemView = new ImageItem(path, path, photos);
            imageItems.add(itemView);
        }
        mAdapter.updateList(imageItems);
    }

    public void addPhoto(String res) {
        // The first call on an empty list inserts the marker so the new path can go before it.
        if (maxPhoto <= 0) {
            return;
        }
        if (photos != null) {
            if (photos.size() == 0) {
                photos.add(addImage);
            }
            // If the list is already over the limit, only the marker is dropped and res is
            // discarded.
            if (photos.size() > maxPhoto) {//删除add标签
                photos.remove(addImage);
            } else if (photos.size() == maxPhoto) {
                // At the limit, the marker's slot goes to res only if a marker was present;
                // otherwise res is dropped.
                if (photos.remove(addImage)) {
                    photos.add(res);
                }
            } else {
                // Below the limit the marker is last, so inserting at size-1 keeps the "+" tile at
                // the end.
                photos.add(photos.size() - 1, res);//新添加的图片放在添加新图片的icon之前
            }


        }
    }
    public enum CallbackType{
        MAXPIC,
        PHOTOSUCCESS,
        FAIL,
        CAMERASUCCESS,
        DELETE
    }
    /**
     * photoList carries the paths that changed, and photos is non-null only for DELETE.
     */
    public interface PicUploadCallbackListener {
        void onPicUploadCallback(CallbackType type, List<MyPath> photoList, List<String> photos);
    }
}
