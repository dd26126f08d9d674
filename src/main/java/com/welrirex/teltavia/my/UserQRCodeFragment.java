/*
 * Shows a user's name, avatar and a QR code built from the user's qr_code value. init either uses
 * the UserInfo passed as a fragment argument or, when there is none, fetches it through
 * MemberService, saves it to preferences and then shows it. initData does the drawing and is
 * declared to run on the UI thread, so it works whether it is reached from init or from a request
 * callback. createQRCode turns a string into a square black-and-white bitmap with ZXing.
 */
package com.welrirex.teltavia.my;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import java.util.Hashtable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.my_qr_code_frag)
public class UserQRCodeFragment extends FragmentBase {

    @Pref
    MyPref_ myPref;
    @ViewById
    CircleImageView civUserface;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;
    @ViewById
    TextView tvName;
    @ViewById
    ImageView tvQrcode;
    @DrawableRes(R.drawable.shape_round_rect_tag_orange)
    Drawable shapeOrangeTag;
    @DrawableRes(R.drawable.shape_round_rect_tag_green)
    Drawable shapeGreenTag;
    @FragmentArg
    UserInfo info;

    /**
     * Opaque ARGB colours used to paint set and unset QR modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * 根据二维码参数，生成二维码Bitmap
     */
    public static Bitmap createQRCode(String address, int widthAndHeight)
            throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // Asks ZXing to encode the text as UTF-8, so non-ASCII content survives the encoding.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // The matrix is asked for the requested size in both directions, so the bitmap dimensions
        // come from the matrix, not from widthAndHeight.
        BitMatrix matrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, widthAndHeight,
                widthAndHeight, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        // Fills the pixels row by row with index y * width + x; for example, with a 600-wide
        // matrix, the module at x=5, y=2 goes to index 1205.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y))
                    pixels[y * width + x] = BLACK;
                else
                    pixels[y * width + x] = WHITE;
            }
        }
        // RGB_565 keeps no alpha channel, which is enough for a pure black-and-white image and
        // uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @AfterViews
    void init() {
        hideLoadingView();
        // With no UserInfo argument the data is fetched and shown with the loading view; otherwise
        // the argument is drawn right away.
        if (info == null) {
            requestUserInfo(true);
        } else {
            initData(info);
        }
    }

    @UiThread
    void initData(UserInfo info) {
        hideLoadingView();
        // A response can arrive after the fragment is detached or its views are cleared, so
        // drawing happens only while the activity and tvName still exist.
        if (getActivity() != null && tvName != null) {
            tvName.setText(info.getUserShowName());
            displayImg(info.getUserface(), civUserface, DisplayImageOptionsConfig.userface_noloading);
            civUserface.setBorderWidth(3);

            Drawable vileg = getResources().getDrawable(
                    R.drawable.vip);
            vileg.setBounds(0, 0, vileg.getIntrinsicWidth(),
                    vileg.getIntrinsicHeight());
            Drawable mobileleg = getResources().getDrawable(
                    R.drawable.bindmobile);
            mobileleg.setBounds(0, 0, mobileleg.getIntrinsicWidth(),
                    mobileleg.getIntrinsicHeight());

            Bitmap bitmap = null;
            try {
                // Asks for a 600 by 600 image; if encoding fails only a log entry is written and
                // the image view keeps its current content.
                bitmap = UserQRCodeFragment.createQRCode(info.getQr_code(), 600);
                tvQrcode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                LogUtil.loge("write qrcode error");
            }

        }
    }

    void requestUserInfo(boolean isLoading) {
        postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The fetched profile is saved to preferences before it is shown.
                Tool.saveUnserInfo(myPref, response.getData());
                initData(response.getData());
            }
        }, isLoading);
    }

    @Override
    protected String eventID() {
        return "check_user_info";
    }


    @Override
    protected CharSequence getTitle() {
        return "我的果园名片";
    }

}
