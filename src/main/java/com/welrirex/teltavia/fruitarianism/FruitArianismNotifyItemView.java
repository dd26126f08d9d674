/*
 * Shows one notification row. bind picks the reason text and icon from the item's type code, shows
 * the sender name and a date, and switches colors on the state code. The child view fields are
 * assigned by FruitArianismNotifyItemView_ before init runs, so bind only works on instances
 * created through that subclass.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.FruitArianismNotifyItem;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Child views are matched to fields by name, so each field name must equal an id in
 * fruitarianism_notify_item.
 */
@EViewGroup(R.layout.fruitarianism_notify_item)
public class FruitArianismNotifyItemView extends RelativeLayout implements ItemView<FruitArianismNotifyItem> {

    @ViewById
    TextView tvScoreChange;

    @ViewById
    TextView tvScoreReason;

    @ViewById
    TextView tvTime;                //消息的时间

    @ViewById
    ImageView ivType;               //消息的类型

    public FruitArianismNotifyItemView(Context context) {
        super(context);
    }

    public FruitArianismNotifyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FruitArianismNotifyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the four child views are assigned; it sets nothing, so all display work happens
     * in bind.
     */
    @AfterViews
    void init() {

    }

    @Override
    public void bind(FruitArianismNotifyItem fruitArianismNotifyItem, int position) {
        // Type "1" is shown as a like, and types "2" to "4" as a reply quoting
        // notify_info.content; any other code leaves the reason text and icon as they were before
        // this call.
        if("1".equals(fruitArianismNotifyItem.type)){
            tvScoreReason.setText("赞了你");
            // State "0" selects the plain icon and any other state the "_no" variant, matching the
            // color choice at the end of bind.
            if("0".equals(fruitArianismNotifyItem.state)){
                ivType.setBackgroundResource(R.drawable.guoshinotify_like);
            }else {
                ivType.setBackgroundResource(R.drawable.guoshinotify_like_no);
            }
        }else if("2".equals(fruitArianismNotifyItem.type) || "3".equals(fruitArianismNotifyItem.type) || "4".equals(fruitArianismNotifyItem.type)){
            tvScoreReason.setText("回复了你: "+fruitArianismNotifyItem.notify_info.content);
            if("0".equals(fruitArianismNotifyItem.state)){
                ivType.setBackgroundResource(R.drawable.guoshinotif_comments);
            }else {
                ivType.setBackgroundResource(R.drawable.guoshinotif_comments_no);
            }
        }

        // notify_info is dereferenced here for every type, so a notification without it fails
        // before the time is set.
        tvScoreChange.setText(fruitArianismNotifyItem.notify_info.username);

        // ctime is multiplied by 1000L so the product is computed as a long; a value such as
        // 1,500,000,000 times 1000 would overflow int.
        tvTime.setText(Tool.getTime( fruitArianismNotifyItem.ctime * 1000L, "yyyy-MM-dd" ));

        if("0".equals(fruitArianismNotifyItem.state)){
            tvScoreChange.setTextColor(getResources().getColor(R.color.black));
            setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            tvScoreChange.setTextColor(getResources().getColor(R.color.gray));
            setBackgroundColor(getResources().getColor(R.color.ultralight_gray));
        }
    }

}
