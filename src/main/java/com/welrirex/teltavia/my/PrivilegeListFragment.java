/*
 * Shows the user's privileges in a list and acts on a tapped row according to its privilege_type.
 * init builds the adapter, and each row's listener sends the tap to one of several branches: a
 * juice QR flow that reloads the list when it returns, a share request followed by a share prompt,
 * URL pages, or the level page. requestPrivilegeList and getUserInfo post requests whose results
 * come back through loadData and loadUserInfo. mRankInfo is shared by the level branch,
 * loadUserInfo and setmRankInfo. loadData and afterRequestExistShare are marked to run on the UI
 * thread because they touch views from request callbacks.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Privilege;
import com.welrirex.teltavia.service.models.Privilege2;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.privilege_list_frag)
public class PrivilegeListFragment extends FragmentBase {

    @ViewById
    ListView lvPrivilegeList;
    @ViewById
    LinearLayout llEmpty;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;
    @Pref
    MyPref_ myPref;

    private MyArrayAdapter<Privilege, PrivilegeItemView> privilegeArrayAdapter;
    /**
     * Stays null until a user-info response carries rank info or setmRankInfo supplies it; the
     * level branch checks it on every tap.
     */
    private UserInfo.rankInfo mRankInfo;

    @AfterViews
    void init() {
        hideLoadingView();
        privilegeArrayAdapter = new MyArrayAdapter<Privilege, PrivilegeItemView>(getActivity()) {
            @Override
            protected PrivilegeItemView build(Context context) {
                // Rows come from PrivilegeItemView_.build, so they are already inflated and have
                // ivImage bound when the adapter calls bind.
                PrivilegeItemView itemView = PrivilegeItemView_.build(context);
                itemView.setOnSelectedListener(new PrivilegeItemView.OnSelectedListener() {
                    @Override
                    public void onSelected(final Privilege item) {
                        // Null items are ignored.
                        if (item == null) {
                            return;
                        }
                        // Comparing with the literal first means a null privilege_type matches no
                        // branch, so that tap does nothing, as does any unlisted type.
                        if ("juice".equals(item.privilege_type)) {
                            if (item.qr_code == null || item.qr_code.isEmpty()) {
                                return;
                            } else {
                                // The loading view shown here is hidden again by loadData after
                                // the reload, or by onFragResume.
                                showLoadingView();
                                // onBack requests the list again, so changes made in the juice
                                // flow show up on return.
                                RouteTo.juice(PrivilegeListFragment.this, item.qr_code, item.active_action,new JuicePickFragment.OnCallback(){
                                    @Override
                                    public void onBack() {
                                        requestPrivilegeList();
                                    }
                                });
                            }
                        } else if ("share".equals(item.privilege_type)) {
                            // active_action is both the request parameter and the value later
                            // passed to sharing, so without it there is nothing to request.
                            if (item.active_action == null || item.active_action.isEmpty()) {
                                return;
                            }
                            // The sendEvent override reports this request under the name
                            // do_privilege.
                            postReq(new MemberService.FlexShare(item.active_action), new BaseRequestListener<Share>() {
                                @Override
                                public void onSuccess(Share share) {
                                    afterRequestExistShare(share, item.active_action);
                                }
                                @Override
                                public void sendEvent() {
                                    super.sendEvent("do_privilege");
                                }
                            });
                        } else if ("web".equals(item.privilege_type)) {
                            if (item.url == null || item.url.isEmpty()) {
                                return;
                            } else {
                                // web always opens full screen; inner_web below chooses between
                                // full screen and the URL type by isNeedNavigationBar.
                                RouteTo.image(PrivilegeListFragment.this, MoreType.URL_FULLSCREEN, item.url);
                            }
                        } else if ("inner_web".equals(item.privilege_type)) {
                            if (item.url == null || item.url.isEmpty()) {
                                return;
                            } else {
                                if (item.isNeedNavigationBar()) {
                                    RouteTo.image(PrivilegeListFragment.this, MoreType.URL, item.url);
                                } else {
                                    RouteTo.image(PrivilegeListFragment.this, MoreType.URL_FULLSCREEN, item.url);
                                }
                            }
                        } else if ("level".equals(item.privilege_type)) {
                            // If rank info is not loaded yet, it is fetched with needToJump true,
                            // so the level page opens when the response arrives. If that response
                            // has no rank info, nothing opens, and the next tap fetches again.
                            if (mRankInfo == null) {
                                getUserInfo(true);
                            } else {
                                RouteTo.mylevel(PrivilegeListFragment.this, mRankInfo);
                            }

                        }
                    }
                });
                return itemView;
            }
        };
        // The adapter is attached before any request is posted, so loadData always has an adapter
        // to update.
        lvPrivilegeList.setAdapter(privilegeArrayAdapter);
        requestPrivilegeList();
        // Preloads rank info without navigating, so a later level tap can usually open the page at
        // once.
        getUserInfo(false);
    }

    void requestPrivilegeList() {
        postReq(new MemberService.getPrivilegeList(), new BaseRequestListener<Privilege2>() {
            @Override
            public void onSuccess(Privilege2 privilege) {
                loadData(privilege.getData());
            }
        });
    }


    /**
     * Lets a caller hand over rank info it already has, so the first level tap needs no request.
     */
    public void setmRankInfo(UserInfo.rankInfo mRankInfo) {
        this.mRankInfo = mRankInfo;
    }

    private void getUserInfo(final boolean needToJump) {
        postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The user info is written to preferences before it is used here.
                Tool.saveUnserInfo(myPref,response.getData());
                loadUserInfo(response.getData(), needToJump);
            }
        }, false);
    }

    @UiThread
    void loadData(List<Privilege> list) {
        hideLoadingView();
        // The list field is nulled when the view is destroyed, and a response can arrive after
        // that, so the update is skipped in that case.
        if (lvPrivilegeList == null) return;
        privilegeArrayAdapter.updateList(list);
        // The empty view is attached only after the first result, so llEmpty does not appear while
        // the list is still blank during loading.
        lvPrivilegeList.setEmptyView(llEmpty);
    }

    private void loadUserInfo(UserInfo data, boolean needToJump) {
        mRankInfo = data.getRank_info();
        // needToJump is true only on the level-tap path; the preload in init only caches the
        // value.
        if (needToJump && mRankInfo != null) {
            RouteTo.mylevel(PrivilegeListFragment.this, mRankInfo);
        }
    }

    @UiThread
    void afterRequestExistShare(final Share share, final String active_action) {
        hideLoadingView();
        // A null share means no privilege to share, so only a tip is shown. Otherwise the user is
        // asked to confirm, and cancelling does nothing.
        if (share != null) {
            showAlertDialog(share.share_alert, "分享", "不，谢谢", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    shareActive(share, active_action);
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            showTips("您还没有特权哦");
        }
    }

    void shareActive(Share share, String activeAction) {
        // The share's title, description, URL and photo become the resource; share_types selects
        // the allowed targets.
        ShareResource shareResource = new ShareResource(share.share_title, share.share_desc, share.share_url, share.share_photo);
        shareResource.setShareType(share.share_types);
        // activeAction and the PRIVILEGE type go to ShareListener so the share result can be tied
        // to this privilege.
        ShareService shareService = new ShareService(getActivity(), shareResource, new ShareListener(this, ShareListener.SocialShareType.PRIVILEGE, activeAction), PrivilegeListFragment.this);
        shareService.openShare(shareResource.getShareKey());
    }

    @Override
    public void onFragResume() {
        // Clears any loading view left showing, for example by the juice branch, when the fragment
        // comes back into view.
        hideLoadingViewInBackground();
        super.onFragResume();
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
        return "我的福利";
    }
}
