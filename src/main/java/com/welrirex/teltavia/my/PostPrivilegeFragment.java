/*
 * Fragment for the privilege screen. When the view is set up, it inflates the card stub and
 * requests page 1 of the user's score records (20 per page) from MemberService, showing a progress
 * dialog. The result list is handed to responseUserScore, which runs on the UI thread. The action
 * bar's right view opens the purchase history screen and is returned only when checkLogin() is
 * true. Tapping tvPrivilegeDeclare routes to a URL page through RouteTo.image.
 */
package com.welrirex.teltavia.my;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.UserScore;
import com.welrirex.teltavia.service.models.UserScore2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.view.CircleImageView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.postprivilege)
public class PostPrivilegeFragment extends FragmentBase {

    @ViewById
    View llLoading;

    @ViewById
    CircleImageView civSmileface;

    @ViewById
    TextView tvPhone;

    @ViewById
    TextView tvAction;

    @ViewById
    LinearLayout llUserInfo;

    /**
     * Replaced by its layout in init(). A second inflate() on the same stub throws, so init must
     * run only once per view hierarchy.
     */
    @ViewById
    ViewStub cardViewStub;

    @ViewById
    TextView tvPrivilegeDeclare;

    @ViewById
    TextView tvMoney;

    @ViewById
    TextView tvMoneyAction;

    @ViewById
    TextView tvJf;

    @ViewById
    TextView tvJfAction;

    @AfterViews
    void init() {
        // Must run after the view fields are set, because the stub is inflated before the request
        // goes out.
        setHasOptionsMenu(true);
        cardViewStub.inflate();

        requestUserScore(true);
    }

    private void requestUserScore(boolean showDialog) {
        // Always asks for page 1 with a size of 20. This screen never requests later pages.
        MemberService.getUserScore req = new MemberService.getUserScore(1, 20);
        postReq(req, new BaseRequestListener<UserScore2>() {
            @Override
            public void onSuccess(UserScore2 response) {
                // Only the data list is passed on. Because responseUserScore is @UiThread, the
                // subclass moves the call to the main thread.
                responseUserScore(response.getData());
            }
        }, showDialog);
    }

    @UiThread
    void responseUserScore(List<UserScore> scores) {

        // The fragment can be detached by the time the response arrives. This check returns before
        // any view is touched.
        if (getActivity() == null) {
            return;
        }


    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        // Fixed title string shown in the navigation bar.
        return "邮费特权";
    }

    @Click(R.id.tvPrivilegeDeclare)
    void tvPrivilegeDeclare() {
        RouteTo.image(this, MoreType.URL, "http://www.shop.example");
    }

    @Override
    protected View getActionBarRightView() {
        TextView tv = new TextView(getActivity());
        tv.setText("购买记录");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.actionbar_text_color));
        // The TextView is built in every case, but it is returned only for a logged-in user.
        // Otherwise the right view is null.
        return checkLogin() ? tv : null;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RouteTo.postPrivilegeHistory(PostPrivilegeFragment.this);
            }
        };
    }
}
