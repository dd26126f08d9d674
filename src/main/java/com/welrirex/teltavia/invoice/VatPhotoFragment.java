/*
 * Lets the user pick one photo for a VAT invoice qualification and submit it with a
 * VatInvoiceRequest set by the host. init wires the upload view to a callback that keeps
 * findCommentRequest's photo list in step with camera, gallery and delete events. It then rebuilds
 * that list without the "add" placeholder. Submitting sends the first real image path as the
 * photocopy. On success the form is replaced by a success panel and the title changes. That second
 * title value also hides the action bar's right view and makes needOnBack notify the host
 * callback.
 */
package com.welrirex.teltavia.invoice;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.invoice.bean.VatInvoiceRequest;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.OrderCommentViewPagerFragment_;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.FindCommentRequest;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.vat_photo)
public class VatPhotoFragment extends FragmentBase {
    @ViewById
    MutiplePicUploadView gvUpload;
    @ViewById
    TextView tvSubmit;
    @ViewById
    LinearLayout llBottom;
    @ViewById
    LinearLayout llContent;
    @ViewById
    LinearLayout llSuccess;
    @ViewById
    View llLoading;

    /**
     * Defaults to 1 when no argument is supplied.
     */
    @FragmentArg
    int type = 1;

    /**
     * Holds the chosen photo list that the upload callback and submit share; init creates it if it
     * is absent.
     */
    FindCommentRequest findCommentRequest;
    private FragmentBase from;

    /**
     * Passed to the upload view as its limit and quoted in the tip shown for the MAXPIC event.
     */
    private int maxPhoto = 1;
    VatInvoiceRequest vatInvoiceRequest;
    /**
     * Switches to a second value after a successful update. getActionBarRightView and needOnBack
     * compare against that value to tell that the update has succeeded.
     */
    String title = "修改增值税发票资质";

    public void setVatInvoiceRequest(VatInvoiceRequest vatInvoiceRequest) {
        this.vatInvoiceRequest = vatInvoiceRequest;
    }

    /**
     * Set when the upload view reports FAIL; the next onResume then leaves the fragment.
     */
    private boolean isBack;

    @Override
    public void onResume() {
        super.onResume();
        if (isBack) {
            back();
        }
    }

    @AfterViews
    void init() {
        // Skips setup when there is no usable activity.
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        hideLoadingView();
        if (findCommentRequest == null) {
            findCommentRequest = new FindCommentRequest();
        }
        // Hands the request's own photo list to the upload view as the initial paths. The cast
        // requires that list to be an ArrayList.
        gvUpload.init(this, getActivity(), maxPhoto, new MutiplePicUploadView.PicUploadCallbackListener() {
            @Override
            public void onPicUploadCallback(MutiplePicUploadView.CallbackType type, List<MyPath> camera_my_paths, List<String> storageLocalPaths) {

                switch (type) {
                    case MAXPIC:
                        showTips("最多上传" + maxPhoto + "张图片");
                        break;
                    case CAMERASUCCESS:
                        // A null camera result returns before the submit colour is refreshed
                        // below.
                        if (camera_my_paths == null) {
                            return;
                        }
                        for (int i = 0; i < camera_my_paths.size(); i++) {
                            findCommentRequest.addPhotoPath(camera_my_paths.get(i));

                        }
                        showActionBar();
                        break;
                    case PHOTOSUCCESS:
                        // A gallery result replaces the whole list rather than appending to it.
                        findCommentRequest.removeAllPhotoPath();

                        findCommentRequest.setPhotoPaths(camera_my_paths);
                        showActionBar();
                        break;
                    case DELETE://删除图片
                        // Removes every entry whose thumbnail matches the thumbnail of the first
                        // reported path.
                        for (int i = 0; i < findCommentRequest.getPhotoPaths().size(); i++) {
                            if (Tool.stringEqual(findCommentRequest.getPhotoPaths().get(i).getThumbnailPath(), camera_my_paths.get(0).getThumbnailPath())) {
                                findCommentRequest.removePhotoPath(findCommentRequest.getPhotoPaths().get(i));
                            }
                        }
                        break;
                    case FAIL:
                        isBack = true;
                        break;
                    default:
                        break;
                }
                // Runs after every event. It recolours the submit button from the first entry, and
                // an empty list leaves the colour as it was.
                if (findCommentRequest.getPhotoPaths().size() > 0) {
                    enableSubmit(findCommentRequest.getPhotoPaths().get(0));
                }
            }
        }, (ArrayList<MyPath>) findCommentRequest.getPhotoPaths(), true);

        // Copies the list, clears the original, and re-adds fresh MyPath copies while skipping
        // "add" placeholders. Only the real thumbnails are then pushed back into the upload view.
        ArrayList<MyPath> oldPaths = new ArrayList<MyPath>(findCommentRequest.getPhotoPaths());
        findCommentRequest.getPhotoPaths().clear();

        for (int i = 0; i < oldPaths.size(); i++) {
            if (Tool.isEffective(oldPaths.get(i).getThumbnailPath()) && Tool.stringEqual(oldPaths.get(i).getThumbnailPath(), "add")) {
                continue;
            }
            MyPath myPath = new MyPath();
            myPath.setImgPath(oldPaths.get(i).getImgPath());
            myPath.setOriginalPath(oldPaths.get(i).getOriginalPath());
            myPath.setThumbnailPath(oldPaths.get(i).getThumbnailPath());
            findCommentRequest.getPhotoPaths().add(myPath);
        }

        if (findCommentRequest.getPhotoPaths() != null && findCommentRequest.getPhotoPaths().size() > 0) {

            for (int i = 0; i < findCommentRequest.getPhotoPaths().size(); i++) {
                gvUpload.addPhoto(findCommentRequest.getPhotoPaths().get(i).getThumbnailPath());
            }
            gvUpload.refreshView();
        }
    }

    /**
     * On success, when the activity is still attached, hides the form and bottom bar, shows the
     * success panel, and switches the title. Refreshing the action bar then drops the right-hand
     * notice view. onFailed defers to the base listener.
     */
    private void vatUpdate(VatInvoiceRequest request, String id) {
        postReq(new OrderService.updateAddedTaxQualification(request, id), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (getMainActivity() != null) {
                    llContent.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    llSuccess.setVisibility(View.VISIBLE);

                    title = "增值税发票资质";
                    refreshActionBar();
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }

    private void fragmentCallBack() {
        if (mFragmentCallback != null) {
            mFragmentCallback.onResultSuccess(this);
        }
    }

    /**
     * On success, sends the WriteArticle hardware message, hides the loading view and goes back.
     */
    void request4Comment(FindCommentRequest request) {
        postReq(new FindService.FindComment(request), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.WriteArticle);
                hideLoadingView();
                back();
            }
        });
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onDestroy() {
        // Compares simple class names. The photo directory is cleared unless the fragment was
        // opened from OrderCommentViewPagerFragment_, and nothing is cleared when from is null.
        if (from != null && !from.getClass().getSimpleName().equals(OrderCommentViewPagerFragment_.class.getSimpleName())) {
            PhotoTools.clearDir();
        }
        super.onDestroy();
    }


    @Override
    protected boolean isShowBack() {
        return true;
    }

    public void setFrom(FragmentBase from) {
        this.from = from;
    }

    @Override
    protected View getActionBarRightView() {
        if (!Tool.isEffective(getActivity())) {
            return null;
        }

        // Once the update has succeeded, no notice link is shown.
        if (TextUtils.equals(title, "增值税发票资质")) {
            return null;
        }

        TextView textView = new TextView(getActivity());
        textView.setText("发票须知");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(getResources().getColor(R.color.actionbar_text_color));
        return textView;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteTo.image(VatPhotoFragment.this, MoreType.INVOICE_NOTICE);
            }
        };
    }

    @Override
    protected View.OnClickListener getLeftViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        };
    }

    @Override
    public boolean needOnBack() {
        LogUtil.test("needOnBack" + title);
        // After success, notifies the host callback and returns false; before success it returns
        // true.
        if (TextUtils.equals(title, "增值税发票资质")) {
            fragmentCallBack();
            return false;
        }
        return true;
    }

    /**
     * Collects image paths from real entries only. If the list is empty, nothing happens and no
     * tip is shown; if it holds only placeholders, a tip appears. Only the first path is sent, and
     * nothing is sent when vatInvoiceRequest is null.
     */
    private void submit() {
        List<String> imgPaths = new ArrayList<>();
        if (findCommentRequest.getPhotoPaths() != null && findCommentRequest.getPhotoPaths().size() != 0) {

            for (MyPath myPath : findCommentRequest.getPhotoPaths()) {
                if (myPath != null && Tool.isEffective(myPath.getThumbnailPath()) && !"add".equals(myPath.getThumbnailPath())) {
                    imgPaths.add(myPath.getImgPath());
                }
            }

            if (imgPaths.size() == 0) {
                showTips("请选择图片");
                return;
            }

            if (vatInvoiceRequest != null) {
                vatInvoiceRequest.photocopy = imgPaths.get(0);
                LogUtil.logi(TAG, "vatInvoiceRequest.photocopy" + vatInvoiceRequest.photocopy);
                vatUpdate(vatInvoiceRequest, vatInvoiceRequest.id);
            }
        }
    }

    @Click(R.id.tvSubmit)
    void onSubmitClick() {
        submit();
    }

    /**
     * True only for a non-null, non-empty list that is not a single "add" placeholder. For
     * example, [add] gives false, [] gives false, and [img] gives true.
     */
    private boolean isHasPhoto() {
        return findCommentRequest.getPhotoPaths() != null && (findCommentRequest.getPhotoPaths().size() != 1 || !Tool.stringEqual(findCommentRequest.getPhotoPaths().get(0).getThumbnailPath(), "add"))
                && !(findCommentRequest.getPhotoPaths().size() == 0);
    }

    /**
     * Only changes the background; submit does its own check regardless of the colour.
     */
    private void enableSubmit(MyPath myPath) {
        if (myPath == null || !Tool.isEffective(myPath.getThumbnailPath()) || "add".equals(myPath.getThumbnailPath())) {
            tvSubmit.setBackgroundResource(R.drawable.btn_submit_gray);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.btn_submit_orange);
        }

    }

    /**
     * The single host callback, replaced on each call to addFragmentCallback; it fires from
     * needOnBack after a successful update.
     */
    private FragmentCallback mFragmentCallback;

    public void addFragmentCallback(FragmentCallback fragmentCallback) {
        this.mFragmentCallback = fragmentCallback;
    }

    public interface FragmentCallback {
        void onResultSuccess(FragmentBase mFragment);
    }
}
