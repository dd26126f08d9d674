/*
 * Shows a rounded white dialog with a "快报" title and a list of Banner titles. The whole layout is
 * built in code in the constructor. loadCoupons replaces the list contents, and a tap is passed to
 * the OnItemClickListener with the position and the ListView, so the receiver can fetch the
 * Banner. The dialog does not dismiss itself on a tap, but a touch outside it closes it.
 */
package com.welrirex.teltavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrirex.teltavia.service.models.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页快报列表弹窗：列出全部快报标题，点击一条回调 OnItemClickListener（由调用方关闭弹窗）。
 */
public class HomeNewsDialog extends Dialog {

    public interface OnItemClickListener {
        /**
         * @param position 点击的位置
         * @param parent   列表，parent.getItemAtPosition(position) 为对应的 Banner
         */
        void onItemClick(int position, AdapterView<?> parent);
    }

    private final ListView listView;
    private final ArrayAdapter<Banner> adapter;
    private OnItemClickListener mOnItemClickListener;

    public HomeNewsDialog(Context context) {
        super(context);
        // The no-title feature is requested before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("快报");
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        tvTitle.setPadding(pad, pad, pad, pad);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(0xFFEEEEEE));
        // The list divider is half a dp, but never under 1 px, so it stays visible on low-density
        // screens.
        listView.setDividerHeight(Math.max(1, (int) (0.5f * density)));
        final int itemPadH = (int) (16 * density);
        final int itemPadV = (int) (12 * density);
        // The resource id 0 is never inflated because getView builds its own TextView. A recycled
        // view is reused only if it is a TextView.
        adapter = new ArrayAdapter<Banner>(context, 0, new ArrayList<Banner>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                textView.setTextColor(0xFF333333);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(itemPadH, itemPadV, itemPadH, itemPadV);
                // Long titles are cut to two lines with a trailing ellipsis. A null Banner shows
                // an empty row.
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                Banner banner = getItem(position);
                textView.setText(banner == null ? "" : banner.getTitle());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, parent);
                }
            }
        });
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.bottomMargin = (int) (8 * density);
        root.addView(listView, listParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent so the root's rounded corners show. The
            // width is 85% of the screen, so 1080 px gives 918 px.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置要列出的快报
     */
    public void loadCoupons(List<Banner> banners) {
        // The list is cleared first, so each call replaces rather than appends. A null list leaves
        // it empty.
        adapter.clear();
        if (banners != null) {
            adapter.addAll(banners);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
