/*
 * Shows a bottom dialog with three choices: take a photo, pick from the album, or cancel. It
 * relies on PopupDialog for layout and sizing. Each upload button first passes the choice to the
 * MutiplePicUploadView it was given (mode 0 or 1, with that view's current photo list). It then
 * reports the choice code to the item listener and dismisses. The overridden dismiss sends the
 * last recorded code to the dismiss listener before closing. Showing the dialog and both upload
 * buttons do nothing while Tool.isEffective rejects the fragment's activity.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.util.Tool;

/**
 * 描述: 图片上传，选择相机或者相册
 */
public class PhotoDialog extends PopupDialog {
    /**
     * Last choice code given to the dismiss listener. It stays -1 until a button is pressed, so an
     * outside touch or back press before any click reports -1, and a later one reports the
     * previous click.
     */
    private int type = -1;
    private MutiplePicUploadView photoView;
    private ItemClickListener mItemClickListener;
    private final FragmentBase fromFragment;
    private DissmissListener dissmissListener;
    private TextView tvTakePhoto;
    private TextView tvChoose;
    private TextView tvCancel;

    public PhotoDialog(AnimationType fromBottom, FragmentBase mFragment, MutiplePicUploadView photoView) {
        // The superclass constructor calls initView before the two assignments below, so the click
        // handlers may read fromFragment and photoView only when clicked.
        super(mFragment.getActivity(), fromBottom, R.layout.photodialog, R.id.llWholeDialog);
        fromFragment = mFragment;
        this.photoView = photoView;
    }

    @Override
    public void initView(Context context) {
        tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
        tvChoose = (TextView) findViewById(R.id.tvChoose);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tool.isEffective(fromFragment.getActivity())) {
                    return;
                }
                // Mode 0 is the camera path. The button then reports 0 to both listeners.
                photoView.chooseUpload(fromFragment.getActivity(), null, 0, photoView.getPhotoList());
                type = 0;
                onItemClick(type);
                dismiss();
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tool.isEffective(fromFragment.getActivity())) {
                    return;
                }
                photoView.chooseUpload(fromFragment.getActivity(), null, 1, photoView.getPhotoList());
                onItemClick(1);
                // type is set before dismiss, so the dismiss listener gets 1 even though the item
                // listener was called first.
                type = 1;
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips the activity check, so it still reports 2 and closes when the
                // activity is no longer usable.
                onItemClick(2);
                type = 2;
                dismiss();
            }
        });
    }

    public void setDissmissListener(DissmissListener dissmissListener) {
        this.dissmissListener = dissmissListener;
    }

    @Override
    public void dismiss() {
        if (dissmissListener != null) {
            dissmissListener.onDialogDissmiss(type);
        }
        // The listener is told before the window closes.
        super.dismiss();
    }

    @Override
    public void onItemClick(int type) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(type);
        }
    }

    @Override
    public void show() {
        if (Tool.isEffective(fromFragment.getActivity())) {
            super.show();
        }
    }

    public interface DissmissListener {
        void onDialogDissmiss(int type);
    }

    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int type);
    }

    /**
     * Gives names to the codes that the button handlers pass as plain numbers.
     */
    public interface ClickItemType {
        int TAKEPHOTO = 0;
        int CHOOSEPHOTO = 1;
        int CANCEL = 2;
    }

}
