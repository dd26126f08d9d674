/*
 * Help and customer-service screen with entries for sales and after-sales pages, issue reports,
 * invoices and contact with support. The sales and after-sales entries turn the root background
 * grey and stack an ImageFragment over this one. onFragResume turns the background white again
 * while currentView is 0. The report, invoice and contact actions first check login and otherwise
 * open the login flow, whose callback closes the login screen so the user lands back here.
 * chooseUpload handles a separate contact chooser: it can copy an account name and open a
 * messaging app, or dial the support number.
 */
package com.welrirex.teltavia.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.ImageFragment_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.common_question_frag)
public class CommomQuestionFragment extends FragmentBase {
    @ViewById
    View rlbefore;
    @ViewById
    View rlafter;
    @ViewById
    View rlback;
    @ViewById
    View rlbig;
    @ViewById
    TextView connect_text;
    @ViewById
    ImageView beforeimage;
    @ViewById
    ImageView afterimage;
    @ViewById
    ImageView backimage;
    @Pref
    MyPref_ myPref;
    /**
     * Read only in onFragResume; while it is 0, the background is reset to white on resume.
     */
    public int currentView = 0;
    public int canRuoteTo = 0;

    @AfterViews
    void init() {
        LogUtil.logi("Robin", TAG + " init :: ");

    }

    @Override
    public void onFragResume() {
        super.onFragResume();


        // Undoes the grey background that tobefore or toafter set when a page was stacked on top.
        if (currentView == 0) {
            rlbig.setBackgroundColor(getResources().getColor(R.color.white));
        }
        LogUtil.logi("Robin", TAG + " onFragResume :: " );
    }

    @Click({R.id.rlbefore, R.id.beforeimage})
    void tobefore() {
        rlbig.setBackgroundColor(getResources().getColor(R.color.divider_eeeeee));
        ImageFragment imageFragment = ImageFragment_.builder().moreType(MoreType.SALES).imageUrl("https://m.shop.example/home/sales").build();
        // add, rather than replace, keeps this fragment underneath. addToBackStack lets Back
        // remove the overlay. commitAllowingStateLoss lets the commit proceed even after state is
        // saved, but the change is then lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rlrelace, imageFragment, "ImageFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    @Click({R.id.rlafter, R.id.afterimage})
    void toafter() {
        rlbig.setBackgroundColor(getResources().getColor(R.color.divider_eeeeee));
        // Same flow as tobefore; only the page type and address differ.
        ImageFragment imageFragment = ImageFragment_.builder().moreType(MoreType.AFTER_SALES).imageUrl("https://m.shop.example/home/aftersales").build();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rlrelace, imageFragment, "ImageFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    @Click({R.id.rlback, R.id.backimage})
    void toback() {
        if (checkLogin()) {
            RouteTo.issueReportCenter(this);
        } else {
            login();
        }

    }

    @Click({R.id.rlinvoice, R.id.ivinvoice})
    void rlinvoice() {
        if (checkLogin()) {
            RouteTo.invoiceTab(this, OrderStatus.ALL);
        } else {
            login();
        }

    }

    /**
     * Checks run in order: login first, then connectivity (a toast ends the call when offline),
     * then the preference flag. Exactly "1" opens in-app chat; any other value takes the phone
     * path with the cs_tel_uri number.
     */
    @Click(R.id.connect_text)
    void connectService() {
        if (checkLogin()) {
            if (!Tool.hasInternet(getActivity())) {
                Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_LONG).show();
                return;
            }
            if (myPref.isSupport_online_service().get().equals("1")) {
                RouteTo.toChat(this);
            } else {
                Tool.callCustomerService(this, getActivity(), getString(R.string.cs_tel_uri));
            }
        } else {
            login();
        }

    }

    /**
     * The success callback pops the login screen only if it is still resumed, so a login that
     * completes while that screen is not resumed leaves it on the stack.
     */
    void login() {
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment lf) {

                if (lf != null && lf.isResumed()) {
                    lf.back();
                }
            }
        });
    }

    /**
     * Handles a choice from the contact chooser by index: 0 needs login, 1 shows the copy-and-open
     * dialog, 2 dials support, and any other value does nothing. Cases 1 and 2 also dismiss
     * dialogUpload.
     */
    private void chooseUpload(final Dialog dialogUpload, final int position) {
        switch (position) {
            case 0:
                if (checkLogin()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "text");
                        jsonObject.put("text", "测试测试");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> andtest = new ArrayList<>();
                    andtest.add(jsonObject.toString());
                    andtest.add(jsonObject.toString());
                } else {
                    login();
                }

                break;
            case 1:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                // Inflated with no parent because the dialog supplies its own window. The text
                // views are then looked up on this inflated tree, not in the activity.
                View dialogView = inflater.inflate(R.layout.dialog_m, null);


                ((TextView) dialogView.findViewById(R.id.dialog_m_title)).setText("温馨提示");


                ((TextView) dialogView.findViewById(R.id.dialog_m_content)).setText("关注公众号:示例商城DEMOSHOP, 即可联系示例商城微信客服,点击下方按钮复制公众号名称并跳转微信。");

                ((TextView) dialogView.findViewById(R.id.dialog_m_confirm)).setText("复制并打开微信");
                ((TextView) dialogView.findViewById(R.id.dialog_m_cancel)).setText("取消");

                builder.setView(dialogView);
                // Created before the button listeners so both listeners can capture it and dismiss
                // it.
                final Dialog dialog = builder.create();


                dialogView.findViewById(R.id.dialog_m_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard is set before the dialogs close and the other app
                        // launches, so the copied name is already available when that app opens.
                        cmb.setPrimaryClip(ClipData.newPlainText("text", "示例商城DEMOSHOP"));


                        dialog.dismiss();

                        dialogUpload.dismiss();
                        showTips("\"示例商城DEMOSHOP\"已复制到剪贴板。");

                        try {
                            Intent wxIntent = new Intent();
                            // Launches the messaging app's launcher activity by explicit component
                            // in a new task. If that app is not installed, startActivity throws
                            // ActivityNotFoundException and the catch shows an install prompt
                            // instead.
                            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            wxIntent.setAction("android.intent.action.MAIN");
                            wxIntent.addCategory("android.intent.category.LAUNCHER");
                            wxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            wxIntent.setComponent(cn);
                            getActivity().startActivity(wxIntent);
                        } catch (ActivityNotFoundException e) {
                            showAlertDialog("请安装微信后关注");
                        }
                    }
                });

                dialogView.findViewById(R.id.dialog_m_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        dialogUpload.dismiss();
                    }
                });

                dialog.show();


                break;

            case 2:
                try {

                    dialogUpload.dismiss();
                    // When the service_phone_alert preference matches, the stored alert text is
                    // shown with continue and cancel buttons, and dialing happens only on confirm.
                    // Otherwise the dialer opens at once.
                    if (getMyPref().service_phone_alert().get().equals(1)) {
                        showAlertDialog(getMyPref().service_alert_text().get(), "继续拨打", "好的", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // ACTION_DIAL opens the dialer with the number filled in; it does
                                // not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri)));
                                startActivity(intent);
                            }
                            @Override
                            public void onCancelClick() {
                            }
                        });
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri)));
                        startActivity(intent);
                    }

                } catch (Exception e) {

                }
                break;
            default:

                break;
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "在线客服";
    }

    @Override
    public View getLoadingView() {
        return null;
    }

}
