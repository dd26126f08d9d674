/*
 * Shows one invoice's details and lets the user cancel it, pay its postage, or fetch an electronic
 * invoice by email, image or PDF download. requestDetail loads the invoice through the VAT
 * endpoint when invoiceType is 3 and the ordinary endpoint otherwise, and
 * responseInvoiceHistoryList renders the result. It also stores invoiceDetail and orderNo, which
 * the cancel, email, view and download handlers read later. Payment runs in two steps:
 * createInvoiceOrder gets an order name into invoiceOrderNo, then pay opens OrderPayDialog for it.
 * Cancelling, paying and closing the pay dialog all call requestDetail again to refresh the
 * screen. PDF downloads run on a plain worker thread and report progress in a notification.
 */
package com.welrirex.teltavia.invoice;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.invoice.bean.InvoiceDetail;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.order.OrderPayDialog;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ECinfo;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OrderCreateResult;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.PopupDialog;
import com.welrirex.teltavia.util.view.salvage.EmailDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.invoice_detail)
public class InvoiceDetailFragment extends FragmentBase {


    /**
     * The same id is used for every progress update and cancel in goHttpDownload, so a download
     * keeps replacing one notification.
     */
    private static final int NOTIFICATION_ID = 0;
    @ViewById
    LinearLayout llContent;
    @ViewById
    TextView tvDoAlert, tvPostMoney;
    @ViewById
    LinearLayout llPost;
    @ViewById
    View slCancel;
    @ViewById
    LinearLayout llBottom;
    @ViewById
    View llTitle;
    /**
     * Generated view class, made visible only for invoiceType 3 when the detail carries a
     * qualification with an id.
     */
    @ViewById
    VatInvoiceView_ vatInvoiceView;
    @ViewById
    LinearLayout llAddress2;
    @ViewById
    RelativeLayout rlEInvoiceAction;


    /**
     * Key sent with every server call here: detail, cancel, email, and payment order creation.
     */
    @FragmentArg
    String invoiceId;
    /**
     * The value 3 selects the VAT endpoints (VatInvoiceDetail, delAddedTaxInvoice, order type
     * "2"); any other value uses the ordinary ones and order type "1".
     */
    @FragmentArg
    int invoiceType;
    /**
     * When this equals the simple name of InvoiceRecordListFragment_, an unpaid paper invoice does
     * not create its payment order automatically on load.
     */
    @FragmentArg
    String from;
    @ViewById
    MyThickableTextView tvTitle, tvNum, tvPostPrice, tvInvoiceContent, tvAddress2, tvTime, tvExpress, tvType, tvStatus, tvPrice;
    @ViewById
    View llLoading, slConfirm;
    @ViewById
    MyThickableTextView btnCancel, btnConfirm;
    @ViewById
    View ivShadow;

    @ViewById
    LinearLayout llNum, llInvoiceOrder;
    @ViewById
    View llExpress;
    /**
     * Empty until responseCreateInvoiceOrder fills it. Once it is set, btnConfirm skips order
     * creation and goes straight to pay, and onActivityResult passes it to the payment result
     * handler.
     */
    private String invoiceOrderNo;
    private OrderPayDialog orderPayDialog;
    /**
     * Cleared only after an order is created. From then on createInvoiceOrder returns at once, so
     * each fragment instance creates at most one payment order.
     */
    private boolean isPayFirstTime = true;
    /**
     * Filled only for an issued electronic invoice with exactly one order in its group; while it
     * is empty, tvInvoice does nothing.
     */
    private String orderNo;//电子发票的订单号
    AlertDialog alertDialog;

    @Click(R.id.btnCancel)
    void btnCancel() {
        // The message is the question plus an optional note that the postage will be refunded. The
        // note appears only when the invoice is paid (pay_status "1") and its parsed express money
        // is above 0.
        addCollectionPoint("doCancelInvoice");

        String postTips = "";
        if (null != invoiceDetail && TextUtils.equals(invoiceDetail.getPay_status(), "1") && Tool.parseDouble(invoiceDetail.getExpressMoney()) > 0) {
            postTips = "\r\n\r\n邮费将于5个工作日内退回支付账户";
        }

        SpannableString msg = new SpannableString("确定取消补开发票吗?" + postTips);
        // Offset 10 is the length of "确定取消补开发票吗?" (9 characters plus "?"), so the smaller size and
        // red colour cover only the refund note. With no note the span runs from 10 to 10 and
        // styles nothing.
        msg.setSpan(new RelativeSizeSpan(0.7f),
                10,
                msg.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alert_red)),
                10,
                msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The dialog cannot be dismissed with back or an outside tap. Only the positive button
        // acts, by calling cancelInvoice(true); the negative button just closes it.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelInvoice(true);

                    }
                })
                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        if (null != alertDialog && !alertDialog.isShowing())
            alertDialog.show();

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Copies the String stored as the view's tag, not its displayed text. Returning true
            // consumes the long press so no click follows it.
            if (getActivity() != null) {
                String text2Copy = (String) v.getTag();
                Tool.copy(InvoiceDetailFragment.this.getActivity(), text2Copy);
                showTips(text2Copy + " 已拷贝");
            }
            return true;
        }
    };

    @Override
    protected CharSequence getTitle() {
        return "发票详情";
    }

    @AfterViews
    void init() {
        // Content stays hidden until the first successful detail response sets llContent to
        // visible.
        setHasOptionsMenu(true);
        llContent.setVisibility(View.GONE);

        requestDetail();

    }

    /**
     * Single refresh path, called on setup, after a cancel, after a successful payment, on the
     * no-money callback and whenever the pay dialog is dismissed.
     */
    private void requestDetail() {
        if (invoiceType == 3) {
            requestVatInvoiceHistoryList();
        } else {
            requestInvoiceHistoryList(true);
        }
    }

    @UiThread
    void responseCancelBuKaiInvoice(GeneralResponse responseString) {
        // Sends INVOICE_POST_PAYED, the same message sent after a successful payment, then reloads
        // so the status reflects the cancellation.
        showTips("已取消开票");
        HardWare.getInstance(getContext()).sendMessage(HardWare.FragmentMsg.INVOICE_POST_PAYED);
        requestDetail();
    }

    private void cancelInvoice(boolean showDialog) {
        // Both branches end in responseCancelBuKaiInvoice. No onFailed is overridden, so failures
        // get BaseRequestListener's default handling.
        if (invoiceType == 3) {
            postReq(new OrderService.delAddedTaxInvoice(invoiceId), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse responseString) {
                    responseCancelBuKaiInvoice(responseString);
                }
            }, showDialog);
        } else {
            postReq(new OrderService.cancelBuKaiInvoice(invoiceId), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse responseString) {
                    responseCancelBuKaiInvoice(responseString);
                }
            }, showDialog);
        }
    }

    @Click(R.id.tvSendInvoiceToEmail)
    void tvSendInvoiceToEmail() {
        if (getActivity() == null) return;
        final EmailDialog emailDialog = new EmailDialog(getActivity(), this);
        emailDialog.setEmailDialogListener(new EmailDialog.EmailDialogListener() {
            @Override
            public void onComFirmClick(String email) {
                // Validation errors show a tip and leave the dialog open so the email can be
                // corrected. Only the server call's success or failure dismisses it.
                if (TextUtils.isEmpty(email)) {
                    showTips("请输入电子邮箱");
                } else if (!TextUtils.isEmpty(email) && !email.matches("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")) {
                    showTips("请输入正确的电子邮箱");
                } else {
                    postReq(new OrderService.sendEinvoiceToEmail(invoiceId, email), new BaseRequestListener<GeneralResponse>() {
                        @Override
                        public void onSuccess(GeneralResponse responseDto) {
                            showTips("发送成功");
                            emailDialog.dismiss();
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
                            showTips("发送失败");
                            emailDialog.dismiss();
                        }
                    }, true);

                }
            }
        });
        if (!emailDialog.isShowing()) {
            // The email is prefilled after show(), and only when the loaded detail already has
            // one.
            emailDialog.show();
            if (invoiceDetail != null && !TextUtils.isEmpty(invoiceDetail.getEinvoice_email())) {
                emailDialog.setEmail(invoiceDetail.getEinvoice_email());
            }
        }

    }

    @Click(R.id.tvWatchInvoice)
    void tvWatchInvoice() {
        // Does nothing before the detail has loaded or when it has no image URL.
        if (invoiceDetail != null && !TextUtils.isEmpty(invoiceDetail.getEinvoice_image_url())) {
            RouteTo.toChatPic(this, invoiceDetail.getEinvoice_image_url());
        }
    }

    @Click(R.id.btnConfirm)
    void btnConfirm() {
        // On the first tap this creates the order; its success handler then calls pay. Later taps
        // reuse invoiceOrderNo and open payment directly.
        if (TextUtils.isEmpty(invoiceOrderNo)) {
            createInvoiceOrder(true);
        } else {
            pay();
        }
    }

    void tvInvoice() {

        if (TextUtils.isEmpty(orderNo))
            return;

        // From API 23 on, only the storage permissions not yet granted are requested. The download
        // starts once they are granted, at once if none are missing, and directly on older
        // versions.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            LogUtil.logi(TAG, "tvInvoice getPersimmions :: permissions = " + permissions);

            if (permissions.size() > 0) {
                MyPermissionManager.getInstance().requestPermission(getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        downloadInvoice(true);
                    }

                    @Override
                    public void onFailed() {
                        ViewUtil.showPermisstionTips(getActivity(), "下载电子发票失败，请设置允许读取外部存储卡权限");
                    }
                }, 11, permissions.toArray(new String[permissions.size()]));
            } else {
                downloadInvoice(true);
            }
        } else {
            downloadInvoice(true);
        }
    }

    @UiThread
    void downloadInvoice(boolean showDialog) {
        // The data field of the returned ECinfo is used as the URL of the PDF.
        postReq(new OrderService.getECinfo(orderNo), new BaseRequestListener<ECinfo>() {
            @Override
            public void onSuccess(ECinfo eCinfo) {
                respDownloadService(eCinfo);
            }
        }, showDialog);

    }

    @UiThread
    void respDownloadService(final ECinfo eCinfo) {

        // This path must match the file goHttpDownload writes: the name is built from orderNo and
        // placed under Download on external storage. An existing file leads to a confirmation
        // prompt before it is overwritten.
        String savePath = Environment.getExternalStorageDirectory() + "/Download/订单号" + orderNo + "电子发票.pdf";
        LogUtil.loge("fapiao", savePath);
        LogUtil.logd("fapiao", "http 下载");
        if (new File(savePath).exists()) {
            showAlertDialog("发票已经存在", "重新下载", "不，谢谢", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    showTips("开始下载发票");
                    // goHttpDownload does blocking network and file I/O, so it runs on a new
                    // thread in both branches.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            goHttpDownload(eCinfo.data);
                        }
                    }.start();
                }

                @Override
                public void onCancelClick() {

                }
            });

        } else {
            showTips("开始下载发票");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    goHttpDownload(eCinfo.data);

                }
            }.start();
        }

    }

    /**
     * Builds a DownloadManager request that saves the URL to the given file, keeps the
     * notification visible after completion and lets the media scanner index the file. The request
     * and manager are stored in fields without being enqueued here.
     */
    private void initDownload(File lffpath, String downloadUrl) {
        //下载的服务
        mDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle("电子发票下载中");
        request.setVisibleInDownloadsUi(true);
        //设置表示桌面的状态栏的状态
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //手机存储的路径
        Uri mUri = Uri.fromFile(lffpath);
        request.setDestinationUri(mUri);
        request.allowScanningByMediaScanner();

    }

    private void registerDownloadCompleteReceiver() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        DownLoadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra yields -1, so it is ignored unless downloadID
                // is also -1. A match sends EcloadComplete, the same message goHttpDownload sends
                // on success.
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtil.logi(TAG, "onReceive :: ACTION_DOWNLOAD_COMPLETE reference = " + reference + ", downloadID = " + downloadID);
                if (downloadID == reference) {
                    HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.EcloadComplete);
                }
            }
        };

        getActivity().registerReceiver(DownLoadCompleteReceiver, intentFilter);
    }

    /**
     * Compared with the id carried by every ACTION_DOWNLOAD_COMPLETE broadcast that the receiver
     * gets.
     */
    private long downloadID;
    private DownloadManager.Request request;
    private BroadcastReceiver DownLoadCompleteReceiver;
    private DownloadManager mDownloadManager;

    private void goHttpDownload(final String downloadUrlString) {

        // Runs on a worker thread. getActivity() is checked once at the start; later calls assume
        // the fragment is still attached.
        if (getActivity() == null) return;
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
        String fapiaoName = "订单号" + orderNo + "电子发票.pdf";
        builder.setContentTitle(fapiaoName);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        // From Android O on, a notification needs a channel to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(AppConfig.CHANNEL_ID);
        }

        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection connection = null;
        try {

            URL url = new URL(downloadUrlString);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // Connect and read each give up after 10 seconds. A timeout lands in the catch below,
            // which removes the partial file and tells the user.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // Asks for an uncompressed body, so the bytes read match the Content-Length that the
            // percentage is based on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            long total = 0;
            int progress = 0;
            int oldProgress = 0;
            int len = 0;
            byte[] buf = new byte[10240];
            // getContentLength returns -1 when the server sends no length; progress then stays 0
            // and the notification is never posted.
            long responseLength = connection.getContentLength();// 服务器回应长度


            is = connection.getInputStream();


            // Same directory and name as savePath in respDownloadService. Opening the stream
            // truncates any earlier copy.
            File file = new File(Environment.getExternalStorageDirectory() + "/Download/", fapiaoName);

            fos = new FileOutputStream(file);
            LogUtil.logd("fapiao", "开始下载");
            //下面对文件进行写操作
            while ((len = is.read(buf)) != -1) {
                total += len;

                fos.write(buf, 0, len);

                // Example: with a length of 204800 and 102400 bytes read, progress is
                // 102400*100/204800 = 50. The notification is rebuilt only when the whole
                // percentage changes, not after every 10 KB read. Since oldProgress starts at 0,
                // the first update is posted at 1%.
                progress = responseLength > 0 ? (int) (total * 100 / responseLength) : 0;
                if (progress != oldProgress) {
                    LogUtil.logd("fapiao", "下载中" + "  progress" + progress + "   oldProgress" + oldProgress);
                    builder.setContentText("正在下载:" + progress + "%")
                            .setProgress(100, progress, false);

                    // The empty Intent makes tapping the notification do nothing. FLAG_IMMUTABLE
                    // is required for PendingIntents on recent Android versions.
                    builder.setContentIntent(PendingIntent.getActivity(getActivity(), 0,
                            new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
                oldProgress = progress;

            }
            // The progress notification is removed on success, and EcloadComplete tells listeners
            // the PDF is ready.
            manager.cancel(NOTIFICATION_ID);
            LogUtil.logd("fapiao", "下载完成");
            HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.EcloadComplete);
            manager.cancel(NOTIFICATION_ID);


        } catch (Exception e) {

            LogUtil.logd("fapiao", "catch" + e);
            e.getStackTrace();
            // The partial file is deleted only if the output stream was opened, so a failure
            // during connect leaves any earlier file in place. The tip uses the background variant
            // because this code runs off the main thread.
            manager.cancel(NOTIFICATION_ID);
            if (fos != null) {
                new File(Environment.getExternalStorageDirectory() + "/Download/", fapiaoName).delete();
            }
            showTipsInBackground("下载发票失败");

        } finally {

            // Each stream is closed separately and close errors are ignored, so a failure closing
            // one does not skip the other.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }

            if (is != null) {

                try {
                    is.close();
                } catch (IOException e) {

                }
            }

        }
    }

    /**
     * Returns false when the system download provider is disabled in any of the three disabled
     * states, or when the lookup throws. getApplicationEnabledSetting throws
     * IllegalArgumentException for a package that is not installed.
     */
    private boolean canDownloadState() {
        try {
            int state = getActivity().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private void requestVatInvoiceHistoryList() {
        // Shares responseInvoiceHistoryList with the ordinary detail request but always shows the
        // progress dialog.
        postReq(new OrderService.VatInvoiceDetail(invoiceId), new BaseRequestListener<InvoiceDetail>() {
            @Override
            public void onSuccess(InvoiceDetail results) {
                responseInvoiceHistoryList(results);
            }
        }, true);
    }


    private void createInvoiceOrder(boolean showDialog) {
        // Guard that keeps a second payment order from being created once one exists.
        if (!isPayFirstTime) return;

        postReq(new OrderService.createInvoiceOrder(invoiceId, invoiceType == 3 ? "2" : "1"), new BaseRequestListener<OrderCreateResult>() {
            @Override
            public void onSuccess(OrderCreateResult results) {
                responseCreateInvoiceOrder(results);
            }
        }, showDialog);

    }

    @UiThread
    void responseCreateInvoiceOrder(OrderCreateResult results) {
        // A tvPrice of null means the views are no longer bound. If this guard fails,
        // isPayFirstTime stays true and a later tap can create an order again.
        if (Tool.isEffective(getActivity()) && tvPrice != null) {
            isPayFirstTime = false;
            invoiceOrderNo = results.data.order_name;
            pay();

        }
    }

    private void pay() {
        if (TextUtils.isEmpty(invoiceOrderNo))
            return;

        // On a successful payment callback the screen refreshes and INVOICE_POST_PAYED is sent.
        // The refresh, pay-cancel and route callbacks are left empty, and the no-money callback
        // only reloads.
        orderPayDialog = new OrderPayDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM, invoiceOrderNo, this, myPref, "common", new OrderPayDialog.OnPayCallBackListener() {
            @Override
            public void onPayCallBack(boolean isWxSuccess) {
                if (!Tool.isEffective(getActivity()))
                    return;
                Tool.hideSoftInput(getMainActivity());
                if (isWxSuccess) {
                    showTipsInBackground("发票申请成功");
                    requestDetail();
                    HardWare.getInstance(getContext()).sendMessage(HardWare.FragmentMsg.INVOICE_POST_PAYED);
                }
            }

            @Override
            public void onPayRefreshCallBack() {

            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayRouteCallBack() {

            }

            @Override
            public void onNoneMoneyCallBack() {
                if (!Tool.isEffective(getActivity()))
                    return;
                requestDetail();
            }
        });

        // Every dismissal reloads the detail, so a successful payment can trigger a second reload
        // here on top of the one from onPayCallBack.
        orderPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestDetail();
            }
        });

        orderPayDialog.showWithBI(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment results that return through activity results are forwarded with the current
        // order name only while the fragment is really visible and the dialog has a payment
        // service.
        if (isRealVisible() && orderPayDialog != null && orderPayDialog.getOrderPayService() != null) {
            orderPayDialog.getOrderPayService().dealWithPayResult(requestCode, resultCode, data, invoiceOrderNo);
        }
    }

    /**
     * Last rendered detail. It is null until the first successful response and is read by
     * btnCancel, the email dialog and tvWatchInvoice.
     */
    private InvoiceDetail.DataBean invoiceDetail;

    private void requestInvoiceHistoryList(boolean showDialog) {
        postReq(new OrderService.invoiceDetail(invoiceId), new BaseRequestListener<InvoiceDetail>() {
            @Override
            public void onSuccess(InvoiceDetail results) {
                responseInvoiceHistoryList(results);
            }
        }, showDialog);
    }

    @UiThread
    void responseInvoiceHistoryList(InvoiceDetail results) {
        hideLoadingView();
        // Optional sections are hidden first, so each refresh rebuilds the visible state from the
        // new data instead of keeping it from the previous response.
        if (Tool.isEffective(getActivity()) && results.getData() != null && tvPrice != null) {
            llContent.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.GONE);
            slConfirm.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            ivShadow.setVisibility(View.GONE);
            tvDoAlert.setVisibility(View.GONE);
            InvoiceDetail.DataBean data = results.getData();
            invoiceDetail = data;

            tvPrice.setText(Tool.parseDouble(data.getMoney()));

            String invoiceTypeContent = "明细";
            String typeString = "";
            String trackInfo = "";
            // Type "1" is the electronic invoice: is_valid "0" means failed, with an optional
            // reason; "1" means issued; anything else means still in progress.
            if (TextUtils.equals(data.getType(), "1")) {
                if (TextUtils.equals(data.getIs_valid(), "0")) {
                    tvStatus.setTextSize(14);
                    tvStatus.setThickText("开票失败");
                    if (TextUtils.isEmpty(data.getFail_reason())) {
                        tvDoAlert.setVisibility(View.GONE);
                    } else {
                        tvDoAlert.setVisibility(View.VISIBLE);
                        tvDoAlert.setText("失败原因：" + data.getFail_reason());
                    }
                } else if (TextUtils.equals(data.getIs_valid(), "1")) {
                    tvStatus.setTextSize(12);
                    // The status view is set up as a download button and then hidden; the action
                    // row for viewing and emailing is shown instead. With several orders orderNo
                    // is not set, so tvInvoice would return without downloading.
                    tvStatus.setThickText("点击下载");
                    tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_stroke_buttron_orange_orderlist));
                    tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvInvoice();
                        }
                    });
                    List<InvoiceOrderList.DataBean> orders = results.getData().getOrderGroup();
                    if (orders != null && orders.size() == 1) {
                        orderNo = orders.get(0).getOrder_name();
                    }
                    tvStatus.setVisibility(View.GONE);

                    rlEInvoiceAction.setVisibility(View.VISIBLE);

                } else {
                    tvStatus.setTextSize(14);
                    tvStatus.setThickText("开票中");
                }
                typeString = "电子发票";

                llAddress2.setVisibility(View.GONE);

            } else {

                // Content label by kp_type: "1" is fruit, "2" is food and "4" is commodity
                // category; any other value keeps the default "明细" (itemised).
                if (TextUtils.equals(data.getKp_type(), "1")) {
                    invoiceTypeContent = "水果";
                } else if (TextUtils.equals(data.getKp_type(), "2")) {
                    invoiceTypeContent = "食品";
                } else if (TextUtils.equals(data.getKp_type(), "4")) {
                    invoiceTypeContent = "商品大类";
                }

                trackInfo = data.getTrackInfo();

                // The postage row is shown whenever the fee string is non-empty, even when it
                // parses to 0.
                if (!TextUtils.isEmpty(data.getExpressMoney())) {
                    double expressMoney = Tool.parseDouble(data.getExpressMoney());
                    tvPostPrice.setText(expressMoney);
                    llPost.setVisibility(View.VISIBLE);

                }

                // Paper status precedence: unpaid comes first, then issue failure, then "开票中"
                // (issuing) when there is no tracking info, otherwise "已发出" (sent).
                if (TextUtils.equals(data.getPay_status(), "0")) {
                    tvStatus.setTextSize(14);
                    tvStatus.setThickText("待支付");
                    slConfirm.setVisibility(View.VISIBLE);
                    // Parses the fee the same way as above and strips trailing zeros, so a fee of
                    // 10.0 shows as 10.
                    String expressMoneyString = "(需付运费" + MyViewTool.getSymbolRMB2() + MyStringUtil.removeZeroAndDot(String.valueOf(Tool.parseDouble(data.getExpressMoney()))) + ")";
                    SpannableString string4Btn = new SpannableString("立即支付" + expressMoneyString);

                    // Offset 4 is the length of "立即支付", so the smaller white styling covers only
                    // the fee suffix in parentheses.
                    string4Btn.setSpan(new RelativeSizeSpan(0.7f),
                            4,
                            string4Btn.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    string4Btn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                            4,
                            string4Btn.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    btnConfirm.setThickText(string4Btn);
                    llBottom.setVisibility(View.VISIBLE);
                    ivShadow.setVisibility(View.VISIBLE);

                    // Opening an unpaid invoice from anywhere except the record list creates the
                    // payment order at once, which then opens the pay dialog.
                    if (!TextUtils.equals(from, InvoiceRecordListFragment_.class.getSimpleName())) {
                        createInvoiceOrder(true);
                    }


                } else if (TextUtils.equals(data.getIs_valid(), "0")) {
                    tvStatus.setTextSize(14);
                    tvStatus.setThickText("开票失败");
                    if (TextUtils.isEmpty(data.getFail_reason())) {
                        tvDoAlert.setVisibility(View.GONE);
                    } else {
                        tvDoAlert.setVisibility(View.VISIBLE);
                        tvDoAlert.setText("失败原因：" + data.getFail_reason());
                    }
                } else if (TextUtils.isEmpty(data.getTrackInfo())) {
                    tvStatus.setTextSize(14);
                    tvStatus.setThickText("开票中");
                } else {
                    tvStatus.setTextSize(14);
                    tvStatus.setThickText("已发出");
                }

                typeString = "纸质发票";


            }
            tvType.setText(typeString);

            tvTitle.setText(data.getFp());


            LogUtil.logi(TAG, "responseInvoiceHistoryList  getFp_id_no:" + data.getFp_id_no());

            // The invoice number row appears only when fp_id_no is non-empty.
            if (TextUtils.isEmpty(data.getFp_id_no())) {
                llNum.setVisibility(View.GONE);
            } else {
                tvNum.setText(data.getFp_id_no());

                llNum.setVisibility(View.VISIBLE);
            }


            tvInvoiceContent.setText(invoiceTypeContent);
            // Street address first, then a newline, then name and mobile appended in gray through
            // Spanny.
            tvAddress2.setThickText(data.getProvince() + data.getCity() + data.getArea() + data.getFp_dz());
            tvAddress2.append("\n");
            String name = data.getUsername() + "  " + data.getMobile();

            Spanny spanny = new Spanny();
            spanny.append(
                    name,
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_text5))
            );
            tvAddress2.append(spanny);

            if (TextUtils.equals(data.getType(), "1")) {
                // Electronic invoices hide the express row. Paper invoices show "暂无" (none yet)
                // when there is no tracking info.
                llExpress.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(trackInfo)) {
                    tvExpress.setText("暂无");
                } else {
                    tvExpress.setText(trackInfo);
                }
            }

            String createTimeString = data.getCreate_time();
            // Keeps only the text before the first space, so "yyyy-MM-dd HH:mm:ss" displays as
            // "yyyy-MM-dd".
            String[] list = createTimeString.split(" ");
            tvTime.setText(list.length > 0 ? list[0] : createTimeString);


            List<InvoiceOrderList.DataBean> orders = results.getData().getOrderGroup();
            // Rows are rebuilt only when the group is non-empty. With a null or empty group, rows
            // from an earlier render remain.
            if (orders != null && orders.size() > 0) {
                llInvoiceOrder.removeAllViews();
                for (InvoiceOrderList.DataBean order : orders) {
                    InvoiceOrderListItemView invoiceOrderListItemView = InvoiceOrderListItemView_.build(getContext());
                    invoiceOrderListItemView.bind4InvoiceDetail(order);
                    llInvoiceOrder.addView(invoiceOrderListItemView);
                }
            }

            /**
             * 已申请取消的(data.getIs_canceled() == 1),与已开票的(data.getSync_status() == 1)，不能取消
             */
            if (TextUtils.equals("1", data.getSync_status())) {
                slCancel.setVisibility(View.GONE);
            } else {
                slCancel.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                ivShadow.setVisibility(View.VISIBLE);
            }

            // Runs after the status and sync_status handling, so a cancelled invoice always ends
            // as "已取消" (cancelled) with the bottom bar hidden, whatever was set above.
            if (TextUtils.equals("1", data.getIs_canceled())) {
                llBottom.setVisibility(View.GONE);
                ivShadow.setVisibility(View.GONE);
                tvStatus.setTextSize(14);
                tvStatus.setThickText("已取消");
            }

            // For VAT invoices with a qualification id, the qualification view replaces the title
            // row and the type label is overwritten to "专用发票" (special invoice).
            if (invoiceType == 3 && vatInvoiceView != null && data.getQualification() != null && data.getQualification().id != null) {
                vatInvoiceView.setValue4InvoiceDetail(data.getQualification());
                vatInvoiceView.setVisibility(View.VISIBLE);
                llTitle.setVisibility(View.GONE);
                tvType.setText("专用发票");
            }

        }
    }


}
