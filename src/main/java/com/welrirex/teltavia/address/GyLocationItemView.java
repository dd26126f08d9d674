/*
 * A list row that shows a location's name and address line, coloured and iconed by whether the
 * view is in map mode and whether the location is the current position. GyLocationItemView_
 * inflates the layout and fills the @ViewById fields, so the bind methods only work after
 * inflation. bindBySearchHighlight first binds normally, then reads back the shown text and sets
 * it again in pieces with the search term in orange. A click goes to one of two listeners, and
 * each must be set before the matching bind call, because the click handler is only installed
 * during binding.
 */
package com.welrirex.teltavia.address;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.regex.Pattern;

@EViewGroup(R.layout.gylocation_item_view)
public class GyLocationItemView extends FrameLayout implements ItemView<GyLocation> {

    /**
     * Only bind reads this flag, so setMapFragment must come before bind to change the styling;
     * when false, the current-position branch is skipped and the address colour is left as it was.
     */
    private boolean isMapFragment = false;

    public void setMapFragment(boolean mapFragment) {
        isMapFragment = mapFragment;
    }

    public GyLocationItemView(Context context) {
        super(context);
        init();
    }

    public GyLocationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyLocationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GyLocationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    MyThickableTextView tvName;
    @ViewById
    MyThickableTextView tvAddress;
    @ViewById
    TextView tvDistance;
    @ViewById
    View llRight;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    ImageView ivLocation;

    private OnItemClickListener mOnItemClickListener;
    private OnItemNameClickListener mOnItemNameClickListener;
    private void init() {
    }

    /**
     * Position -1 only reaches the log line, since bind uses the position nowhere else.
     */
    public void bind(GyLocation ad) {
        bind(ad,-1);
    }

    /**
     * Wraps the Address in a new GyLocation and then binds it exactly like any other location.
     */
    public void bind(Address address) {
        GyLocation gyLocation = new GyLocation(address);
        bind(gyLocation,-1);
    }

    private String TAG = "BuildingItemView";

    /**
     * Works on the text that bind just displayed, not on the GyLocation fields, so in map mode the
     * bracketed prefix on the current position is searched too; searchStr must not be null because
     * its length is read, and any exception leaves whatever text was set up to that point.
     */
    public void bindBySearchHighlight(GyLocation item,String searchStr) {
        bind(item,-1);
        LogUtil.logi(TAG,"bindBySearchHighlight  highlight:" + searchStr);
        String name = tvName.getText().toString();
        LogUtil.logi(TAG,"bindBySearchHighlight  name:" + name);
        // Only an exact text longer than searchStr can match. Only the first occurrence is
        // highlighted. An empty searchStr leaves the text
        // unchanged.
        if(searchStr.length()<=name.length()){
            try {
                // searchStr is quoted, so split matches it literally, like replace() below, and
                // stops at its first occurrence. Example: "AB果园CD" split on "果园" gives ["AB","CD"], so it shows
                // AB, then 果园 in orange, then CD.
                String[] split = name.split(Pattern.quote(searchStr), 2);
                LogUtil.logi(TAG,"bindBySearchHighlight  split.length:" + split.length);
                // A match at the very start or end also gives two pieces, with an empty first or
                // last one.
                if(split.length==2){
                    tvName.setThickText(split[0]);
                    tvName.appendThickText(
                            new Spanny().append(searchStr, new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.main_orange3))));
                    tvName.appendThickText(split[1]);
                }else if(name.startsWith(searchStr)){
                    tvName.setThickText(
                            new Spanny().append(searchStr, new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.main_orange3))));
                    tvName.appendThickText(name.replace(searchStr,""));
                }else if(name.endsWith(searchStr)){
                    tvName.setThickText(name.replace(searchStr,""));
                    tvName.appendThickText(
                            new Spanny().append(searchStr, new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.main_orange3))));
                }
            }catch (Exception e){

            }
        }
        // The address gets the same treatment independently of the name, so one term can be
        // highlighted in both fields.
        String address = tvAddress.getText().toString();
        if(searchStr.length()<=address.length()){
            try {
                String[] split = address.split(Pattern.quote(searchStr), 2);
                if(split.length==2){
                    LogUtil.logi(TAG,"bindBySearchHighlight  address:" + address);
                    tvAddress.setThickText(split[0]);
                    tvAddress.appendThickText(
                            new Spanny().append(searchStr, new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.main_orange3))));
                    tvAddress.appendThickText(split[1]);
                }else if(address.startsWith(searchStr)){
                    tvAddress.setThickText(
                            new Spanny().append(searchStr, new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.main_orange3))));
                    tvAddress.appendThickText(address.replace(searchStr,""));
                }else if(address.endsWith(searchStr)){
                    tvAddress.setThickText(address.replace(searchStr,""));
                    tvAddress.appendThickText(
                            new Spanny().append(searchStr, new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.main_orange3))));
                }
            }catch (Exception e){

            }
        }

    }

    /**
     * In map mode the current position gets an orange name, an orange address, a bracketed 当前
     * prefix and the orange icon, while other items are grey; outside map mode only the name
     * colour is set. This method never makes tvAddress visible again, so once bindWithName or
     * hideAddress has hidden it, it stays hidden on a reused row.
     */
    @Override
    public void bind(final GyLocation item, int position) {
        LogUtil.logi(TAG,"bind :: position:" + position);
        if(isMapFragment){
            if(item.isCurrentPosition()){
                tvName.setTextColor(getResources().getColor(R.color.main_orange3));
                tvAddress.setTextColor(getResources().getColor(R.color.main_orange3));
                tvName.setThickText("[" + "当前" + "]" + item.getSimpleAddrStr());
                ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.location_icon));
            }else{
                tvName.setThickText(item.getSimpleAddrStr());
                tvName.setTextColor(getResources().getColor(R.color.gray_text2));
                tvAddress.setTextColor(getResources().getColor(R.color.gray_text5));
                ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.location_icon_gray));
            }
        }else{
            tvName.setTextColor(getResources().getColor(R.color.gray_text2));
            tvName.setThickText(item.getSimpleAddrStr());
        }
        tvAddress.setThickText(item.getSnippet());
        llRight.setVisibility(View.GONE);

        // With no listener set, no new handler is installed and any handler from an earlier bind
        // of this view stays; item is captured, so a click reports the item bound at that time.
        if (mOnItemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(GyLocationItemView.this, item);
                }
            });
        }
    }

    /**
     * Binds a row that shows only a name: the address and the right-hand area are hidden, and
     * clicks go to the name listener with this exact string.
     */
    public void bindWithName(final String name) {
        tvName.setTextColor(getResources().getColor(R.color.gray_text2));
        tvName.setThickText(name);
        tvAddress.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);

        if (mOnItemNameClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemNameClickListener.onItemClick(GyLocationItemView.this, name);
                }
            });
        }
    }
    public interface OnItemClickListener {
        /**
         * 点击item事件
         * @param item
         */
        void onItemClick(GyLocationItemView view, GyLocation item);
    }
    public interface OnItemNameClickListener {
        /**
         * 点击item事件
         * @param item
         */
        void onItemClick(GyLocationItemView view, String item);
    }

    public void hideAddress() {
        tvAddress.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setOnItemNameClickListener(OnItemNameClickListener mOnItemNameClickListener) {
        this.mOnItemNameClickListener = mOnItemNameClickListener;
    }

    /**
     * Margins are set only when the layout params support them, and all four are replaced, so the
     * left, top and bottom margins become 0 and the right margin becomes px.
     */
    public void setDistanceMarginRight(int px) {
        ViewGroup.LayoutParams layoutParams = tvDistance.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).setMargins(0, 0, px, 0);
        }

    }
    /**
     * Returns null before the views are injected; after that it returns the plain displayed text,
     * which includes any prefix and drops highlight spans.
     */
    public String getName() {
        if (tvName == null) {
            return null;
        }
        return tvName.getText().toString();
    }
    public String getAddress() {
        if (tvAddress == null) {
            return null;
        }
        return tvAddress.getText().toString();
    }
}
