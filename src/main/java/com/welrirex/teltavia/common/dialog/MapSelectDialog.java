/*
 * Bottom dialog that lets the user open a destination in an installed navigation app, limited to
 * the two map packages named in the constants. At construction, init sets up the window and then
 * initView wires the buttons. initView then shows one button for each supported package it finds,
 * either in the list passed in or by scanning installed packages. When neither package is present
 * it shows a toast and sets a flag so show() does nothing. Each map button hands destination and
 * titleDestination to Tool and dismisses the dialog, and the show listener sizes the window once,
 * on the first show.
 */
package com.welrirex.teltavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择Map定制底部dialog
 */
public class MapSelectDialog extends Dialog {
    private String TAG = "MapSelectDialog";
    private LinearLayout llMapItems;
    private TextView tvCancel, tvGaode,tvBaidu;
    private static final String GaoDeMapPackageName = "com.autonavi.minimap";
    private static final String BaiDuMapPackageName = "com.baidu.BaiduMap";
    private OnItemClickListener onItemClickListener;
    private OnCancelClickListener mOnCancelClickListener;
    /**
     * Set by the first onShow so that the width and height are applied once; later shows keep the
     * window attributes already set.
     */
    private boolean isSecondTime = false; // 是不是第二次显示  用来适配height
    /**
     * Passed unchanged to the Tool map helpers on each button tap; its length is not checked here.
     */
    private double[] destination; // 目的地
    /**
     * Only ever set to true, in initView, so once no supported map app is found this instance can
     * never be shown.
     */
    private  boolean isNoMapApp = false; // 没有map app
    private  String titleDestination; // 目的地地址
    private Context context;
    /**
     * Package names of the supported map apps; if still null when initView runs, it is filled by
     * scanning the device.
     */
    private List<String> installedMapApp; // 安装了的地图

    public MapSelectDialog(Context context,double[] destination){
        super(context);
        this.context = context;
        this.destination = destination;
        init();

    }
    public MapSelectDialog(Context context,double[] destination,List<String> installedMapApp){
        super(context);
        this.context = context;
        this.destination = destination;
        // Assigned before init() because initView reads it to decide whether the installed
        // packages must be scanned.
        this.installedMapApp = installedMapApp;
        init();

    }

    private void init(){
        LogUtil.logi(TAG, "init ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_select_dialog);
        Window window = getWindow(); // 得到当前的window
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.CouponDialogAnimation; // 设置动画
        window.getDecorView().setPadding(0, 0, 0, 0); // 去周围黑色
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明，这样背景色和悬浮一致
        window.setGravity(Gravity.BOTTOM);
        initView(context);
    }

    private void initView(Context context){
        tvCancel = (TextView)findViewById(R.id.tvCancel);
        llMapItems = (LinearLayout)findViewById(R.id.llMapItems);
        tvBaidu = (TextView)findViewById(R.id.tvBaidu);
        tvGaode = (TextView)findViewById(R.id.tvGaode);

        if(tvCancel != null){
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A custom cancel listener replaces the default, so cancel() is not called
                    // here and closing the dialog is left to the listener.
                    if(mOnCancelClickListener != null){
                        mOnCancelClickListener.onCancelClick();
                    }else {
                        cancel();
                    }
                }
            });

            // The map button listeners are registered inside this tvCancel check, so they are
            // attached only when the cancel view exists in the layout.
            tvBaidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // titleDestination is read at tap time, so setTitleDestination may be called
                    // at any point before the user taps.
                    Tool.goToBaiduMap(getContext(),destination,titleDestination);
                    dismiss();
                }
            });
            tvGaode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tool.goToGaodeMap(getContext(),destination,titleDestination);
                    dismiss();
                }
            });
        }
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LogUtil.logd(TAG, "initView onShow");
                /**只在第一次显示时设置宽高*/
                if(!isSecondTime){
                    Window window = getWindow(); // 得到当前的window
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.width = HardWare.getScreenWidth(getContext());
                    wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wl);
                    isSecondTime =true;
                }
            }
        });

        if(installedMapApp == null){
            installedMapApp = getInstalledMapApp(context); // 得到安装了的MapApp包名
        }
        LogUtil.logi(TAG, "initView  installedMapApp:"+installedMapApp);
        // Only a button whose package appears in the list is switched to VISIBLE, together with
        // the container; the other button keeps its layout visibility. Example: a list holding
        // just the Baidu package shows tvBaidu and llMapItems and leaves tvGaode untouched.
        if(Tool.isEffective(installedMapApp) && (installedMapApp.contains(GaoDeMapPackageName) || installedMapApp.contains(BaiDuMapPackageName))) {
            for (String mapName:installedMapApp){
                if(mapName.equals(GaoDeMapPackageName)){
                    LogUtil.logi(TAG, "initView  GaoDeMapPackageName:");
                    tvGaode.setVisibility(View.VISIBLE);
                    llMapItems.setVisibility(View.VISIBLE);
                }else if(mapName.equals(BaiDuMapPackageName)){
                    LogUtil.logi(TAG, "initView  BaiDuMapPackageName:");
                    tvBaidu.setVisibility(View.VISIBLE);
                    llMapItems.setVisibility(View.VISIBLE);
                }
            }
        }else {
            Toast.makeText(context,"未检测到手机有安装高德导航，请先下载导航软件",Toast.LENGTH_LONG).show();
            // Read by show(), which then returns without displaying the dialog.
            isNoMapApp = true;
        }
    }

    @Override
    public void show() {
        if(isNoMapApp) return; // 如果没有安装map不显示
        super.show();
    }

    private List<String> getInstalledMapApp(Context context){
        PackageManager mPackageManager = context.getPackageManager();
        // Flag 0 asks for basic PackageInfo only; the loop keeps just the two supported package
        // names, so the result is empty when neither is installed.
        List<PackageInfo> packageinfos = mPackageManager.getInstalledPackages(0);
        List<String> pagetagList = new ArrayList<>();
        if(packageinfos != null){
            for(int i=0;i<packageinfos.size();i++){
                String packageName = packageinfos.get(i).packageName;
                if(packageName.equals(GaoDeMapPackageName) || packageName.equals(BaiDuMapPackageName)){
                    pagetagList.add(packageName);
                }
            }
        }
        return pagetagList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    public void setTitleDestination(String address) {
        titleDestination = address;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AdapterView<?> parent);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
